/*
 * Base view that routes its own touch events through a TouchTracker, which calls back into the
 * TouchListener methods that subclasses implement. Each subclass therefore sees one tracked
 * pointer's down, move and release. It also supplies the padded drawing area that subclasses size
 * and place their content in.
 */
package com.tencent.gamelink.gamecontroller;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class TouchControlView extends View implements TouchListener {

    private TouchTracker touchTracker = new TouchTracker(this);

    public TouchControlView(Context context) {
        super(context);
    }

    public TouchControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Rect effectRect;

    /**
     * Computed once from padding and the current size, then cached; a first call before layout
     * caches a zero-sized rect, and later size or padding changes are not picked up.
     */
    protected Rect getEffectRect() {
        if (effectRect == null) {
            effectRect = new Rect(getPaddingStart(), getPaddingTop(), getWidth() - getPaddingEnd(), getHeight() - getPaddingBottom());
        }
        return effectRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whatever the tracker returns tells the framework whether this view consumed the event;
        // false on ACTION_DOWN stops the rest of that gesture from reaching the view.
        return touchTracker.handleTouchEvent(event);
    }

}
