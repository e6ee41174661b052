/*
 * Static front over android.util.Log with a caller-chosen tag per message; logException logs at
 * error level with the throwable's stack trace.
 */
package pritalia;

import android.util.Log;

/**
 * The dual-SIM SDK's log, written to logcat.
 */
public final class DebugLog {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
