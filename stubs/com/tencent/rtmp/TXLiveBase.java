/*
 * Stand-in for the Tencent Cloud SDK's global settings (licence, log level, log sink). It keeps
 * what it is given; log lines written through log() go to the listener when one is set.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private static ITXLiveBaseListener listener;
    private static int logLevel;
    private static boolean consoleEnabled;
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    public String getLicenceUrl() {
        return licenceUrl;
    }

    public static void setConsoleEnabled(boolean enabled) {
        // Only stored; nothing here prints to logcat, whereas the SDK's console switch turns its
        // own logcat output on or off.
        consoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setListener(ITXLiveBaseListener l) {
        listener = l;
    }

    /** What the native SDK would print: handed to the listener at or above the set level. */
    static void log(int level, String module, String msg) {
        if (listener != null && level >= logLevel) {
            listener.OnLog(level, module, msg);
        }
    }
}
