/*
 * Builds WAV header bytes: numbers are written little-endian (low byte first), chunk ids as ASCII
 * bytes, and merge joins two arrays in order.
 */
package common.voice.audio.app.utils;

import java.nio.charset.StandardCharsets;

/** The recorder's byte helpers for the WAV header: little-endian numbers, ASCII chunk ids, joining. */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] stringToBytes(String s) {
        // Characters outside ASCII become the encoder's replacement byte '?'.
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] intToBytes(int v) {
        // Low byte first: 44100 (0x0000AC44) becomes 0x44, 0xAC, 0x00, 0x00.
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    public static byte[] shortToBytes(short v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    public static byte[] merge(byte[] a, byte[] b) {
        // The result holds all of a followed by all of b; neither input is changed.
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
