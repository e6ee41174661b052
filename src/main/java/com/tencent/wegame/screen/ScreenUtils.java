package com.tencent.wegame.screen;

import android.content.res.Resources;

/**
 * Holds static helpers for the device's screen size and density. They need no Context because they ask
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

    /**
     * Converts dp to whole pixels with the device density, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }
}
