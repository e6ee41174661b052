/*
 * Adds the player fragment to a started activity with a listener that records only failures, and
 * checks that exactly one SERVICE_MISSING failure arrives.
 */
package com.tencent.gameplayer.ghavplayer.widget;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The YouTube player fragment hands the player's start to its host.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeFragmentTest {

    @Test
    public void theHostHearsThatThePlayerCouldNotStart() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<YouTubeInitializationResult> failures = new ArrayList<>();
        YouTubeFragment fragment = new YouTubeFragment();
        // Set before the fragment is added, because the commit below already reports the result to
        // it.
        fragment.setOnInitializedListener(new YouTubePlayer.OnInitializedListener() {
            // Success is ignored; a success would leave failures empty and fail the assertion.
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                failures.add(result);
            }
        });

        // commitNow adds the fragment synchronously, and the check follows with no looper step, so
        // the failure must be reported during the commit.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // No YouTube service here: the stand-in answers SERVICE_MISSING, as the API does without the app.
        assertEquals(Collections.singletonList(YouTubeInitializationResult.SERVICE_MISSING), failures);
    }
}
