/*
 * Re-exports the swipe layouts' styleable ids from the app's R class under one name.
 */
package app.swipe;

import maohu.cat.captscan.R;

/**
 * The styleable attributes of the swipe layouts, from R.styleable.
 */
public final class StyleableIds {
    /**
     * The attribute array passed to obtainStyledAttributes; it is the same array object as R's,
     * not a copy.
     */
    public static final int[] SwipeLayout = R.styleable.SwipeLayout;
    /**
     * The index constants are positions within SwipeLayout, used with the TypedArray getters.
     */
    public static final int SwipeLayout_transformDistance = R.styleable.SwipeLayout_transformDistance;
    public static final int SwipeLayout_widgetColor = R.styleable.SwipeLayout_widgetColor;
    public static final int SwipeLayout_widgetBackgroundColor = R.styleable.SwipeLayout_widgetBackgroundColor;
}
