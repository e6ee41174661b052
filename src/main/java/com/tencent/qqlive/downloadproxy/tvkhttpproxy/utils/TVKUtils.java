/*
 * Static helpers around one shared host hook: after setUtils stores an ITVKUtils, printTag logs
 * through it, otherwise through Android's Log. The remaining methods are pure functions of their
 * arguments.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Helpers of the download proxy: the host's ITVKUtils, logging, record ids ("vid.format") and
 * lenient number parsing.
 */
public class TVKUtils {

    /**
     * Null until setUtils is called; setting it to null again sends logs back to Android's Log.
     */
    private static ITVKUtils utils;

    public static void setUtils(ITVKUtils value) {
        utils = value;
    }

    public static ITVKUtils getUtils() {
        return utils;
    }

    public static void printTag(String file, int line, int level, String tag, String msg) {
        if (utils != null) {
            // The host logger gets no line number, and the thread id is narrowed to an int.
            utils.printLog(file, level, (int) Thread.currentThread().getId(), tag, msg);
            return;
        }
        Log.println(level, TextUtils.isEmpty(tag) ? "TVKDownloadProxy" : tag, "[" + file + ":" + line + "] " + msg);
    }

    /** Bytes of a native record as UTF-8 text; null gives "". */
    public static String byteArrayToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * The vid is joined by string concatenation, so a null vid with format hd gives null.hd, and
     * ("abc", "hd") gives abc.hd.
     */
    public static String makeRecordID(Object vid, String format) {
        return vid + "." + format;
    }

    /** Splits a record id made by makeRecordID at its last dot; null when it holds none. */
    public static String[] getVidAndFormat(String recordId) {
        if (TextUtils.isEmpty(recordId)) {
            return null;
        }
        // The last dot is used so that a vid containing dots survives: "a.b.hd" splits into "a.b"
        // and "hd", while ".hd" and "abc." give null.
        int dot = recordId.lastIndexOf('.');
        if (dot <= 0 || dot == recordId.length() - 1) {
            return null;
        }
        return new String[]{recordId.substring(0, dot), recordId.substring(dot + 1)};
    }

    public static int optInt(Object value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" or an out-of-range
            // value returns the fallback.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static long optLong(Object value, long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String getMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte in 0..255, so it prints as exactly two
                // lowercase hex digits, and the digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
