/*
 * Drives PlayTimeTracker with event ids while ShadowSystemClock moves Robolectric's clock, and
 * records each ratio the listener is given. It also round-trips a record id through
 * TVKUtils.makeRecordID and getVidAndFormat. tearDown resets TVKUtils' static utils so no test
 * leaves them set.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayTimeTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rules of the video SDK that run without the player engine: the buffering-time share the player
 * reports (PlayTimeTracker, fed by the player's 111/112 events) and the download proxy's record ids.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkSdkRulesTest {

    @After
    public void tearDown() {
        TVKUtils.setUtils(null);
    }

    private static void event(PlayTimeTracker tracker, int id) {
        // Every event carries a checktime of 60, the window the tests' numbers assume; the other
        // arguments are left at zero or empty.
        tracker.onEvent(id, 0, 0, "", Collections.singletonMap("checktime", 60L));
    }

    @Test
    public void bufferingShareOfTheLastMinuteIsReportedWhenTheNextBufferingStarts() {
        PlayTimeTracker tracker = new PlayTimeTracker();
        List<Integer> ratios = new ArrayList<>();
        tracker.setListener(ratios::add);

        event(tracker, 111);                       // buffering starts
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        event(tracker, 112);                       // and ends after 30 s
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        event(tracker, 111);                       // next buffering: 30 of the last 60 s

        // Worked: 30 s buffered in a 60 s window is 50 percent. The first 111 adds nothing to the
        // list, so the single entry comes from the second one.
        assertEquals(Collections.singletonList(50), ratios);
    }

    @Test
    public void aSeekOrStopForgetsEarlierBuffering() {
        PlayTimeTracker tracker = new PlayTimeTracker();
        List<Integer> ratios = new ArrayList<>();
        tracker.setListener(ratios::add);

        event(tracker, 111);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        event(tracker, 112);
        event(tracker, 104);                       // stop clears the slots
        event(tracker, 111);

        // Without the stop, the second 111 would report a ratio as in the previous test; the empty
        // list shows the 30 s slot was dropped.
        assertTrue(ratios.isEmpty());
    }

    @Test
    public void recordIdsSplitBackIntoVidAndFormat() {
        String id = TVKUtils.makeRecordID("v0012abc", "shd");
        String[] parts = TVKUtils.getVidAndFormat(id);
        assertEquals("v0012abc", parts[0]);
        assertEquals("shd", parts[1]);
        // An id that doesn't split gives null rather than an array.
        assertNull(TVKUtils.getVidAndFormat("novidformat"));
        // optInt ignores the surrounding spaces and falls back to the given default on text that
        // isn't a number.
        assertEquals(7, TVKUtils.optInt(" 7 ", -1));
        assertEquals(-1, TVKUtils.optInt("x", -1));
    }
}
