/*
 * Sends SDK log lines to Android's Log. Verbose and debug lines pass only while the static debug
 * flag is on; info, warn and error lines always pass. The short names (d, i, w, e) and log,
 * exception, logException and printStackTrace all forward to a few core methods, so a change to
 * one of those changes every alias.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.util.Log;

/**
 * Log of the video SDK: every line goes to logcat under the caller's tag; debug lines only while
 * debug logging is on.
 */
public class TVKLog {

    /**
     * Off until setDebugEnable(true) is called, and a single switch for the whole process.
     */
    private static boolean debugEnable = false;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void verbose(String tag, String msg) {
        if (debugEnable) {
            // String.valueOf keeps a null message from reaching Log, which logs it as "null"
            // instead.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        printException(tag, t);
    }

    public static void e(String tag, Throwable t) {
        printException(tag, t);
    }

    public static void printException(String tag, Throwable t) {
        // The throwable's toString becomes the message and its stack trace is appended; a null
        // throwable logs as "null".
        Log.e(tag, String.valueOf(t), t);
    }

    public static void exception(String tag, Throwable t) {
        printException(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        printException(tag, t);
    }

    public static void printStackTrace(String tag, Throwable t) {
        printException(tag, t);
    }
}
