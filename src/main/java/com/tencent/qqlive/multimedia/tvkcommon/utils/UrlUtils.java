/*
 * Two static helpers that never throw on a null url: getParam reads one decoded query value, and
 * isLocalUrl tells file paths apart from other schemes.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.net.Uri;

/**
 * Play-url helpers: a query parameter's value, and whether a url names a local file.
 */
public class UrlUtils {

    /** The value of name in the url's query, or "" when the url or the parameter is missing. */
    public static String getParam(String url, String name) {
        if (url == null || name == null) {
            return "";
        }
        try {
            String value = Uri.parse(url).getQueryParameter(name);
            return value == null ? "" : value;
        } catch (Exception e) {
            // Uri.getQueryParameter throws for an opaque uri such as "mailto:x", and that case
            // ends here as "".
            return "";
        }
    }

    /** A file path or a file:// url (a downloaded video) rather than a network one. */
    public static boolean isLocalUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        return url.startsWith("/") || url.toLowerCase().startsWith("file://");
    }
}
