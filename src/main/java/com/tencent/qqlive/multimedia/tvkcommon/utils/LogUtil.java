/*
 * Forwards info messages unchanged to TVKLog.info.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

/**
 * Log of the post-processing filters; goes through TVKLog.
 */
public class LogUtil {

    public static void info(String tag, String msg) {
        TVKLog.info(tag, msg);
    }
}
