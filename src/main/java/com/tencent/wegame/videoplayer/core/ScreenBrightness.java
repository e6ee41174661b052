/*
 * Reads and sets screen brightness on a 0–255 scale. Below Android M, setBrightness writes the
 * system brightness setting as well as the window, and getBrightness reads the system setting
 * back. From M on, only the current window is changed, and the value is kept in a static cache and
 * in SharedPreferences. getBrightness returns the cached value first, then the stored preference,
 * then the system setting.
 */
package com.tencent.wegame.videoplayer.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightness {
    /**
     * -1 means nothing has been cached yet in this process. On M and later, getBrightness then
     * falls back to SharedPreferences.
     */
    private static int savedBrightness = -1;
    private static int brightnessMode = 0;

    public static int loadBrightnessMode(Context context) {
        try {
            brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    /**
     * Falls back to 128, the midpoint of 0–255, when the setting does not exist.
     */
    private static int getSystemBrightness(Activity context) {
        int defaultVal = 128;
        ContentResolver cr = context.getContentResolver();
        try {
            defaultVal = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {

        }
        return defaultVal;
    }

    public static void setBrightness(Activity activity, int brightness) {
        // Below M the system setting is written directly. Any failure on that path falls through
        // to the window-only path below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                if (loadBrightnessMode(activity) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads the mode that loadBrightnessMode stored in brightnessMode as a side
                // effect, and switches automatic mode to manual so the written value takes hold.
                if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                // Maps 0–255 to the window's 0–1 range. For example, 128 gives about 0.502.
                lp.screenBrightness = brightness / 255.0f;
                window.setAttributes(lp);
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                return;
            } catch (Throwable t) {

            }

        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 255.0f;
        window.setAttributes(lp);

        // Writes to SharedPreferences only when the value changes, so repeated calls while
        // dragging with the same value cost nothing. The write is asynchronous, through apply.
        if (savedBrightness != brightness) {
            savedBrightness = brightness;
            try {
                SharedPreferences settings = activity.getSharedPreferences("screenbrightness_setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("screenbrightness_new_key", brightness);
                editor.apply();
            } catch (Throwable t) {

            }
        }
    }

    public static int getBrightness(Activity activity) {
        int defaultVal = 128;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return getSystemBrightness(activity);
            }
            // The in-process cache is checked before SharedPreferences, so a value set in this
            // session wins without a disk read.
            if (savedBrightness != -1) {
                return savedBrightness;
            }
            SharedPreferences settings = activity.getSharedPreferences("screenbrightness_setting", Context.MODE_PRIVATE);
            defaultVal = settings.getInt("screenbrightness_new_key", getSystemBrightness(activity));
            return defaultVal;
        } catch (Throwable t) {

        }
        return defaultVal;
    }
}
