/*
 * Static logging hooks with empty bodies, so calls such as the MD5 failure report in
 * LocalDownloadService have no effect.
 */
package com.tencent.priveza.downloadservice;

public class DownloadLogger {
    public static void logDebug(String message, boolean withStack) {

    }

    public static void logError(String message, boolean withStack, Throwable throwable) {

    }

    public static void logWarning(String message, boolean withStack) {

    }
}
