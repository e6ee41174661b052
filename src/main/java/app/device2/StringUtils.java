package app.device2;

import app.log2.Logger;

/**
 * 常用的工具方法
 */
public class StringUtils {
    /**
     * Null, empty or non-numeric input is logged and yields defaultValue.
     */
    public static long parseLongOrDefault(String temp, long defaultValue) {
        try {
            return Long.parseLong(temp);
        } catch (NumberFormatException e) {
            Logger.error("StringUtils: parse long error, ", e.toString());
        }
        return defaultValue;
    }

    public static long parseLong(String temp) {
        return parseLongOrDefault(temp, 0);
    }

    public static boolean isNotBlank(String sdNumber) {
        // False for null, empty or whitespace-only text.
        return sdNumber != null && !sdNumber.isEmpty() && !sdNumber.trim().isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /** The text, or the fallback when it is null or empty. */
    public static String defaultIfEmpty(String text, String fallback) {
        return text == null || text.isEmpty() ? fallback : text;
    }

    /** The ids of a "[1,2]" list (as the mini-app service names its views); an empty array when there are none. */
    public static int[] parseArgs(String ids) {
        String list = ids == null ? "" : ids.replace("[", "").replace("]", "").trim();
        if (list.isEmpty()) {
            return new int[0];
        }
        String[] parts = list.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = (int) parseLong(parts[i].trim());
        }
        return result;
    }
}
