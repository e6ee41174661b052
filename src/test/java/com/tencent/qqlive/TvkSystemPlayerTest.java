/*
 * Runs SystemMediaPlayer over Robolectric's ShadowMediaPlayer and records every event id the
 * player callback receives; setUp gives the shadow a 60 000 ms entry for the test url. The main
 * test goes through open, start, seek, pause and stop in that order. It waits with await after
 * each step, because the work runs on the player's own thread and the main looper. tearDown stops
 * the player and clears ShadowMediaPlayer's static media table so entries don't carry over between
 * tests.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.system.SystemMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's system player (its engine over the platform MediaPlayer, which Robolectric stands in
 * for as the decoder): open a url, get prepared, play, seek, pause and stop, with each state
 * reported back through the player callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkSystemPlayerTest {

    private static final String URL = "https://vod.video.example/v42.mp4";

    /**
     * Copy-on-write because callbacks may add ids from the player's thread while await reads the
     * list on the test thread.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private SystemMediaPlayer player;

    @Before
    public void setUp() {
        // Without this entry the shadow has no media info for the url; the entry gives a 60 s
        // duration, which getDurationMs is checked against, and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Context context = RuntimeEnvironment.getApplication();
        player = new SystemMediaPlayer(context, null);
        player.setPlayerCallBack(new ITVKPlayerBase.IPlayerBaseCallBack() {
            @Override
            public void onEvent(int what, int arg1, int arg2, Object obj) {
                events.add(what);
            }
        });
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.stop();
        }
        ShadowMediaPlayer.resetStaticState();
    }

    /** Runs the player's own thread and the main looper until cond holds or 5 s pass. */
    private void await(java.util.function.BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // await returns at the deadline even when cond never holds, so each caller asserts the
        // condition again to turn a timeout into a failure.
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper only run when it is idled by hand; the sleep
            // gives the player's own thread time to move on.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void openPlaySeekPauseAndStopAreReportedBack() throws Exception {
        player.openPlayerByURL(URL, null, 0, 0);
        await(() -> events.contains(2));
        assertTrue("prepared: " + events, events.contains(2));
        assertEquals(60000, player.getDurationMs());

        player.start();
        await(() -> player.isPlaying());
        assertTrue(player.isPlaying());

        player.seekTo(30000, 2);                   // mode 2: absolute milliseconds
        await(() -> events.contains(1));
        assertTrue("seek completed: " + events, events.contains(1));

        player.pause();
        await(() -> player.isPausing());
        assertTrue(player.isPausing());

        player.stop();
        assertFalse(player.isPlaying());
    }

    @Test
    public void anEmptyUrlIsRefused() {
        // Only an exception whose message contains emptyURL passes; a normal return falls through
        // to the AssertionError.
        try {
            player.openPlayerByURL("", null, 0, 0);
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("emptyURL"));
            return;
        }
        throw new AssertionError("opened an empty url");
    }
}
