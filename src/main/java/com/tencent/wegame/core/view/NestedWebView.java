/*
 * Makes a WebView act as a nested scrolling child, so a parent can share vertical scrolling with
 * the page. Each NestedScrollingChild call is forwarded to one NestedScrollingChildHelper.
 * handleNestedTouch turns touch moves into pre-scroll and scroll dispatches, then gives the page a
 * copy of the event shifted by how far the parent moved the view. The methods ending in Parent
 * reach the base class's super_ implementations and ignore their target argument. scrollOffsetY
 * and lastTouchY carry state across one gesture and are reset or reseeded on ACTION_DOWN.
 */
package com.tencent.wegame.core.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.log2.Logger;

public class NestedWebView extends WebView implements NestedScrollingChild{
    public static final String TAG = NestedWebView.class.getSimpleName();

    static {
        new Logger.TaggedLogger(TAG, "NestedWebView");
    }

    /**
     * Created in init before nested scrolling is enabled; setNestedScrollingEnabled and the other
     * overrides dereference it, so it must exist before any of them runs.
     */
    private NestedScrollingChildHelper childHelper;
    /**
     * Output array the helper fills with the view's shift in the window during a dispatch; index 1
     * is the vertical part, and the array is reused across moves.
     */
    private final int scrollOffset[] = new int[2];
    /**
     * Output array for how much of a pre-scroll the parent took; only index 1 is read.
     */
    private final int scrollConsumed[] = new int[2];
    /**
     * Total vertical shift the parent applied to this view during the current gesture; zeroed on
     * ACTION_DOWN.
     */
    private int scrollOffsetY;
    /**
     * Y of the previous event, corrected for parent shifts so the next delta matches how far the
     * finger moved over the content.
     */
    private int lastTouchY;

    public NestedWebView(Context context) {
        super(context);
        init();
    }

    public NestedWebView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public NestedWebView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    private void init() {
        // The helper must be built first, since the override of setNestedScrollingEnabled on the
        // next line calls into it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);

        //移除searchBoxJavaBridge_ js接口
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    public boolean overScrollByParent(int deltaX, int deltaY,
                                      int scrollX, int scrollY,
                                      int scrollRangeX, int scrollRangeY,
                                      int maxOverScrollX, int maxOverScrollY,
                                      boolean isTouchEvent, View target) {
        // Reaches the base class's own overScrollBy; target is not used, as in the other Parent
        // methods below.
        return super.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public boolean interceptTouchEventParent(MotionEvent event, View target) {
        return super.super_onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    public void overScrolledParent(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View target) {
        super.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Does nothing, so scroll changes reported here have no effect.
     */
    public void onScrollChangedHook(int l, int t, int oldl, int oldt, View target) {}

    public void computeScrollParent(View target) {
        super.super_computeScroll();
    }

    public boolean dispatchTouchEventParent(MotionEvent event, View target) {
        return super.super_dispatchTouchEvent(event);
    }

    /**
     * Returns what the base touch handler returned, or false for actions outside the switch, such
     * as ACTION_POINTER_UP, which never reach the base handler.
     */
    public boolean handleNestedTouch(MotionEvent event) {
        boolean result = false;
        // Copy that receives the offset corrections, so the caller's event keeps its coordinates;
        // it is recycled before returning.
        final MotionEvent vtev = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset before the copy is shifted, so a new gesture starts with no leftover offset.
            scrollOffsetY = 0;
        }

        int deltaY;
        int y = (int) event.getY();
        // Shifts the copy by the accumulated parent offset, so the page sees coordinates
        // as if the view had not moved.
        vtev.offsetLocation(0, scrollOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // The original event is passed here; scrollOffsetY was just zeroed, so it matches
                // the copy.
                result = super.super_onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. Example: lastTouchY 500 and y 480 give deltaY
                // 20.
                deltaY = lastTouchY - y;
                // The parent may take part of the move first: if it consumes 8 of 20, deltaY drops
                // to 12, and the copy and scrollOffsetY follow any shift of the view in the
                // window.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    scrollOffsetY += scrollOffset[1];
                }
                int oldOffset = getWebScrollY();
                // Stores the current Y minus this move's window shift, so the next delta is not
                // inflated by the view itself having moved.
                lastTouchY = y - scrollOffset[1];
                // Only downward finger moves go to the parent after the page. Example: page
                // scrolled to 5 with deltaY -20 gives newScrollY 0, dyConsumed -5 and dyUnconsumed
                // -15, and dispatchNestedScroll receives 15 and -15.
                if (deltaY < 0) {
                    int newScrollY = Math.max(0, oldOffset + deltaY);
                    int dyConsumed = newScrollY - oldOffset;
                    int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, newScrollY - dyUnconsumed, 0, dyUnconsumed, scrollOffset)) {
                        lastTouchY -= scrollOffset[1];
                        vtev.offsetLocation(0, scrollOffset[1]);
                        scrollOffsetY += scrollOffset[1];
                    }
                }
                // The page receives the copy shifted by every parent move in this gesture.
                result = super.super_onTouchEvent(vtev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the nested scroll, as do UP and CANCEL below.
                stopNestedScroll();
                result = super.super_onTouchEvent(vtev);
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                result = super.super_onTouchEvent(vtev);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                result = super.super_onTouchEvent(vtev);
                break;
        }
        vtev.recycle();
        return result;
    }
}
