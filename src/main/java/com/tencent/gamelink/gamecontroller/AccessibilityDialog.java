/*
 * Static helpers reading the current screen size in pixels; the private constructor prevents
 * instances.
 */
package com.tencent.gamelink.gamecontroller;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers the pad views scale their pointer input with.
 */
public final class AccessibilityDialog {
    private AccessibilityDialog() {
    }

    public static int getScreenWidth(Context context) {
        // Reads the context's current metrics, so the values follow rotation; a null context
        // throws.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
