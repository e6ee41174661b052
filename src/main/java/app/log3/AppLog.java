/*
 * Wraps the Mars xlog library. A static block loads its native libraries, and initAppenderWithSize
 * opens the file appender and then installs Xlog as the implementation behind xlog's Log. The
 * logging methods pass tag and message on to that Log. setLevel maps the app's LogLevel onto
 * xlog's numeric levels, and flushLog pushes buffered entries out.
 */
package app.log3;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class AppLog {

    private static boolean loaded;

    static {
        // c++_shared is loaded before marsxlog, which depends on it. A failure of either load is
        // swallowed and leaves loaded false.
        if (!loaded) {
            try {
                System.loadLibrary("c++_shared");
                System.loadLibrary("marsxlog");
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
    }

    /**
     * 设置日志等级
     */
    public static void setLevel(LogLevel loggingLevel) {
        // ALL and VERBOSE both map to 0, DEBUG to 1 and ERROR to 4, while INFO, WARN, FATAL and
        // OFF fall to the default 2. A null loggingLevel makes the switch throw
        // NullPointerException.
        int level = 2;
        switch (loggingLevel) {
            case ALL:
                level = 0;
                break;
            case VERBOSE:
                level = 0; // ALL
                break;
            case DEBUG:
                level = 1;
                break;
            case ERROR:
                level = 4;
                break;
            default:
                level = 2;
                break;
        }

        // This line is logged before Xlog.setLogLevel runs, so the old level decides whether it
        // appears.
        logInfo("TLog", "level:" + loggingLevel + " , xloglevel:" + level);
        Xlog.setLogLevel(level);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logVerbose(String tag,  String msg) {
        Log.v(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        com.tencent.mars.xlog.Log.w(tag, msg);
    }


    /**
     * 初使化日志组件
     * @param isDebug 是否调试模式
     * @param logPath 文件保存路径
     *  @param namePrefix 文件前缀
     */
    public static void initAppender(Context context, boolean isDebug, String logPath, String namePrefix) {
        // Passing 0 as the alive time means setMaxAliveTime is skipped.
        initAppenderWithSize(context, isDebug, logPath,namePrefix, 0, 0);
    }

    /**
     * 初使化日志组件
     * @param isDebug 是否调试模式
     * @param logPath 文件保存路径
     *  @param namePrefix 文件前缀
     */
    public static void initAppenderWithSize(Context context, boolean isDebug, String logPath, String namePrefix, int maxFileSize, long maxAliveTime) {
        String SDCARD = logPath;
        // The app's private files directory plus "/xlog" is passed to appenderOpen as the cache
        // directory, and logPath as the log directory.
        String cachePath = context.getFilesDir()+"/xlog";

        // Debug mode writes synchronously from DEBUG level and echoes entries to the console.
        // Otherwise the appender writes asynchronously from INFO level without console output.
        if (isDebug) {
            com.tencent.mars.xlog.Log.setLevel(com.tencent.mars.xlog.Log.LEVEL_DEBUG, true);
            Xlog.appenderOpen(com.tencent.mars.xlog.Xlog.LEVEL_DEBUG, Xlog.AppednerModeSync, cachePath, SDCARD, namePrefix, maxFileSize, "");
            Xlog.setConsoleLogOpen(true);

        } else {
            Xlog.appenderOpen(com.tencent.mars.xlog.Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, cachePath, SDCARD, namePrefix, maxFileSize, "");
            Xlog.setConsoleLogOpen(false);
        }

        // Only a positive maxAliveTime is applied, and it goes to setMaxAliveTime; 0 leaves that
        // setting untouched.
        if (maxAliveTime > 0) {
            Xlog.setMaxAliveTime(maxAliveTime);
        }
        
        // Xlog is installed as Log's implementation last, after the appender is open, so that the
        // forwarding methods reach the file writer.
        Log.setLogImp(new Xlog());
    }


    public static void logDebug(String tag, String msg) {
        com.tencent.mars.xlog.Log.d(tag, msg);
    }


    public static void logException(String tag, String msg, Throwable exp) {
        // The stack trace goes on its own line after the message, so a single error entry holds
        // both.
        com.tencent.mars.xlog.Log.e(tag, msg + "\n" + android.util.Log.getStackTraceString(exp));
    }

    public static void logStackTrace(Throwable exp) {
        com.tencent.mars.xlog.Log.printErrStackTrace("", exp, "", null);
    }

    /**
     * 刷新日志数据
     * @param sync 是否同步刷新
     */
    public static void flushLog(boolean sync) {
        // With sync true the call waits for buffered entries to be written; with false the flush
        // runs in the background.
        Xlog.appenderFlush(sync);
    }

}
