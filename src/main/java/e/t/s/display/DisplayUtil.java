package e.t.s.display;

import android.content.Context;

public final class DisplayUtil {
    /**
     * dip转像素
     * 
     * @param context
     *            Context
     * @param pxValue
     *            float
     * @return int
     */
    public static int dipToPx(Context context, float pxValue) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 1.5
        // gives 15.
        return (int) (0.5D + (double) pxValue * context.getResources().getDisplayMetrics().density);
    }
}
