/*
 * Robolectric test that feeds a `NestedScrollViewExt` a down, move and up sequence and records
 * each scroll state its listener receives. The first state recorded must be `TOUCH_SCROLL` and the
 * last `IDLE`.
 */
package com.tencent.wegame.scrollview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A drag on the scroll view reports touch scrolling to its listeners, and idle once it settles. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollViewExtTest {

    @Test
    public void aDragReportsTouchScrollThenIdle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollViewExt view = new NestedScrollViewExt(activity);
        List<NestedScrollViewExt.ScrollState> states = new ArrayList<>();
        view.addScrollListener(new NestedScrollViewExt.ScrollListener() {
            @Override public void onScrolled(NestedScrollViewExt scrollView, int x, int y) { }
            @Override public void onScrollStateChanged(NestedScrollViewExt scrollView, NestedScrollViewExt.ScrollState newState) { states.add(newState); }
        });

        // All three events share the down time `t`, so they form one gesture; the move and the up
        // come 10 ms and 20 ms after the down.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The finger moves 40 px upward, from y 100 to y 60, with x held at 10.
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 60, 0));
        // Runs main-looper tasks due within the next 200 ms, so any delayed check that reports the
        // settled state has time to fire.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(NestedScrollViewExt.ScrollState.TOUCH_SCROLL, states.get(0));
        assertEquals(NestedScrollViewExt.ScrollState.IDLE, states.get(states.size() - 1));
    }
}
