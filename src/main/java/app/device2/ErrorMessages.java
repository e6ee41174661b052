/*
 * Formats a code as decimal plus hex, e.g. 255 as "255(0xff)" and -1 as "-1(0xffffffff)".
 */
package app.device2;

public class ErrorMessages {

    public static String toDecimalAndHex(int errorCode) {
        return String.valueOf(errorCode) + "(0x" + Integer.toHexString(errorCode) + ")";
    }
}
