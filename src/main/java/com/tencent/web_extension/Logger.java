/*
 * Static logging helpers that forward to AppLog, with one-argument forms that fill in the fixed
 * tag "WebTrace". An exception becomes a single string holding its stack trace and each chained
 * cause, and that string is sent through the tagged logWarn.
 */
package com.tencent.web_extension;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.log3.AppLog;

/**
 * Log输出类
 */

public class Logger {

    public static void logInfo(String message) {
        logInfo("WebTrace", message);
    }

    public static void logWarn(String message) {
        logWarn("WebTrace", message);
    }

    public static void logError(String message) {
        logError("WebTrace", message);
    }

    public static void logInfo(String tag, String message) {
        AppLog.logDebug(tag, message);
    }

    public static void logWarn(String tag, String message) {
        AppLog.logError(tag, message);
    }

    public static void logError(String tag, String message) {
        AppLog.logInfo(tag, message);
    }

    public static void logException(Exception e) {
        logException("WebTrace", e);
    }

    public static void logException(String tag, Exception e) {
        logWarn(tag, getStackTraceString(e));
    }

    /**
     * Prints tr first, then walks getCause() until it reaches null, writing each cause's trace to
     * the same writer. An exception with one cause therefore yields two traces, in that order.
     */
    private static String getStackTraceString(Throwable tr) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            Throwable cause = tr.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            return sw.toString();
        } catch (Throwable t) {
            logWarn("class HeraTrace.java - method getAllStackInformation(Throwable) catch error " + t);
        }
        // Reached only when building the text threw, in which case callers log this fixed message
        // instead of a trace.
        return "unknown: get stack information error";
    }
}
