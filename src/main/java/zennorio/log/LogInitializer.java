/*
 * Sets up file logging once per process. It picks a log directory, configures CloudLog for INFO
 * and above with console echo off, and then points LogFacade at CloudLog. configure and init run
 * before the delegate swap, so facade calls reach CloudLog only after it has a file manager. If
 * CloudLog.init throws, the swap is skipped and, because initialized is already set, init is not
 * retried.
 */
package zennorio.log;

import android.content.Context;

import java.io.File;

public class LogInitializer {
    /**
     * Set before any work, so a second call returns at once even if the first one threw.
     */
    static boolean initialized = false;
    static String TAG = "ZennoRio LogWrapper";

    public static File getLogDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; the else branch
        // falls back to the internal files directory.
        File logDir = context.getExternalFilesDir("log");
        if (logDir != null) {
            boolean exists = true;
            // mkdir creates only the last path segment; its result is logged through the facade,
            // which at this point still uses the default logcat delegate.
            if (!logDir.exists()) exists = logDir.mkdir();
            LogFacade.info(TAG, "gamelink logDir1:" + logDir + ", logDir1Exists:" + exists);
        } else {
            logDir = new File(context.getFilesDir().getAbsolutePath() + "/log");
            boolean exists = true;
            if (!logDir.exists()) exists = logDir.mkdir();
            LogFacade.info(TAG, "gamelink logDir2:" + logDir + ", logDir2Exists:" + exists);
        }
        return logDir;
    }

    ///一次性方法
    public static void init(Context context) {
        if (initialized) return;
        initialized = true;
        final File logDir = getLogDir(context);
        // Both branches of getLogDir assign a non-null File, so this check always passes.
        if (logDir != null) {
            LogFacade.info(TAG, "gamelink init TLog");
            CloudLog.configure(true, false);
            // With an INFO threshold, facade debug and verbose calls are dropped by CloudLog.
            CloudLog.setMinLevel(CloudLog.LogLevel.INFO);
            CloudLog.init(logDir.toString(), "gamelink");
            LogFacade.DelegateHolder.setDelegate(new LogFacade.LogDelegate() {
                @Override
                public void info(String tag, String msg) {
                    CloudLog.info(tag, msg);
                }
                @Override
                public void debug(String tag, String msg) {
                    CloudLog.debug(tag, msg);
                }

                @Override
                public void verbose(String tag, String msg) {
                    CloudLog.verbose(tag, msg);
                }

                @Override
                public void warn(String tag, String msg) {
                    CloudLog.warn(tag, msg);
                }

                @Override
                public void error(String tag, String msg) {
                    CloudLog.error(tag, msg);
                }

                @Override
                public void flush() {
                    // Maps to flushAsync, so callers do not block on file I/O.
                    CloudLog.flushAsync();
                }
            });
        }
    }
}
