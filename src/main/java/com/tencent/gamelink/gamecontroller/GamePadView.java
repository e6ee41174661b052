/*
 * Reports finger movement as relative deltas, like a touch-pad mouse. onTouchDown records the
 * start point, and each onTouchMove sends the change since the last reported point, divided by the
 * values from AccessibilityDialog.getScreenWidth and getScreenHeight, then moves the stored point
 * to the finger. onTouchRelease clears the point, so moves without a preceding down are ignored.
 */
package com.tencent.gamelink.gamecontroller;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public class GamePadView extends TouchControlView {
    /**
     * 鼠标移动最小阀值
     */
    private int minMoveDistance;
    private Point touchPoint;
    private OnGamePadEventListener listener;

    public interface OnGamePadEventListener {
        /**
         * 将X,Y通过该接口通知出去
         */
        void onMove(float x, float y);
    }

    public GamePadView(Context context) {
        super(context);
        initState();
    }

    public GamePadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public GamePadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    public GamePadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initState();
    }

    private void initState() {
        minMoveDistance = 0;
    }

    private void notifyMove(float x, float y) {
        if (listener != null) {
            listener.onMove(x, y);
        }
    }

    @Override
    public void onTouchMove(int x, int y) {
        // touchPoint only advances when a move is reported, so with a positive minMoveDistance the
        // skipped small moves add up into the next delta.
        boolean ignoreMove = touchPoint == null
                || GeometryUtils.pointDistance(touchPoint.x, touchPoint.y, x, y) < minMoveDistance;
        if (ignoreMove) {
            return;
        }
        // Example: a 27 px move right with a width value of 1080 gives 0.025.
        float mouseInputX = (x - touchPoint.x) / (float) com.tencent.gamelink.gamecontroller.AccessibilityDialog.getScreenWidth(getContext());
        float mouseInputY = (y - touchPoint.y) / (float) com.tencent.gamelink.gamecontroller.AccessibilityDialog.getScreenHeight(getContext());
        notifyMove(mouseInputX, mouseInputY);
        touchPoint.x = x;
        touchPoint.y = y;
    }

    @Override
    public void onTouchRelease(boolean isInLockMode) {
        touchPoint = null;
    }

    @Override
    public void onTouchDown(int x, int y) {
        touchPoint = new Point(x, y);
    }

    public void setOnGamePadEventListener(GamePadView.OnGamePadEventListener l) {
        listener = l;
    }


}
