/*
 * Reads a Uri query parameter as an int, with a default (-1 in the short form) when the parameter
 * is absent or cannot be parsed.
 */
package com.tencent.wegame.core.util;

import android.net.Uri;
import android.text.TextUtils;

import app.log2.Logger;

public class UriParamUtils {
    public static int getIntParam(Uri uri, String name) {
        return getIntParam(uri, name, -1);
    }

    public static int getIntParam(Uri uri, String name, int defaultValue) {
        if (null != uri && !TextUtils.isEmpty(name)) {
            // Values such as "abc" or "3000000000" throw NumberFormatException. Both are logged at
            // debug level, and the default is returned.
            try {
                String itemString = uri.getQueryParameter(name);
                if (!TextUtils.isEmpty(itemString)) {
                    return Integer.valueOf(itemString);
                }
            } catch (Exception e) {
                Logger.debug("UriParamsUtils", e.getMessage());
            }
        }

        return defaultValue;
    }
}
