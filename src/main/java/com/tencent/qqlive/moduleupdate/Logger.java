/*
 * Routes log messages to an installed LogPrinter, or to Android's Log.i when none is set; empty
 * messages are dropped.
 */
package com.tencent.qqlive.moduleupdate;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    private static LogPrinter logger;

    public static void setLogger(LogPrinter logger) {
        Logger.logger = logger;
    }

    public static void log(String file, int line, int level, String tag, String format) {
        if (TextUtils.isEmpty(format)) {
            return;
        }

        String fileStr = TextUtils.isEmpty(file) ? "moduleupdate_default_name" : file;
        String tagStr = TextUtils.isEmpty(tag) ? "moduleupdate_default_tag" : fileStr;
        // Without a printer the level is ignored and each message is written at info level,
        // prefixed with a bracketed name and the line number.
        if(Logger.logger == null){
            try {
                Log.i(tag, String.format("[%s:%s] %s", tagStr, Integer.toString(line), format));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Logger.logger.printLog(tagStr, line, level, tag, format);
    }

}
