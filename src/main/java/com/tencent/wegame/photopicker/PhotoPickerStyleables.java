/*
 * Aliases the mediapicker module's SquareRelativeLayout styleable array and its one attribute
 * index.
 */
package com.tencent.wegame.photopicker;

/** The attributes of a view kept at a height/width ratio (res/values/media_attrs.xml). */
public final class PhotoPickerStyleables {
    public static final int[] SquareRelativeLayout = com.tencent.wegame.mediapicker.R.styleable.SquareRelativeLayout;
    public static final int SquareRelativeLayout_heightWidthRatio = com.tencent.wegame.mediapicker.R.styleable.SquareRelativeLayout_heightWidthRatio;
}
