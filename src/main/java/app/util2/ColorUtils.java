/*
 * Parses color strings into ARGB ints, returning a default for empty or unparseable input.
 */
package app.util2;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    public static int parseColor(String colorString) {
        return parseColor(colorString, Color.TRANSPARENT);
    }

    public static int parseColor(String colorString, int defaultColor) {
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }

        // Expands three-digit shorthand by doubling each digit, e.g. "#f0a" becomes "#ff00aa", a
        // form Color.parseColor accepts while it rejects the short one.
        if (colorString.charAt(0) == '#' && colorString.length() == 4) {
            char byteFirst = colorString.charAt(1);
            char byteSecond = colorString.charAt(2);
            char byteThree = colorString.charAt(3);

            colorString = "#" + byteFirst + byteFirst + byteSecond + byteSecond + byteThree + byteThree;
        }

        try {
            int parsedColor = Color.parseColor(colorString);
            return parsedColor;
        } catch (Exception e) {
            return defaultColor;
        }

    }

}
