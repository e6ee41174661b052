package com.tencent.wegame.screen;

import android.content.res.Resources;

/**
 * Holds a static helper for reading the device's screen size. It needs no Context because it asks
 * the system Resources object for the metrics.
 */
public class ScreenUtils {
    /**
     * Returns the full display width in pixels as a float, ready for layout arithmetic.
     * Resources.getSystem() describes the whole device, not one window or a changed app
     * configuration, so split-screen or resized windows still get the physical width.
     */
    public static float getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
