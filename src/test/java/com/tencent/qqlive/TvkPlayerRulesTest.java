/*
 * Unit checks of helpers used by the player: AuthChecker, PlayParamMerger, ClosablePlugin,
 * ErrorCounter, PlayerTimer and PlayerEventListener. Each is built directly and fed inputs in a
 * fixed order, with no server involved. Only TVKCommParams.appKey is shared static state, and
 * tearDown clears it.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ErrorCounter;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.AuthChecker;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.logic.ClosablePlugin;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayParamMerger;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules MediaPlayerManager rests on: its licence check, how a video's extra request
 * parameters join its config, the second-buffer check, the decoder statistics, the timer and the
 * host's listeners after release.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkPlayerRulesTest {

    @After
    public void tearDown() {
        TVKCommParams.appKey = null;
    }

    @Test
    public void aPlayerWithoutTheSdksAppKeyIsNotAuthorized() {
        TVKCommParams.appKey = null;
        // isAuthorized follows the static appKey alone: null gives false and any key gives true.
        assertFalse(AuthChecker.isAuthorized());
        TVKCommParams.appKey = "key";
        assertTrue(AuthChecker.isAuthorized());
    }

    @Test
    public void extraRequestParamsFillTheConfigButDoNotOverrideIt() {
        Map<String, String> config = new HashMap<>();
        config.put("defn", "shd");
        Map<String, String> extra = new HashMap<>();
        extra.put("defn", "sd");
        extra.put("spaudio", "1");
        // Keys already in config keep their value, so "shd" survives; keys only in extra, such as
        // spaudio, are added.
        PlayParamMerger.merge(config, extra);
        assertEquals("shd", config.get("defn"));
        assertEquals("1", config.get("spaudio"));
        // A null extra map leaves config as it is, so it still holds exactly defn and spaudio.
        PlayParamMerger.mergeParams(config, null);
        assertEquals(2, config.size());
    }

    /**
     * Records listener calls in the order they arrive; JUnit gives each test a fresh instance, so
     * each test starts with an empty list.
     */
    private final List<String> buffer = new ArrayList<>();

    private ClosablePlugin bufferCheck() {
        ClosablePlugin plugin = new ClosablePlugin();
        plugin.setListener(new ClosablePlugin.BufferStateListener() {
            @Override public void onSecondBufferStart(long startTime, long pos) { buffer.add("stall@" + pos); }
            @Override public void onSecondBufferEnd(long totalCost) { buffer.add("stall end"); }
            @Override public void onSeekBufferStart(long pos) { buffer.add("seek@" + pos); }
            @Override public void onSeekBufferEnd(long pos) { buffer.add("seek end"); }
            @Override public long getDuration() { return 60000; }
            @Override public long getCurrentPosition() { return 5000; }
        });
        return plugin;
    }

    @Test
    public void onlyStallsWhilePlayingCountAsSecondBufferingAndSeeksAreToldApart() {
        ClosablePlugin plugin = bufferCheck();
        // Before event 103 the 5310/5311 pair produces no callback at all.
        plugin.onEvent(5310, 0, 0, "", null);       // the first load: not a stall
        plugin.onEvent(5311, 0, 0, "", null);
        assertTrue(buffer.isEmpty());

        plugin.onEvent(103, 0, 0, "", null);        // playing
        // The same pair after 103 gives a stall, and after 109 it gives a seek, each with its end.
        plugin.onEvent(5310, 0, 0, "", null);
        plugin.onEvent(5311, 0, 0, "", null);
        plugin.onEvent(109, 0, 0, "", null);        // seek
        plugin.onEvent(5310, 0, 0, "", null);
        plugin.onEvent(5311, 0, 0, "", null);
        plugin.onEvent(110, 0, 0, "", null);
        assertEquals("[stall@5000, stall end, seek@5000, seek end]", buffer.toString());

        // After close, further events no longer reach the listener, so the list stays at four.
        plugin.close();
        plugin.onEvent(5310, 0, 0, "", null);
        assertEquals(4, buffer.size());
    }

    @Test
    public void decoderErrorsAreCountedPerDefinitionAndDecoder() {
        ErrorCounter counter = new ErrorCounter();
        // Each error is counted under the decode type in effect when it is recorded: two under 2
        // and one under 1.
        counter.setDecodeType(2);
        counter.recordError("111003", "fhd");
        counter.recordError("111003", "fhd");
        counter.setDecodeType(1);
        counter.recordError("111003", "fhd");
        // An open code of 0 adds nothing, so even the key ("0", "open") still counts 0.
        counter.recordOpenCode(0);
        assertEquals(2, counter.count("111003", "fhd", 2));
        assertEquals(1, counter.count("111003", "fhd", 1));
        assertEquals(0, counter.count("111003", "sd", 2));
        assertEquals(0, counter.count("0", "open", 1));
    }

    @Test
    public void theTimerRepeatsItsTaskUntilStopped() throws Exception {
        PlayerTimer timer = new PlayerTimer();
        // A second start on a running timer returns -1 instead of starting another thread.
        assertEquals(0, timer.start("TVK_TimerTask"));
        assertEquals(-1, timer.start("TVK_TimerTask"));       // one thread per timer
        final java.util.concurrent.atomic.AtomicInteger runs = new java.util.concurrent.atomic.AtomicInteger();
        timer.schedule(0, 20, runs::incrementAndGet);
        long end = System.currentTimeMillis() + 5000;
        // Waits for three runs but gives up after 5 s; the assert then fails if the task stalled.
        while (runs.get() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(runs.get() >= 3);
        timer.stop();
        // 50 ms lets a run already under way finish, and the count must then hold for another 100
        // ms.
        Thread.sleep(50);
        int stopped = runs.get();
        Thread.sleep(100);
        assertEquals(stopped, runs.get());
    }

    @Test
    public void aReleasedPlayerCallsNobodyBack() {
        PlayerEventListener listeners = new PlayerEventListener();
        final List<Integer> infos = new ArrayList<>();
        listeners.setOnInfoListener(new ITVKMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(ITVKMediaPlayer player, int what, Object extra) {
                infos.add(what);
                return true;
            }
        });
        // Before release the info event 34 is delivered and the listener counts as available.
        listeners.onInfo(null, 34, null);
        assertTrue(listeners.isAvailable());
        listeners.release();
        // After release, event 21 is dropped and isAvailable turns false.
        listeners.onInfo(null, 21, null);
        assertFalse(listeners.isAvailable());
        assertEquals("[34]", infos.toString());
    }
}
