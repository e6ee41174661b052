/*
 * Thin wrappers over Logger: the one-argument variants use the fixed tag "ReactNativeLoader", and
 * every variant drops the call when tag or message is null or empty; logError turns an exception
 * and its causes into one text block logged at warn level.
 */
package app.loader.report;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.log2.Logger;

public class LoaderLog {

    public static void logInfo(String msg) {
        logInfo("ReactNativeLoader", msg);
    }

    public static void logWarn(String msg) {
        logWarn("ReactNativeLoader", msg);
    }

    public static void logDebug(String msg) {
        logDebug("ReactNativeLoader", msg);
    }

    public static void logVerbose(String tag, String msg) {
        // TextUtils.isEmpty treats null and "" alike, so neither is logged.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
            Logger.verbose(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
            Logger.info(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
            Logger.warn(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
            Logger.debug(tag, msg);
    }

    /**
     * 输出异常的详细堆栈信息
     */
    public static void logError(String type, Exception throwable) {
        String messages = getStackTrace(throwable);
        logWarn(type, messages);
    }


    /**
     * Prints the throwable's trace into an in-memory writer, then appends each cause's trace in
     * turn until getCause() returns null; the text is never empty, so logError reaches Logger
     * whenever its type is non-empty.
     */
    private static String getStackTrace(Throwable throwable) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            Throwable ca = throwable.getCause();
            while (ca != null) {
                ca.printStackTrace(pw);
                ca = ca.getCause();
            }
            pw.close();
            String traceContent = sw.toString();
            return traceContent;
        } catch (Throwable t) {
            logWarn("class HeraTrace.java - method getAllStackInformation(Throwable) catch error " + t);
            return "unknown: get stack information error";
        }
    }
}
