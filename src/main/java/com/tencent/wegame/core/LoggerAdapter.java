/*
 * Bridges the Logger print interface to AppLog by forwarding each level to the matching AppLog
 * call.
 */
package com.tencent.wegame.core;

import app.log2.Logger;
import app.log3.AppLog;

public class LoggerAdapter implements Logger.LogPrinter {

    @Override
    public void printException(Throwable e) {
        // Exceptions go to AppLog's stack-trace logger, with no tag.
        AppLog.logStackTrace(e);
    }

    @Override
    public void debug(String tag, String str) {
        // A null message becomes an empty string before forwarding, and each level method below
        // repeats this guard.
        if (str == null) {
            str = "";
        }
        AppLog.logDebug(tag, str);
    }

    @Override
    public void error(String tag, String str) {
        if (str == null) {
            str = "";
        }
        AppLog.logError(tag, str);
    }

    @Override
    public void info(String tag, String str) {
        if (str == null) {
            str = "";
        }
        AppLog.logInfo(tag, str);
    }

    @Override
    public void verbose(String tag, String str) {
        if (str == null) {
            str = "";
        }
        AppLog.logVerbose(tag, str);
    }

    @Override
    public void warn(String tag, String str) {
        if (str == null) {
            str = "";
        }
        AppLog.logWarn(tag, str);
    }

}
