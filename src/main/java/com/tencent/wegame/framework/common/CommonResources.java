/*
 * Copies styleable arrays and attribute indices from R as constants here. Each int is an index
 * into the TypedArray that obtainStyledAttributes returns for its own array. The WGProgressButton_
 * indices go with WGProgressButton, and IdentityTag_curve_tag goes with IdentityTag.
 */
package com.tencent.wegame.framework.common;

/**
 * The styleable attributes of this package's views, from R.styleable.
 */
public final class CommonResources {
    public static final int[] WGProgressButton = R.styleable.WGProgressButton;
    public static final int WGProgressButton_progressbtn_background_color = R.styleable.WGProgressButton_progressbtn_background_color;
    public static final int WGProgressButton_progressbtn_background_second_color = R.styleable.WGProgressButton_progressbtn_background_second_color;
    public static final int WGProgressButton_progressbtn_stroke_color = R.styleable.WGProgressButton_progressbtn_stroke_color;
    public static final int WGProgressButton_progressbtn_stroke_width = R.styleable.WGProgressButton_progressbtn_stroke_width;
    public static final int WGProgressButton_progressbtn_press_background_color = R.styleable.WGProgressButton_progressbtn_press_background_color;
    public static final int WGProgressButton_progressbtn_radius = R.styleable.WGProgressButton_progressbtn_radius;
    public static final int WGProgressButton_progressbtn_text_size = R.styleable.WGProgressButton_progressbtn_text_size;
    public static final int WGProgressButton_progressbtn_text_color = R.styleable.WGProgressButton_progressbtn_text_color;
    public static final int WGProgressButton_progressbtn_text_covercolor = R.styleable.WGProgressButton_progressbtn_text_covercolor;
    /**
     * A second, separate styleable; its index must not be used with the WGProgressButton array.
     */
    public static final int[] IdentityTag = R.styleable.IdentityTag;
    public static final int IdentityTag_curve_tag = R.styleable.IdentityTag_curve_tag;
}
