/*
 * Static logging facade whose level methods pass the tag and message straight through.
 */
package app.log;

import app.log2.Logger;

/**
 * Static log calls of the remote-play code; they go to app.log2.Logger.
 */
public class AppLog {

    public static void verbose(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        // The throwable is flattened with toString, so only its class and message are logged, not
        // the stack. For example, "load failed" with IOException("timeout") gives "load failed:
        // java.io.IOException: timeout".
        Logger.error(tag, msg + ": " + e);
    }

    public static void printException(Throwable e) {
        Logger.printException(e);
    }
}
