// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Log): level-filtered logging routed to the
// installed LogImp (Xlog), or to android.util.Log when none is installed.
package com.tencent.mars.xlog;

public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * A single log method here; Mars' LogImp has one method per level carrying file, function,
     * line and thread details.
     */
    public interface LogImp {
        void log(int level, String tag, String msg);
    }

    private static int level = LEVEL_VERBOSE;
    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setLevel(int newLevel, boolean jni) {
        level = newLevel;
        if (jni) {
            Xlog.setLogLevel(newLevel);
        }
    }

    public static void v(String tag, String msg) { log(LEVEL_VERBOSE, tag, msg); }

    public static void d(String tag, String msg) { log(LEVEL_DEBUG, tag, msg); }

    public static void i(String tag, String msg) { log(LEVEL_INFO, tag, msg); }

    public static void w(String tag, String msg) { log(LEVEL_WARNING, tag, msg); }

    public static void e(String tag, String msg) { log(LEVEL_ERROR, tag, msg); }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        String msg = (format == null || format.isEmpty()) ? "" : String.format(format, obj);
        e(tag, msg + "  " + android.util.Log.getStackTraceString(tr));
    }

    private static void log(int msgLevel, String tag, String msg) {
        if (msgLevel < level) {
            return;
        }
        if (logImp != null) {
            logImp.log(msgLevel, tag, msg);
        } else {
            android.util.Log.println(android.util.Log.VERBOSE + msgLevel, tag, msg);
        }
    }
}
