/*
 * A NestedScrollView that takes nested scrolls and flings from a scrolling child while its own
 * scrollY is below a threshold given by ScrollCallback, so this view scrolls before the child.
 * bindTabBar supplies the tab bar whose on-screen y is compared with stickyOffset. Both bindTabBar
 * and setScrollCallBack must be called before nested scrolling starts, because the nested handlers
 * dereference them.
 */
package com.tencent.wegame.moment.fminfo.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InfoFlowScrollView extends NestedScrollView {

    public InfoFlowScrollView(Context context) {
        super(context);
    }

    public InfoFlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int stickyOffset;
    private GameInfoTopBar tabBar;
    private ScrollCallback scrollCallback;

    public void bindTabBar(GameInfoTopBar tabBar, int offset) {
        stickyOffset = offset;
        this.tabBar = tabBar;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches always go to children; this view moves only through the nested callbacks below.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean intercepted = false;
        int currentY = getScrollY();
        int threshold = scrollCallback.getScrollThreshold();
        // Below the threshold this view flings with the full velocity and reports it consumed, so
        // the child does not fling.
        if (currentY < threshold) {
            fling((int) velocityY);
            intercepted = true;
        }

        return intercepted;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int[] location = new int[2];
        tabBar.getLocationOnScreen(location);
        int tabBarY = location[1];
        super.onNestedPreScroll(target, dx, dy, consumed);
        // While the tab bar is not yet stuck, or when not scrolling up, this view consumes the scroll itself
        if (tabBarY < stickyOffset || dy >= 0) {
            int currentY = getScrollY();
            int threshold = scrollCallback.getScrollThreshold();
            // Claims the whole delta, so the child does not scroll during this step.
            if (currentY < threshold) {
                consumed[0] = dx;
                consumed[1] = dy;
                scrollBy(0, dy);
            }
        }
    }

    public void setScrollCallBack(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public InfoFlowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollCallback {
        int getScrollThreshold();
    }

}
