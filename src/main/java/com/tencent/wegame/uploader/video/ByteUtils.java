package com.tencent.wegame.uploader.video;

public class ByteUtils {
    /**
     * Reads bytes[0..3] big-endian. Extra bytes are ignored, and fewer than four throws. {0,0,1,2}
     * gives 258.
     */
    public static int decodeInt(byte[] bytes) {
        return bytes[3] & 0xFF | (bytes[2] & 0xFF) << 8 | (bytes[1] & 0xFF) << 16 | (bytes[0] & 0xFF) << 24;
    }

    /**
     * Same layout as decodeInt but unsigned. The long cast before shifting keeps {0xFF,0,0,0} at
     * 4278190080 instead of -16777216.
     */
    public static long decodeLong(byte[] bytes) {
        return bytes[3] & 0xFF | (long) (bytes[2] & 0xFF) << 8L | (long) (bytes[1] & 0xFF) << 16L | (long) (bytes[0] & 0xFF) << 24L;
    }

    /**
     * Keeps only the low 16 bits, big-endian: 258 gives {0x01, 0x02}.
     */
    public static byte[] encode(int value) {
        byte[] result = new byte[2];
        result[1] = ((byte)(value & 0xFF));
        result[0] = ((byte)(value >> 8 & 0xFF));
        return result;
    }

    /**
     * Only the low 32 bits are written and higher bits are dropped, so decodeLong gets back only
     * values in 0..4294967295.
     */
    public static byte[] encode(long value) {
        byte[] result = new byte[4];
        result[3] = ((byte)(int)(value & 0xFF));
        result[2] = ((byte)(int)(value >> 8L & 0xFF));
        result[1] = ((byte)(int)(value >> 16L & 0xFF));
        result[0] = ((byte)(int)(value >> 24L & 0xFF));
        return result;
    }
}
