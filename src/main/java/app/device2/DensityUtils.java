/*
 * Screen-size queries and dp/px conversions. Activity methods read the default display's metrics
 * through the window manager, and Context methods read the resources' display metrics. dpToPx and
 * pxToDp use the system resources' density, independent of any context. Each conversion rounds its
 * own way, so the two dp2px overloads can differ by a pixel for the same dp.
 */
package app.device2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DensityUtils {

    public static DisplayMetrics getDisplayMetrics2(Activity act) {
        DisplayMetrics metric = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    public static int getOrientedHeight(Activity act) {
        // Landscape returns heightPixels and portrait widthPixels, so with metrics that follow the
        // rotation this is the shorter edge.
        return isLandscape(act) ? getScreenHeight(act) : getScreenWidth(act);
    }

    public static int getScreenHeight(Activity act) {
        DisplayMetrics metric = getDisplayMetrics2(act);
        return metric.heightPixels;
    }

    public static int getScreenWidth(Activity act) {
        DisplayMetrics metric = getDisplayMetrics2(act);
        return metric.widthPixels;
    }

    public static int getContextScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetricsOf(context);
        return dm.widthPixels;
    }

    public static boolean isLandscape(Context act) {
        return act.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm = getDisplayMetricsOf(context);
        return dm.density;
    }

    public static int getContextScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetricsOf(context);
        return dm.heightPixels;
    }

    public static DisplayMetrics getDisplayMetricsOf(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Truncates: with density 1.5, 3 dp gives 4.5 and so 4.
        return (int) (dp * displayMetrics.density);
    }

    public static int pxToDp(float px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Rounds to nearest: with density 2.0, 5 px gives 2.5 + 0.5 = 3.
        return (int) (px / displayMetrics.density + 0.5f);
    }

    public static float dpToPxFloat(Context context, float dp) {
        // Adds 0.5 without truncating, so density 2.0 and 3 dp give 6.5.
        return getDensity(context) * dp + 0.5f;
    }

    public static int getRealScreenHeight(Context ctx) {
        final WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        try {
            // getRealHeight is called reflectively
            final Class<?> clz = Class.forName("android.view.Display");
            final Method method = clz.getMethod("getRealHeight");
            // getRealHeight is looked up on android.view.Display at run time; any failure falls
            // back to the resources' heightPixels.
            return (Integer) method.invoke(display);
        } catch (Exception e) {
            e.printStackTrace();
            return getContextScreenHeight(ctx);
        }
    }

    @Deprecated
    public static int dpToPxWithContext(Context context, float dp) {
        float density = getDensity(context);
        // Rounds to nearest: density 1.5 and 3 dp give 5.
        return (int) (density * dp + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPxWithContext(context, dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }
}
