/* Stand-in for the Tencent Cloud SDK's log: writes to android.util.Log. */
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
