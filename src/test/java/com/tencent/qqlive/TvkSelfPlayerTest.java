/*
 * Creates the self-developed player through TVKPlayerBaseFactory and opens a url twice while the
 * native core is unavailable. Both attempts must fail with the same message. Because the second
 * failure is the same as the first, the first failure left the player ready to be opened again.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerBaseFactory;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKPlayerNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's own player needs its native player core, which can't load here: opening a video
 * fails with the core's error, and the player is reset so it can be opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkSelfPlayerTest {

    /**
     * Returns the message of whatever the open call throws, or null if it returns normally, so a
     * silent success fails the equality checks below.
     */
    private static String openError(ITVKPlayerBase player) {
        try {
            player.openPlayerByURL("https://cdn.video.example/vod/v42.mp4", null, 0, 0, true);
            return null;
        } catch (Throwable t) {
            return t.getMessage();
        }
    }

    @Test
    public void withoutItsCoreTheOwnPlayerFailsToOpenAndCanBeOpenedAgain() {
        ITVKPlayerBase player = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(RuntimeEnvironment.application);

        // Checked first so the failures below are known to come from the missing core.
        assertFalse(TVKPlayerNative.isPlayerAvailable());
        assertEquals("apply player id failed, may be so error !!", openError(player));
        assertEquals("apply player id failed, may be so error !!", openError(player));
    }
}
