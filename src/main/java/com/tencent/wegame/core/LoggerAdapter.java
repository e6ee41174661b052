package com.tencent.wegame.core;

import app.log2.Logger;
import e.platform.log.core.AppLog;

/**
 * Routes Logger output to AppLog, keeping the level: d to debug, e to error, i to info, v to
 * verbose, w to warn.
 */
public class LoggerAdapter implements Logger.LogPrinter {

    @Override
    public void printException(Throwable e) {
        AppLog.logException(e);
    }

    @Override
    public void d(String tag, String str) {
        // Null messages become empty strings before they reach AppLog, the same in every level
        // method below.
        if (str == null) {
            str = "";
        }
        AppLog.debug(tag, str);
    }

    @Override
    public void e(String tag, String str) {
        if (str == null) {
            str = "";
        }
        AppLog.error(tag, str);
    }

    @Override
    public void i(String tag, String str) {
        if (str == null) {
            str = "";
        }
        AppLog.info(tag, str);
    }

    @Override
    public void v(String tag, String str) {
        if (str == null) {
            str = "";
        }
        AppLog.verbose(tag, str);
    }

    @Override
    public void w(String tag, String str) {
        if (str == null) {
            str = "";
        }
        AppLog.warn(tag, str);
    }

}
