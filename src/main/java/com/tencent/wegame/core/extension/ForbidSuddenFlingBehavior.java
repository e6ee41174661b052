/*
 * Changes an AppBarLayout's behavior so that a fling with positive vertical velocity is swallowed
 * when it comes within 500 ms of a downward pre-scroll. onNestedPreScroll records the time of each
 * scroll with negative dy, and both fling callbacks check that time through isSuddenFling before
 * deferring to the default behavior.
 */
package com.tencent.wegame.core.extension;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 禁止突然(多是手指刚点到屏幕就是fling)的惯性滑动
 */
public class ForbidSuddenFlingBehavior
        extends AppBarLayout.Behavior {

    public ForbidSuddenFlingBehavior() {
        super();
    }

    /**
     * Constructor used when the behavior is declared in layout XML.
     */
    public ForbidSuddenFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedPreFling(
            CoordinatorLayout coordinatorLayout,
            AppBarLayout child,
            View target,
            float velocityX,
            float velocityY) {
        // Returning true reports the fling as consumed, so the app bar does not react to it.
        if (isSuddenFling(velocityY)) {
            return true;
        } else {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }
    }

    @Override
    public boolean onNestedFling(
            CoordinatorLayout coordinatorLayout,
            AppBarLayout child,
            View target,
            float velocityX,
            float velocityY,
            boolean consumed) {
        if (isSuddenFling(velocityY)) {
            return true;
        } else {
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }
    }

    private long lastScrollDownTime;

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        long curTime = System.currentTimeMillis();
        if (dy < 0) { //下拉
            // Only downward scrolls update the time; upward scrolls leave it as it was.
            lastScrollDownTime = curTime;
        }
    }

    private boolean isSuddenFling(float velocityY) {
        if (velocityY > 0) { //向上(应该脱离导航栏)滑出
            long curTime = System.currentTimeMillis();
            // E.g. a down scroll at 1000 ms and an upward fling at 1300 ms differ by 300, so the
            // fling is blocked; at 1600 ms it passes through.
            if (curTime - lastScrollDownTime < 500) {
                return true;
            }
        }
        return false;
    }
}
