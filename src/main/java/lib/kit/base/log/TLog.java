/*
 * Thin static wrappers that pass the tag and message straight to android.util.Log at verbose and
 * error levels.
 */
package lib.kit.base.log;

import android.util.Log;

/** Tagged log lines of the image screens: verbose and error. */
public final class TLog {
    private TLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
