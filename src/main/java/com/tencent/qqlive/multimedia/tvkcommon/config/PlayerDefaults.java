/*
 * Public, mutable static ints in a nested class. Any code can change them, and a change applies
 * process-wide to every later reader.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

/**
 * Fixed defaults of the player's own drawing.
 */
public class PlayerDefaults {

    /**
     * Subtitle layout on a reference screen of defaultScreenWidth px: text sizes in sp, margins and
     * line spacing in dp, line limits in characters.
     */
    public static class Values {
        public static int mainTextSize = 16;
        public static int subTextSize = 14;
        public static int topMargin = 10;
        public static int bottomMargin = 20;
        public static int sideMargin = 30;
        public static int lineSpacing = 2;
        public static int defaultScreenWidth = 1080;
        public static int chineseLineLimit = 20;
        public static int englishLineLimit = 40;
        public static int thaiLineLimit = 40;
    }
}
