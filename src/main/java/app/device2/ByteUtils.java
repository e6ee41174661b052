/*
 * Converts a long to big-endian bytes and computes a checksum with polynomial 0x1021, seeded from
 * the low 32 bits of a size.
 */
package app.device2;

import java.nio.ByteBuffer;

public class ByteUtils {
    public static byte[] toBytes(long val) {
        byte[] b = new byte[8];
        // Big-endian: the lowest byte goes last, e.g. 0x0102 gives 0,0,0,0,0,0,1,2.
        for (int i = 7; i >= 0; --i) {
            b[i] = (byte) (val & 0xFF);
            val >>= 8;
        }
        return b;
    }

    public static long crc16(long size, byte[] bytes) {
        byte[] tempBuffer = ByteUtils.toBytes(size);
        int crc = ByteBuffer.wrap(tempBuffer, 4, 4).getInt();

        for (int j = 0; j < bytes.length; ++j) {
            byte b = bytes[j];
            for (int i = 0x80; i != 0; i /= 2) {
                if ((crc & 0x8000) != 0) {
                    crc = crc * 2 ^ 0x1021;
                } else {
                    crc = crc * 2;
                }

                if ((b & i) != 0) {
                    crc = crc ^ 0x1021;
                }

            }
        }
        // The int is widened and taken as unsigned 32 bits; e.g. size 0 and bytes {0x01} keep crc
        // at 0 until the last bit, which gives 0x1021.
        long ret = crc;
        return ret & 0xFFFFFFFFL;
    }
}
