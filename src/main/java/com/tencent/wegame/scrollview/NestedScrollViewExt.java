/*
 * Extends NestedScrollView with scroll position callbacks and an idle, dragging or flinging state.
 * Touch moves mark a drag; lifting or cancelling starts a runnable that polls the position every
 * 50 ms until two polls match. Listeners hear each state change, and the position on every touch
 * event and on each poll that sees movement.
 */
package com.tencent.wegame.scrollview;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 *  带滚动状态和滚动回调的 NestedScrollView
 */
public class NestedScrollViewExt extends NestedScrollView {

    /**
     * 滚动回调
     */
    public interface ScrollListener {
        /**
         * 滚动的过程中会不断的回调，包括手指触摸滚动和惯性滚动过程
         */
        void onScrolled(NestedScrollViewExt scrollView, int x, int y);

        /**
         * 滚动状态改变，包括手指触摸时，手指离开时惯性滚动时
         */
        void onScrollStateChanged(NestedScrollViewExt scrollView, ScrollState newState);

    }

    /**
     * 当前 ScrollView 的滚动状态
     */
    public enum ScrollState {
        IDLE, // 静止
        TOUCH_SCROLL, // 正在被外部拖拽
        FLING // 自行滚动
    }

    /**
     * new Handler() binds to the constructing thread's Looper, where the polling runnable then
     * runs.
     */
    private Handler handler = new Handler();
    /**
     * Position seen by the last poll; the far-off start value makes the first poll register
     * movement.
     */
    private int scrollX = -9999999;
    private int scrollY = -9999999;
    private ScrollState scrollState = ScrollState.IDLE;
    private List<ScrollListener> listeners = new ArrayList<>();

    /**
     * While the position keeps changing it reports FLING once, stores and reports the position,
     * and reposts itself 50 ms later; a poll that finds no change reports IDLE and stops.
     */
    private Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == scrollX && getScrollY() == scrollY) {
                if (scrollState != null) {
                    scrollState = ScrollState.IDLE;
                    notifyScrollStateChanged();
                }
                handler.removeCallbacks(this);
            } else {
                if (scrollState != ScrollState.FLING) {
                    scrollState = ScrollState.FLING;
                    notifyScrollStateChanged();
                }
                scrollX = getScrollX();
                scrollY = getScrollY();
                notifyScrolled();
                handler.postDelayed(this, 50);
            }
        }
    };

    public NestedScrollViewExt(@NonNull Context context) {
        super(context);
    }

    public NestedScrollViewExt(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewExt(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Listeners are notified in the order added; adding one twice notifies it twice, and null
     * entries are skipped.
     */
    public void addScrollListener(ScrollListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (scrollState != ScrollState.TOUCH_SCROLL) {
                    scrollState = ScrollState.TOUCH_SCROLL;
                    notifyScrollStateChanged();
                }
                // Cancels any pending poll so an ongoing drag is not reported as FLING.
                handler.removeCallbacks(scrollChecker);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Polling begins here: movement since the last stored position reports FLING,
                // otherwise IDLE is reported on the first poll.
                handler.post(scrollChecker);
                break;
        }
        // Runs for every action, including down, before the base class handles the event.
        notifyScrolled();
        return super.onTouchEvent(ev);
    }

    private void notifyScrolled() {
        for (ScrollListener listener : listeners) {
            if (listener != null) {
                listener.onScrolled(this, getScrollX(), getScrollY());
            }
        }
    }

    private void notifyScrollStateChanged() {
        for (ScrollListener listener : listeners) {
            if (listener != null) {
                listener.onScrollStateChanged(this, scrollState);
            }
        }
    }

}
