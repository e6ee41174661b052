/*
 * Runs TVKMediaPlayerImpl directly, with Robolectric's ShadowMediaPlayer as the decoder. setUp
 * registers media info for URL and a prepared listener. Each test sets video info and then a track
 * source, and await pumps the main looper so the engine's callbacks arrive. tearDown resets the
 * engine and the shadow's static tables, so registered urls and exceptions don't carry over to the
 * next test.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.newlogic.PlayerEngine;
import com.tencent.qqlive.multimedia.tvkplayer.newlogic.TVKMediaPlayerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The engine MediaPlayerManager plays through: without the SDK's own player core it opens the
 * video on the system player, reports it prepared and plays it; a video it is given without play
 * info is refused with the engine's error.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkEngineTest {

    /**
     * Registered in setUp as a 60000 ms video, which is the value getDuration2 later reports.
     */
    private static final String URL = "https://vod.video.example/v42.mp4";

    private TVKMediaPlayerImpl engine;
    /**
     * volatile because the prepared callback may run on another thread while await polls the flag
     * from the test thread.
     */
    private volatile boolean prepared;

    @Before
    public void setUp() {
        // MediaInfo(60000, 0) gives a 60000 ms duration and a preparation delay of 0, so preparing
        // finishes on the next looper run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        engine = new TVKMediaPlayerImpl(RuntimeEnvironment.getApplication(), null);
        engine.setPreparedListener(new PlayerEngine.PreparedListener() {
            @Override
            public void onPrepared(PlayerEngine mp) {
                prepared = true;
            }
        });
    }

    @After
    public void tearDown() {
        engine.reset();
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Polls cond, running queued main-looper tasks and sleeping 20 ms between checks so background
     * threads can post. It returns silently after 5 s, leaving the next assertion to report the
     * failure.
     */
    private void await(java.util.function.BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void withoutTheOwnPlayerTheVideoPlaysOnTheSystemPlayer() throws Exception {
        // Video info is set before the track source in every test; setTrackSource is the call that
        // opens the url.
        engine.setVideoInfo(new TVKPlayerVideoInfo(2, "v42", "v42"), null, 0, null, null, false);
        engine.setTrackSource(URL, null, 0, 0);
        await(() -> prepared);
        assertTrue(engine.isPrepared());
        assertEquals(TVKPlayerStrategy.PLAYER_SYSTEM, engine.getPlayerType());
        assertEquals(URL, engine.getCurrentUrl());

        engine.start();
        // The 60000 checked below is the duration registered for URL in setUp.
        await(() -> engine.isPlaying2());
        assertTrue(engine.isPlaying2());
        assertEquals(60000, engine.getDuration2());
    }

    @Test
    public void aUrlNoPlayerCanOpenIsRefusedAndAFailedLoadReachesTheManager() throws Exception {
        engine.setVideoInfo(new TVKPlayerVideoInfo(2, "v42", "v42"), null, 0, null, null, false);
        try {
            // An empty url is refused at once with ERR_NO_PLAYER and does not go through the event
            // handler.
            engine.setTrackSource("", null, 0, 0);
            fail("opened an empty url");
        } catch (TVKInternException e) {
            assertEquals(TVKMediaPlayerImpl.ERR_NO_PLAYER, e.getErrorCode());
        }

        String bad = "https://vod.video.example/gone.mp4";
        // The shadow throws this IOException when the bad url is set as the data source, and the
        // engine turns it into an event.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new java.io.IOException("gone"));
        // A thread-safe list because the event may be delivered off the test thread while await
        // reads the list.
        final java.util.List<Integer> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        engine.setEventHandler(new PlayerEngine.EventHandler() {
            @Override
            public boolean handleEvent(PlayerEngine mp, int what, Object obj) {
                errors.add(what);
                return true;
            }
        });
        // Fresh video info is set for the second open, after the refused one.
        engine.setVideoInfo(new TVKPlayerVideoInfo(2, "v43", "v43"), null, 0, null, null, false);
        engine.setTrackSource(bad, null, 0, 0);
        await(() -> !errors.isEmpty());
        assertEquals("[113012]", errors.toString());          // the system player's open IO error
        // The same code stays on the engine after the event and is readable through getErrorCode.
        assertEquals(113012, engine.getErrorCode());
    }

    @Test
    public void aVideoWithoutPlayInfoIsRefused() {
        try {
            // Null play info throws at once, before any track source is set.
            engine.setVideoInfo(null, null, 0, null, null, false);
            fail("took a video without play info");
        } catch (TVKInternException e) {
            assertEquals(TVKMediaPlayerImpl.ERR_NO_PLAYER, e.getErrorCode());
        }
    }
}
