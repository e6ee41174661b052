/*
 * Builds a VideoMidAdPlayer, finds its thread by the name TVK_VMidAdPlay and checks that destroy
 * ends that thread within two seconds. The application context is set for the player and cleared
 * in tearDown.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mid ad's player (VideoMidAdPlayer) as the player ends it: destroy gives its handler thread
 * back to the pool.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkMidAdTest {

    @After
    public void tearDown() {
        TVKCommParams.setApplicationContext(null);
    }

    @Test
    public void aMidAdDestroyedBeforeItStartedStopsItsThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TVKCommParams.setApplicationContext(app);
        VideoMidAdPlayer midAd = new VideoMidAdPlayer(app, null);
        Thread thread = null;
        // The player's thread is found by its name among all live threads.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("TVK_VMidAdPlay".equals(t.getName())) {
                thread = t;
            }
        }

        midAd.destroy();
        thread.join(2000);

        assertFalse(thread.isAlive());
    }
}
