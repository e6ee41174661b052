/*
 * Turns a touch sequence into a tap for subclasses, which implement onTap. A press counts only if
 * it is not cancelled, the pointer never strays more than 10 dp from the down point, and no move
 * arrives later than 1000 ms after the press. onTouchDown must come first because it creates
 * downPoint and resets the moved flag that the later calls read.
 */
package com.tencent.gamelink.gamecontroller;

import android.content.Context;
import android.graphics.Point;

abstract class TapDetector implements TouchListener {

    private Point downPoint;
    private Point lastPoint;
    private long downTime;
    private boolean moved;
    private Context context;

    public TapDetector(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract void onTap();

    @Override
    public void onTouchDown(int x, int y) {
        downPoint = new Point(x, y);
        lastPoint = new Point(x, y);
        downTime = System.currentTimeMillis();
        moved = false;
    }

    @Override
    public void onTouchMove(int x, int y) {
        lastPoint = new Point(x, y);
        if (GeometryUtils.pointDistance(downPoint, lastPoint) > GeometryUtils.dpToPx(getContext(), 10.0f)) {
            moved = true;
        }
        long delta = System.currentTimeMillis() - downTime;
        // Elapsed time is only checked when a move event arrives, so a still finger held long with
        // no moves still taps on release.
        if (delta > 1000) {
            moved = true;
        }
    }

    @Override
    public void onTouchRelease(boolean cancel) {
        if (cancel) {
            return;
        }
        if (moved) {
            return;
        }
        // Uses the last reported position, so a release with no moves compares the down point with
        // itself and passes.
        if (GeometryUtils.pointDistance(downPoint, lastPoint) > GeometryUtils.dpToPx(getContext(), 10.0f)) {
            return;
        }
        onTap();
    }

}
