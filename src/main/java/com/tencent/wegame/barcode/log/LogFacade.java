/*
 * Forwards tagged debug, error, info and warn messages and throwables to the shared static logger,
 * dropping each call silently while it is null.
 */
package com.tencent.wegame.barcode.log;

public class LogFacade {
    /**
     * Assign it before the first log call; anything logged earlier is lost.
     */
    public static Logger logger;

    public static void debug(String tag, String msg) {
        if(logger !=null)
            logger.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        if(logger!=null)
            logger.error(tag, msg);
    }

    public static void info(String tag, String msg) {
        if(logger!=null)
            logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if(logger!=null)
            logger.warn(tag, msg);
    }

    public static void logException(Throwable throwable) {
        if(logger!=null)
            logger.logException(throwable);
    }
}
