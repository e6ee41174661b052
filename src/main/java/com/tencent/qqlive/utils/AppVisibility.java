/*
 * Reports app visibility as the inverse of a background flag that starts false.
 */
package com.tencent.qqlive.utils;

public class AppVisibility {
    static {
        new WeakListenerList<>();
    }

    private static boolean background = false;

    public static boolean isVisible() {
        return !background;
    }
}
