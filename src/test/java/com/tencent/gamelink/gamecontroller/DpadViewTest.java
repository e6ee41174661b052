/*
 * Builds a DpadView with 400x400 bounds in a started activity and records each key the listener
 * hears as down or up plus its key code. It feeds the pad single-pointer MotionEvents at chosen
 * points, then compares the whole key sequence.
 */
package com.tencent.gamelink.gamecontroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cross pad's direction keys as a finger presses, turns and lifts (a 400 px pad, centre 200, 200).
 */
@RunWith(RobolectricTestRunner.class)
public class DpadViewTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty; order matters, since
     * the assertions compare whole sequences.
     */
    private final List<String> keys = new ArrayList<>();

    private DpadView shownPad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DpadView pad = new DpadView(activity);
        activity.setContentView(pad, new ViewGroup.LayoutParams(400, 400));
        // Laying out by hand gives the pad its 400x400 bounds at once, so the touch points below
        // sit at known offsets from the centre.
        pad.layout(0, 0, 400, 400);
        pad.setOnDpadKeyEventListener(new DpadView.OnDpadKeyEventListener() {
            @Override
            public void onKeyDown(int key) {
                keys.add("down " + key);
            }

            @Override
            public void onKeyUp(int key) {
                keys.add("up " + key);
            }
        });
        return pad;
    }

    private static void touch(DpadView pad, int action, int x, int y) {
        // Down time, event time and meta state are all 0, and the event is recycled once it has
        // been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        pad.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aCancelledTouchReleasesTheKeyItHeld() {
        DpadView pad = shownPad();

        // The point 350, 200 is 150 px right of the centre at the same height, so the right key
        // goes down.
        touch(pad, MotionEvent.ACTION_DOWN, 350, 200);
        touch(pad, MotionEvent.ACTION_CANCEL, 350, 200);

        assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_DPAD_RIGHT, "up " + KeyEvent.KEYCODE_DPAD_RIGHT), keys);
    }

    @Test
    public void aFingerThatTurnsSoonAfterAKeyAndStopsThereGetsTheNewKey() throws Exception {
        DpadView pad = shownPad();

        // Right, then straight on to down within the 50 ms that follow the right key, and held there.
        touch(pad, MotionEvent.ACTION_DOWN, 350, 200);
        touch(pad, MotionEvent.ACTION_MOVE, 200, 350);
        Thread.sleep(60);
        // The sleep lets 60 ms pass on the real clock and idleFor runs the main looper tasks due
        // in the next 60 ms, so work the pad delays on either clock has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));

        assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_DPAD_RIGHT, "up " + KeyEvent.KEYCODE_DPAD_RIGHT,
                "down " + KeyEvent.KEYCODE_DPAD_DOWN), keys);
    }
}
