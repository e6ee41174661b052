/*
 * Creates a pre-roll controller with AdFactory.createPreAd, attaches a callback that turns each
 * call into a text entry, and asks for an ad with prepareAd. The test idles the main looper so
 * posted callbacks run before the checks. It then requires that the only callback was a state
 * change to 101, and that the controller has no ad and isn't playing. tearDown stops the
 * controller and clears the shared application context.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The pre-roll ad as the player asks for it (AdFactory.createPreAd, then prepareAd): the ad service
 * can't be reached here and answers "no ad", and the player is told so and goes on to the video.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkPreRollAdTest {

    /**
     * Kept as a field so tearDown can stop the controller even when an assertion fails.
     */
    private VideoAdController preAd;

    @After
    public void tearDown() {
        if (preAd != null) {
            preAd.stop();
        }
        TVKCommParams.setApplicationContext(null);
    }

    @Test
    public void aPreRollRequestAnsweredWithNoAdLetsTheVideoGoOn() {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the controller is created; createPreAd receives the same application.
        TVKCommParams.setApplicationContext(app);
        final List<String> events = new ArrayList<>();
        preAd = AdFactory.createPreAd(app, null, 0);
        preAd.setCallback(new RecordingCallback(events));

        preAd.prepareAd(new TVKPlayerVideoInfo(2, "v0042", "c0042"), "shd", new TVKUserInfo("1001", ""));
        // Runs callbacks queued on the main looper; without this the events list may still be
        // empty when checked.
        ShadowLooper.idleMainLooper();

        // 101: the ad server had no ad for this play; the player starts the video itself.
        assertEquals(Arrays.asList("stateChanged:101"), events);
        assertFalse(preAd.hasAd());
        assertFalse(preAd.isPlaying());
    }

    /**
     * Records only the calls that mark the flow of ad playback. Size, time, volume, progress and
     * data updates are ignored, so they can't add to the single expected entry.
     */
    private static final class RecordingCallback implements VideoAdController.VideoAdControllerCallback {
        private final List<String> events;

        RecordingCallback(List<String> events) {
            this.events = events;
        }

        @Override public Object handleCustomCommand(String command, Object param) { return null; }
        /**
         * Always reports ads as available, so the no-ad outcome can't come from this callback.
         */
        @Override public boolean isAdAvailable() { return true; }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdControlChanged(int position, boolean skip, boolean landscape) { events.add("control"); }
        @Override public void onAdDataChanged(int type, Object old, Object cur) { }
        @Override public void onAdEnd() { events.add("end"); }
        @Override public void onAdError(int error) { events.add("error:" + error); }
        @Override public void onAdInfoUpdate(HashMap<Integer, Object> info) { }
        @Override public void onAdPause() { events.add("pause"); }
        @Override public void onAdProgress(int progress) { }
        @Override public void onAdRangeChanged(int type, int setting) { }
        @Override public void onAdResume() { events.add("resume"); }
        @Override public void onAdSeek(long position) { }
        @Override public void onAdSizeChanged(int width, int height) { }
        @Override public void onAdSkip() { events.add("skip"); }
        @Override public void onAdStart() { events.add("start"); }
        /**
         * The state is the only part recorded; the two flags are dropped.
         */
        @Override public void onAdStateChanged(int state, boolean noAdForStrategy, boolean speedDisabled) { events.add("stateChanged:" + state); }
        @Override public void onAdTimeUpdate(long time) { }
        @Override public void onAdVolume(int volume) { }
    }
}
