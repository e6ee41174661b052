/*
 * Constants describing the RoundedImageView XML attributes: a twenty-entry array plus one index
 * constant per entry.
 */
package app.widget.attr;

/**
 * RoundedImageView的xml属性常量类
 */
public final class RoundedImageViewAttrs {
    /**
     * Each index constant below is a position in this array, so the two must keep the same order.
     * For example, RoundedImageView_oval is 7 and refers to the eighth entry.
     */
    public static final int[] RoundedImageView = {
            0x0101011d, 0x7f040051, 0x7f040052, 0x7f0400ac, 0x7f0401ad,
            0x7f0401b9, 0x7f0401ba, 0x7f0401be, 0x7f040208, 0x7f040209,
            0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e,
            0x7f04020f, 0x7f040210, 0x7f040211, 0x7f040212, 0x7f040213
    };
    /**
     * Indices run from 0 to 19 with no gaps, matching the array's twenty entries one for one.
     */
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_border_color = 1;
    public static final int RoundedImageView_border_width = 2;
    public static final int RoundedImageView_corner_radius = 3;
    public static final int RoundedImageView_mutate_background = 4;
    public static final int RoundedImageView_only_round_bottom = 5;
    public static final int RoundedImageView_only_round_top = 6;
    public static final int RoundedImageView_oval = 7;
    public static final int RoundedImageView_riv_border_color = 8;
    public static final int RoundedImageView_riv_border_width = 9;
    public static final int RoundedImageView_riv_corner_radius = 10;
    public static final int RoundedImageView_riv_corner_radius_bottom_left = 11;
    public static final int RoundedImageView_riv_corner_radius_bottom_right = 12;
    public static final int RoundedImageView_riv_corner_radius_top_left = 13;
    public static final int RoundedImageView_riv_corner_radius_top_right = 14;
    public static final int RoundedImageView_riv_mutate_background = 15;
    public static final int RoundedImageView_riv_oval = 16;
    public static final int RoundedImageView_riv_tile_mode = 17;
    public static final int RoundedImageView_riv_tile_mode_x = 18;
    public static final int RoundedImageView_riv_tile_mode_y = 19;
}
