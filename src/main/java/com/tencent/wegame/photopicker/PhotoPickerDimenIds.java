/*
 * Two dimension ids held as int literals rather than read from R.
 */
package com.tencent.wegame.photopicker;

/** Dimension ids the crop screen's title bar reads (text sizes T3 and T4, as in MediaPickerDimens). */
public final class PhotoPickerDimenIds {
    public static final int T3 = 2131165212;
    public static final int T4 = 2131165213;
}
