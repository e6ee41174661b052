// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the SDK's log, sent to android.util.Log
// until the app sets its own ILog.
package com.tencent.mm.opensdk.utils;

public final class Log {
    private static ILog impl;

    private Log() {
    }

    public static void setLogImpl(ILog log) {
        impl = log;
    }

    public static void i(String tag, String msg) {
        if (impl != null) {
            impl.i(tag, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (impl != null) {
            impl.e(tag, msg);
        } else {
            android.util.Log.e(tag, msg);
        }
    }
}
