/*
 * Turns bytes into uppercase hex, two characters per byte, e.g. {0x0A, (byte) 0xFF} gives "0AFF";
 * null gives null and an empty array gives "".
 */
package app.device2;

public class HexUtils {
    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        int cnt = 0;
        char[] hexChars = new char[bytes.length * 2];

        for (byte b : bytes) {
            // Masking with 0xFF drops sign extension, so a negative byte such as -1 maps to FF.
            int v = b & 0xFF;
            hexChars[cnt++] = HEX_DIGITS[v >>> 4 & 0x0F];
            hexChars[cnt++] = HEX_DIGITS[v & 0x0F];
        }

        return new String(hexChars);
    }
}
