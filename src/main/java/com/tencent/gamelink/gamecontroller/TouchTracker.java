/*
 * Follows a single pointer through a MotionEvent stream and forwards it to a TouchListener. The
 * first pointer to go down is latched by id, and other pointers are ignored until it lifts or the
 * gesture is cancelled, after which the next down is taken. Coordinates are cast to int before
 * being passed on.
 */
package com.tencent.gamelink.gamecontroller;

import android.view.MotionEvent;

public class TouchTracker {

    /**
     * -1 means no pointer is tracked.
     */
    private int activePointerId = -1;
    private TouchListener listener;

    public TouchTracker(TouchListener listener) {
        this.listener = listener;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN: {
            // A further finger going down while one is tracked is ignored and returns false.
            if (activePointerId == -1) {
                activePointerId = event.getPointerId(event.getActionIndex());
                // Uses the coordinates of the pointer just added.
                listener.onTouchDown((int) event.getX(event.getActionIndex()),
                        (int) event.getY(event.getActionIndex()));
                return true;
            }
            return false;
        }
        case MotionEvent.ACTION_MOVE: {
            int pointerId = activePointerId;
            // The index is looked up on every event because a pointer's index can shift as others
            // go down or up; a negative result means the tracked pointer is absent, including when
            // none is tracked.
            int pointerIndex = event.findPointerIndex(pointerId);
            if (pointerIndex < 0) {
                return false;
            }

            // A move with no history samples is reported directly at the current position.
            if (event.getHistorySize() <= 0) {
                listener.onTouchMove((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
                return true;
            }

            // Compares against the oldest history sample, index 0, so a batch whose current
            // position equals that sample reports no move and returns false.
            float preX = event.getHistoricalAxisValue(MotionEvent.AXIS_X, pointerIndex, 0);
            float preY = event.getHistoricalAxisValue(MotionEvent.AXIS_Y, pointerIndex, 0);
            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);
            if (Math.abs(x - preX) > 0 || Math.abs(y - preY) > 0) {
                listener.onTouchMove((int) x, (int) y);
                return true;
            } else {
                return false;
            }
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP: {
            // Only the tracked pointer's lift ends tracking; another finger lifting returns false.
            if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                activePointerId = -1;
                listener.onTouchRelease(false);
                return true;
            }
            return false;
        }
        case MotionEvent.ACTION_CANCEL: {
            // Every cancel clears tracking and reports a cancelled release, whether or not a
            // pointer was tracked.
            activePointerId = -1;
            listener.onTouchRelease(true);
            return true;
        }
        default:
            return false;
        }
    }

}
