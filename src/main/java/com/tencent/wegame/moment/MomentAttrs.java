/*
 * Copies of the R.styleable arrays and index constants for the GameInfoTopBar and ArcImageView
 * attribute sets. Each array selects its attributes for obtainStyledAttributes. Each index
 * constant is the position of one attribute's value in the TypedArray that call returns.
 */
package com.tencent.wegame.moment;

/** The attributes of the game news tab row (res/values/moment_attrs.xml). */
public final class MomentAttrs {
    /**
     * The GameInfoTopBar_ constants below index only a TypedArray obtained with this array. Using
     * them with the ArcImageView array would read the wrong slots.
     */
    public static final int[] GameInfoTopBar = R.styleable.GameInfoTopBar;
    public static final int GameInfoTopBar_underlineColor = R.styleable.GameInfoTopBar_underlineColor;
    public static final int GameInfoTopBar_indicatorColor = R.styleable.GameInfoTopBar_indicatorColor;
    public static final int GameInfoTopBar_dividerColor = R.styleable.GameInfoTopBar_dividerColor;
    public static final int GameInfoTopBar_textSelectedColor = R.styleable.GameInfoTopBar_textSelectedColor;
    public static final int GameInfoTopBar_textUnselectColor = R.styleable.GameInfoTopBar_textUnselectColor;
    public static final int GameInfoTopBar_enableExpand = R.styleable.GameInfoTopBar_enableExpand;
    public static final int GameInfoTopBar_enableDivider = R.styleable.GameInfoTopBar_enableDivider;
    public static final int GameInfoTopBar_indicatorOnTop = R.styleable.GameInfoTopBar_indicatorOnTop;
    public static final int GameInfoTopBar_dividerPadding1 = R.styleable.GameInfoTopBar_dividerPadding1;
    public static final int GameInfoTopBar_barTabPadding = R.styleable.GameInfoTopBar_barTabPadding;
    public static final int GameInfoTopBar_textUnselectSize = R.styleable.GameInfoTopBar_textUnselectSize;
    public static final int GameInfoTopBar_textSelectSize = R.styleable.GameInfoTopBar_textSelectSize;
    /**
     * ArcImageView_arcHeight indexes only a TypedArray obtained with this array.
     */
    public static final int[] ArcImageView = R.styleable.ArcImageView;
    public static final int ArcImageView_arcHeight = R.styleable.ArcImageView_arcHeight;
}
