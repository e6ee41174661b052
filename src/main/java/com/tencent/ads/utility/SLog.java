/*
 * Thin wrapper over android.util.Log that drops every message while its flag is off.
 */
package com.tencent.ads.utility;

import android.util.Log;

/**
 * The ad SDK's log; silent unless AdSetting.enableAdLog(true) switched it on.
 */
public class SLog {

    private static final String TAG = "AdSDK";

    /**
     * False by default; only code in this package, such as AdSetting.enableAdLog, can set it.
     */
    static boolean enabled;

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Has no tag overload and always logs under "AdSDK".
     */
    public static void i(String message) {
        if (enabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void v(String message) {
        v(TAG, message);
    }

    public static void v(String tag, String message) {
        if (enabled) {
            Log.v(tag, String.valueOf(message));
        }
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
