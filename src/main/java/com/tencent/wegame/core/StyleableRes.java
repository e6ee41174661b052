/*
 * Copies the core styleable arrays and attribute indices from R under names without the Core
 * prefix. Each array is passed to obtainStyledAttributes, and each int is an index into the
 * TypedArray that call returns. An index is therefore meaningful only with its own array.
 */
package com.tencent.wegame.core;

/**
 * The styleable attributes of the core views (CircleIndicator, RoundedImageView), from R.styleable.
 */
public final class StyleableRes {
    public static final int[] CircleIndicator = R.styleable.CoreCircleIndicator;
    public static final int CircleIndicator_selectDrawable = R.styleable.CoreCircleIndicator_selectDrawable;
    public static final int CircleIndicator_unSelectDrawable = R.styleable.CoreCircleIndicator_unSelectDrawable;
    /**
     * The indices from here down belong to this array. Reading them from a TypedArray obtained
     * with CircleIndicator would return unrelated attributes.
     */
    public static final int[] RoundedImageView = R.styleable.CoreRoundedImageView;
    public static final int RoundedImageView_android_scaleType = R.styleable.CoreRoundedImageView_android_scaleType;
    public static final int RoundedImageView_border_width = R.styleable.CoreRoundedImageView_border_width;
    public static final int RoundedImageView_border_color = R.styleable.CoreRoundedImageView_border_color;
    public static final int RoundedImageView_mutate_background = R.styleable.CoreRoundedImageView_mutate_background;
    public static final int RoundedImageView_oval = R.styleable.CoreRoundedImageView_oval;
    public static final int RoundedImageView_corner_radius = R.styleable.CoreRoundedImageView_corner_radius;
    public static final int RoundedImageView_only_round_top = R.styleable.CoreRoundedImageView_only_round_top;
    public static final int RoundedImageView_only_round_bottom = R.styleable.CoreRoundedImageView_only_round_bottom;
}
