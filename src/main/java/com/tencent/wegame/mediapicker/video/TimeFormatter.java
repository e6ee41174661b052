/*
 * Formats a count of seconds as hh:mm:ss, padding each field to two digits.
 */
package com.tencent.wegame.mediapicker.video;

public class TimeFormatter {

    public static String formatDuration(long duration) {
        // Hours are not capped: 3725 gives 01:02:05, and 360000 gives 100:00:00.
        long h = duration / 3600;
        long leaving = duration % 3600;
        long m = leaving / 60;
        long s = leaving % 60;
        String result = "";
        if (h < 10) {
            result += "0" + h;
        } else {
            result += "" + h;
        }
        result += ":";
        if (m < 10) {
            result += "0" + m;
        } else {
            result += "" + m;
        }

        result += ":";
        if (s < 10) {
            result += "0" + s;
        } else {
            result += "" + s;
        }
        return result;
    }

}
