package com.tencent.qqlive.multimedia.tvkplayer.logic;

/**
 * Small rules the player logic shares.
 */
public class PlayerLogicUtils {

    /** The number in text, or fallback when it is empty or not a number. */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
