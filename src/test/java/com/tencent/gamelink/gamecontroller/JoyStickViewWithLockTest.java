/*
 * Lays out and draws a 400x400 stick, pushes it right past the rim and cancels the touch, then
 * expects D to be pressed and released.
 */
package com.tencent.gamelink.gamecontroller;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stick's WASD keys as a finger pushes it and the touch ends.
 */
@RunWith(RobolectricTestRunner.class)
public class JoyStickViewWithLockTest {

    private static void touch(JoyStickViewWithLock stick, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        stick.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aCancelledTouchReleasesTheKeyItHeld() {
        JoyStickViewWithLock stick = new JoyStickViewWithLock(RuntimeEnvironment.getApplication());
        stick.layout(0, 0, 400, 400);
        // Drawn once into an off-screen bitmap before any touch, giving the stick the drawn state
        // a shown stick would have.
        stick.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        List<String> keys = new ArrayList<>();
        // The key code is cast to char, so a code of 68 reads as D; scan codes are not recorded.
        stick.setOnKeyboardEventListener((scanCode, keyCode, isDown) -> keys.add((isDown ? "down " : "up ") + (char) keyCode));

        // Pressed at the middle and pushed right past the rim: D.
        touch(stick, MotionEvent.ACTION_DOWN, 200, 200);
        // The point 350, 200 is 150 px right of the 200, 200 middle.
        touch(stick, MotionEvent.ACTION_MOVE, 350, 200);
        touch(stick, MotionEvent.ACTION_CANCEL, 350, 200);

        assertEquals(Arrays.asList("down D", "up D"), keys);
    }
}
