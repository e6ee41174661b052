package danmaku.util;

import android.content.res.Resources;

/**
 * Converts dp values to pixels with the system display density.
 */
public class DimensionUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
