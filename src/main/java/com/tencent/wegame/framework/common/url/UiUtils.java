/*
 * Window and layout helpers: a cached status bar height, clamping, two-point linear interpolation
 * with a mode for each side, status bar icon contrast and screen width. Static state is shared by
 * all callers: the cached height and two Booleans recording whether each reflective dark-mode path
 * worked, so a path that has thrown is not tried again in this process.
 */
package com.tencent.wegame.framework.common.url;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @ClassName: UiUtils
 */
public class UiUtils {
    /**
     * Pixels, 0 until fetched; since the cache is only kept once the value exceeds 0.1, a lookup
     * that returns 0 is retried on every call.
     */
    private static float statusBarHeight;
    /**
     * null means not yet tried, true that the last attempt worked, false that it threw and is
     * skipped from then on.
     */
    private static Boolean miuiDarkModeFlag;
    private static Boolean meizuDarkModeFlag;

    public static float clamp(float value, float min, float max) {
        // If min exceeds max, min is returned, e.g. clamp(5, 3, 1) gives 3.
        return Math.max(min, Math.min(value, max));
    }

    public static float getStatusBarHeight(Context context) {
        if (statusBarHeight <= 0.1f) {
            statusBarHeight = fetchStatusBarHeight(context);
        }

        return statusBarHeight;
    }

    private static int fetchStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reads the platform's internal resource id for the status bar height by reflection
            // and converts it to pixels; any failure yields 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * CLAMP pins to the nearer output end, IDENTITY returns x unchanged, and EXTEND keeps the
     * straight-line value, since interpolate has no branch for it.
     */
    public enum Extrapolation {
        CLAMP,
        IDENTITY,
        EXTEND,
    }

    public static float interpolate(float x, float[] input, float[] output, Extrapolation left, Extrapolation right) {
        // Straight line through (input[0], output[0]) and (input[1], output[1]), so the two inputs
        // must differ; e.g. x 15, input 0..10, output 0..100 gives 150, which CLAMP turns into 100
        // and IDENTITY into 15.
        float position = (output[1] - output[0]) * (x - input[0]) / (input[1] - input[0]) + output[0];

        int result = compareToRange(x, input);
        if (result == -1) {
            if (left == Extrapolation.CLAMP) {
                position = output[0];
            } else if (left == Extrapolation.IDENTITY) {
                position = x;
            }
        } else if (result == 1) {
            if (right == Extrapolation.CLAMP) {
                position = output[1];
            } else if (right == Extrapolation.IDENTITY) {
                position = x;
            }
        }

        return position;
    }

    public static float interpolate(float x, float[] input, float[] output, Extrapolation edge) {
        return interpolate(x, input, output, edge, edge);
    }

    private static int compareToRange(float x, float[] input) {
        // Descending ranges are handled too: for input 10..0, x 12 lies past input[0] and returns
        // -1.
        if (input[0] <= input[1]) {
            if (x < input[0]) {
                return -1;
            }
            if (x > input[1]) {
                return 1;
            }
            return 0;
        } else {
            if (x > input[0]) {
                return -1;
            }
            if (x < input[1]) {
                return 1;
            }
            return 0;
        }
    }

    public static void setStatusBarDarkMode(boolean darkMode, Window window) {
        if (miuiDarkModeFlag == null || miuiDarkModeFlag) {
            try {
                // Set false before the attempt so any exception leaves this path disabled; only a
                // full success sets it back to true.
                miuiDarkModeFlag = false;
                Class<?> clazz = window.getClass();
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                // setExtraFlags takes a value and a mask: passing the flag as both sets the bit,
                // and passing 0 with it as the mask clears it.
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    method.invoke(window, darkModeFlag, darkModeFlag);//通过这里修改状态栏字体颜色
                } else {
                    method.invoke(window, 0, darkModeFlag);
                }
                miuiDarkModeFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (meizuDarkModeFlag == null || meizuDarkModeFlag) {
            try {
                meizuDarkModeFlag = false;
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Reads the flag bit from a private static field and the window's flag word from
                // its attributes, sets or clears the bit, then writes the attributes back.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                meizuDarkModeFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0 以后可以对状态栏颜色直接修改
            if (darkMode) {
                // setSystemUiVisibility replaces the whole visibility value; LIGHT_STATUS_BAR
                // switches to dark icons and LAYOUT_FULLSCREEN lets content draw under the status
                // bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            // Below M only dark mode changes anything, by making the status bar translucent; light
            // mode leaves the window as it is.
            if (darkMode) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
