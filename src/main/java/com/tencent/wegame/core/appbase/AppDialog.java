/*
 * Thin Dialog subclass whose two constructors pass through to Dialog, with or without a theme
 * resource id.
 */
package com.tencent.wegame.core.appbase;

import android.app.Dialog;
import android.content.Context;

/**
 * Base class of the app's dialogs.
 */
public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
    }

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
