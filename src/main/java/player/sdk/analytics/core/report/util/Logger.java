/*
 * Thin static front over android.util.Log that puts every SDK message under one tag; notice logs
 * at info level, and warnWithCause and exception behave like warn and error with a throwable.
 */
package player.sdk.analytics.core.report.util;

import android.util.Log;

/**
 * Log of the analytics and exception report SDK, under one tag.
 */
public class Logger {
    /**
     * Every method logs under this tag, so filtering logcat by it shows all SDK output.
     */
    private static final String TAG = "ReportSdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void notice(String msg) {
        Log.i(TAG, msg);
    }

    public static void warnWithCause(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void exception(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
