/*
 * Gathers the CircleProgressView attribute array and four of its indexes in one holder class.
 */
package com.tencent.wegame.framework.resource;

import com.tencent.wegame.framework.common.R;

/**
 * The styleable attributes of this package's views, from R.styleable.
 */
public final class ResourceIds {
    public static final int[] CircleProgressView = R.styleable.CircleProgressView;
    /**
     * Each index is a position in the CircleProgressView array, used to read that attribute from
     * the TypedArray obtained with the array.
     */
    public static final int CircleProgressView_location_start = R.styleable.CircleProgressView_location_start;
    public static final int CircleProgressView_progress_width = R.styleable.CircleProgressView_progress_width;
    public static final int CircleProgressView_progress_color = R.styleable.CircleProgressView_progress_color;
    public static final int CircleProgressView_progress_bg_color = R.styleable.CircleProgressView_progress_bg_color;
}
