/*
 * Re-exports four dialog theme ids from R as constants, so other code can refer to them through
 * this class.
 */
package com.tencent.wegame.core;

/**
 * Themes of the core dialogs (BaseDialog, MenuDialog).
 */
public class AdsStyles {
    public static final int CommonDialogTheme = R.style.CommonDialogTheme;
    public static final int CommonMenuDialog = R.style.CommonMenuDialog;
    public static final int AdsDialog = R.style.AdsDialog;
    public static final int BaseProgressDialog = R.style.BaseProgressDialog;
}
