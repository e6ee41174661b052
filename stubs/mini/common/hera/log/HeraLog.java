// Stand-in for the Hera mini-app framework's log (mini.common.hera.log.HeraLog): writes to logcat.
package mini.common.hera.log;

import android.util.Log;

public class HeraLog {
    private static final String TAG = "HeraLog";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
