/*
 * Checks the full-screen match activity under Robolectric. launch() starts it from a plain
 * FragmentActivity host through the companion's launch, checks the intent it emits, and then
 * builds the activity from that same intent. The test reads state that outlives a single launch:
 * ChatRoomState's visible flag, the MMKV key that records the guide, and MeTestSupport.traced.
 * tearDown resets the flag and releases the video player service, so the next test starts from
 * scratch.
 */
package com.tencent.wegame.livestream.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.tencent.mmkv.MMKV;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.R;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.service2.ServiceLocator;

/**
 * The full-screen match live (FullMatchLiveActivity.launch, by the match's live id and chat room):
 * the match's player in the whole screen, the bullet-comment guide once, and the chat-room state
 * the match panel reads while it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class FullMatchLiveActivityTest {

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // traced is shared across tests; clearing it here means the report assertion sees only
        // this test's events.
        MeTestSupport.traced.clear();
    }

    @After
    public void tearDown() throws Exception {
        LiveTestSupport.closeAll();
        // The visible flag is static companion state, so a later test would start with it set if
        // it were not reset here.
        ChatRoomState.Companion.setVisible(false);
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).release();
        MeTestSupport.dropLicence();
    }

    private ActivityController<FullMatchLiveActivity> launch() {
        // track registers the controller so that LiveTestSupport.closeAll in tearDown can close
        // it.
        Activity host = LiveTestSupport.track(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        FullMatchLiveActivity.Companion.launch(host, "77", "5");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FullMatchLiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("videoId"));
        // Building from the captured intent, instead of a fresh one, gives the activity exactly
        // the extras launch put in, such as videoId "77".
        return LiveTestSupport.track(Robolectric.buildActivity(FullMatchLiveActivity.class, started)).setup();
    }

    @Test
    public void theMatchPlaysFullScreenAndTheGuideShowsOnce() {
        ActivityController<FullMatchLiveActivity> first = launch();
        ViewGroup player = first.get().findViewById(R.id.playerContainer);
        assertTrue("the player in the whole screen", player.getChildCount() > 0);
        assertTrue("the match panel keeps its chat while full screen is open", ChatRoomState.Companion.getVisible());
        assertNotNull("the guide", ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The guide's flag is written to MMKV when the guide shows, and the second launch reads it
        // to keep the guide from appearing again.
        assertTrue(MMKV.defaultMMKV().decodeBool("live_video_guide"));
        assertTrue("the full screen's visit is reported", MeTestSupport.traced.contains("03011005"));

        // Pausing clears the visible flag, so the panel's chat state follows the activity's time
        // in the foreground.
        first.pause();
        assertFalse(ChatRoomState.Companion.getVisible());
        ShadowDialog.getLatestDialog().dismiss();
        // reset forgets the first dialog, so getLatestDialog after the second launch returns null
        // unless a new guide is created.
        ShadowDialog.reset();
        launch();
        assertNull("the guide is not shown again", ShadowDialog.getLatestDialog());
    }
}
