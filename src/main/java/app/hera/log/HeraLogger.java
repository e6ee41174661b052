/*
 * Static logging facade with two overloads per level: the one-argument form logs under the fixed
 * "Hera" tag, and the two-argument form passes the caller's tag through. Nothing is filtered or
 * formatted here; all level handling belongs to app.log2.Logger.
 */
package app.hera.log;

import app.log2.Logger;

/**
 * Mini-app framework log: lines go to the app's Logger under the "Hera" tag, or under the tag given.
 */
public class HeraLogger {

    private static final String TAG = "Hera";

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String msg) {
        Logger.info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String msg) {
        Logger.warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void error(String msg) {
        Logger.error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
