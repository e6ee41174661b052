/*
 * Receiver interface: LogFacade forwards each tagged message and each throwable to it.
 */
package com.tencent.wegame.barcode.log;

public interface Logger {
    void debug(String tag, String msg);

    void error(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void logException(Throwable throwable);
}
