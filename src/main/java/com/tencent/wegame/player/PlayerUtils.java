package com.tencent.wegame.player;

/**
 * Conversions between l.f_2 and String that tolerate null.
 */
public class PlayerUtils {

    public static String getString(l.f_2 bs) {
        return getOrDefault(bs, "");
    }

    public static String getOrDefault(l.f_2 bs, String defaultReturn) {
        if (bs == null) {
            return defaultReturn;
        }
        // Non-null values are turned into text by bs.i(); null gives defaultReturn.
        return bs.i();
    }


    public static l.f_2 parse(String bs) {
        if (bs == null) {
            // Null in gives null out rather than an empty value.
            return null;
        }
        return l.f_2.d(bs);
    }

}
