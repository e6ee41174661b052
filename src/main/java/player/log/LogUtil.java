/*
 * Sends error and warning messages to Android Log, using the tag "GHAVPlayer" when the given tag
 * is null or empty.
 */
package player.log;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    public static void error(String tag, String tips) {
        Log.e(TextUtils.isEmpty(tag) ? "GHAVPlayer" : tag, tips);
    }

    public static void warn(String tag, String tips) {
        Log.w(TextUtils.isEmpty(tag) ? "GHAVPlayer" : tag, tips);

    }
}
