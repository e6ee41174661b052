/*
 * Static helpers that change status and navigation bar window flags, each guarded by an API level
 * check or by reflection wrapped in try/catch. setStatusBarDark uses the standard light-status-bar
 * flag on API 23 and above and returns at once. Below that it tries a path gated by a system
 * property and then two reflection paths, and reports true if any of them succeeds.
 */
package com.tencent.wegame.core.appbase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.wegame.core.ColorRes2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtil {
    public static boolean setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Always true, so callers can OR it into a result.
        return true;
    }
    public static void makeStatusBarTransparent(Activity activity) {
        // Below API 21 nothing is changed, since setStatusBarColor needs that level.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // These flags let content draw under the status bar, and they replace the whole previous
        // visibility value. BaseActivity pairs this with setFitsSystemWindows on its content view.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static boolean setStatusBarDark(Activity activity, boolean bDark) {
        boolean result = false;
        if (activity == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int oldSystemUiVisibility = decorView.getSystemUiVisibility();
            // Read-modify-write keeps other flags, such as the layout flags from
            // makeStatusBarTransparent. bDark true sets the light-status-bar flag, which asks for
            // dark icons.
            int newSystemUiVisibility = bDark ? oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                    oldSystemUiVisibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decorView.setSystemUiVisibility(newSystemUiVisibility);
            return true;
        }

        if (isOppoStatusbarSupported()) {
            int vis = bDark ? 16 : 1638400;
            Window window = activity.getWindow();
            // These values replace the whole visibility rather than being ORed in, so flags set
            // earlier, such as those from makeStatusBarTransparent, are lost on this path.
            window.getDecorView().setSystemUiVisibility(vis);

            int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.addFlags(flag);
            int color = ContextCompat.getColor(activity, ColorRes2.C7);
            window.setStatusBarColor(color);
        }

        // Both reflection paths run whatever the earlier steps did, and any success makes the
        // result true.
        result |= setMiuiDarkIcons(activity, bDark);
        result |= setMeizuDarkIcons(activity, bDark);

        if (bDark) {
            // setTranslucentStatus returns true, so below API 23 a dark request always reports
            // success.
            result |= setTranslucentStatus(activity);
        }

        return result;
    }

    // 读取 ColorOS 版本号, 主版本 3 及以上返回 true
    private static boolean isOppoStatusbarSupported() {
        try {
            String version = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.build.version.opporom");
            // Only the first character left after removing v and V counts: V3.0 gives 3 and true,
            // V2.1 gives false, and a two-digit major such as 10 reads as 1. Any exception, such
            // as a non-digit first character, yields false.
            return Integer.parseInt(version.replaceAll("[vV]", "").substring(0, 1)) >= 3;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setMiuiDarkIcons(Activity activity, boolean bDark) {
        if (activity == null) {
            return false;
        }

        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is passed as the mask, so the value either sets that flag or clears it to 0
            // without touching other extra flags.
            extraFlagField.invoke(activity.getWindow(), bDark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean setMeizuDarkIcons(Activity activity, boolean bDark) {
        if (activity == null) {
            return false;
        }

        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (bDark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Writing the attributes back is what makes the window apply the changed field.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentNavigationFlag(Window win, boolean on) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // setAttributes reapplies the edited parameters; below API 19 the method returns before
        // reaching this.
        win.setAttributes(winParams);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusFlag(Window win, boolean on)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            return;
        }
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static void setStatusBarColor2(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent status was cleared just above, because with it set, or without this
            // flag, setStatusBarColor has no effect. Below API 21 the method does nothing.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
