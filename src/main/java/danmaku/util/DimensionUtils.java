/*
 * Converts dp and sp to pixels with the system Resources' display metrics rather than any app
 * context.
 */
package danmaku.util;

import android.content.res.Resources;

/**
 * Converts dp values to pixels with the system display density.
 */
public class DimensionUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5, which casts to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    /**
     * A text size in sp as pixels.
     */
    public static float sp(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /**
     * Sizes closer than a hundredth of a pixel count as equal.
     */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 0.01f;
    }
}
