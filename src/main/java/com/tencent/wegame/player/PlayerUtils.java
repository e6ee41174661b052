/*
 * Null-tolerant UTF-8 conversions between okio.ByteString and String.
 */
package com.tencent.wegame.player;

/**
 * Conversions between okio.ByteString and String that tolerate null.
 */
public class PlayerUtils {

    public static String getString(okio.ByteString bs) {
        // A null ByteString yields an empty string.
        return getOrDefault(bs, "");
    }

    public static String getOrDefault(okio.ByteString bs, String defaultReturn) {
        if (bs == null) {
            return defaultReturn;
        }
        return bs.utf8();
    }


    public static okio.ByteString parse(String bs) {
        // Null maps to null rather than to an empty ByteString.
        if (bs == null) {
            return null;
        }
        return okio.ByteString.encodeUtf8(bs);
    }

}
