package com.tencent.wegame.widgets.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import com.tencent.wegame.resources4.StyleableIds;

/**
 * A {@link ViewPager} which supports locking in order to allow nested {@link ViewPager} paging.
 */
public class LockableViewPager extends ViewPager {

    /**
     * A scrolling mode.
     */
    public enum ScrollMode {

        /**
         * Detects on attach whether this pager is nested inside another {@link ViewPager}.
         */
        SMART,

        /**
         * This pager is nested inside another pager.
         */
        INNER,

        /**
         * This pager is the outer pager.
         */
        OUTER

    }

    /**
     * The mode.
     */
    private ScrollMode mode = ScrollMode.SMART;

    /**
     * The nested state.
     */
    private Boolean nestedState = null;

    /**
     * A state variable which specifies whether this pager is currently locked.
     */
    private boolean locked = false;

    /**
     * Create a new instance of {@link LockableViewPager}.
     *
     * @param context The {@link Context}.
     */
    public LockableViewPager(Context context) {
        // A null AttributeSet still works here; the mode and lock then keep their field defaults.
        super(context);
        readAttributes(context, null);
    }

    /**
     * Create a new instance of {@link LockableViewPager}.
     *
     * @param context The {@link Context}.
     * @param attrs   The {@link AttributeSet}.
     */
    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * INNER and OUTER fix nestedState now. SMART leaves it null until attach, so a lock has no
     * effect on a SMART pager before it is attached.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.LockableViewPager);
        if (array != null) {

            // The attribute value is used as a ScrollMode ordinal, so it must be 0, 1 or 2; any
            // other value throws ArrayIndexOutOfBoundsException.
            mode = ScrollMode.values()[array.getInt(StyleableIds.LockableViewPager_mode, mode.ordinal())];

            if (mode == ScrollMode.INNER) {
                nestedState = true;
            } else if (mode == ScrollMode.OUTER) {
                nestedState = false;
            }

            locked = array.getBoolean(StyleableIds.LockableViewPager_locked, locked);

            array.recycle();
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A locked inner pager says it cannot scroll, so the enclosing pager can take the
        // horizontal drag. The equals call also handles a null nestedState.
        if (Boolean.valueOf(true).equals(nestedState) && locked) {
            return false;
        } else {
            return super.canScrollHorizontally(direction);
        }
    }

    public ScrollMode getMode() {
        return mode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mode == ScrollMode.SMART) {
            // Passing false skips this view itself and looks only at its ancestors.
            nestedState = findViewPager(this, false) != null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A locked outer pager never intercepts, so touches reach the nested child pager.
        if (Boolean.valueOf(false).equals(nestedState) && locked) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is still consumed, so nothing else gets it, but the pager does not page.
        if (Boolean.valueOf(false).equals(nestedState) && locked) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Finds the nearest {@link ViewPager} among the view's ancestors, or the view itself
     * when {@code self} is true.
     */
    private static ViewPager findViewPager(View view, boolean self) {
        if (view instanceof ViewPager && self) {
            return (ViewPager) view;
        }

        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            return findViewPager((View) parent, true);
        } else {
            return null;
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * This does not change nestedState. Only readAttributes and, for SMART, the next attach set
     * it.
     */
    public void setMode(@NonNull ScrollMode mode) {
        this.mode = mode;
    }
}
