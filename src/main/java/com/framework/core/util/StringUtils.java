package com.framework.core.util;

/**
 * String checks the older search box (search/SearchPage) calls.
 */
public class StringUtils {
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
