/*
 * Produces file digests and renders digest bytes as lowercase hex. readFileBytes streams the file
 * through Md5Util.digest and fileToHex hex-encodes that result. fileSha1 feeds the file into a
 * SHA1 MessageDigest in 4096-byte chunks. Both hex helpers turn each byte into two characters from
 * the same 16-entry table. Errors are printed and swallowed, except an IOException thrown while
 * closing the stream in readFileBytes.
 */
package com.tencent.wegame.uploader.video;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import e.t.s.codec.Md5Util;

public class FileHashUtil {
    /**
     * Returns what Md5Util.digest produces for the file, not the file's contents. Any failure
     * while opening or digesting is printed and gives null. Only an exception from close reaches
     * the caller.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        byte[] result = null;
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            result = Md5Util.digest(stream);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return result;
    }

    /**
     * A null from readFileBytes makes toHexString hit a NullPointerException that it catches, so
     * an unreadable file yields an empty string here. Null comes back only when closing the stream
     * threw.
     */
    public static String fileToHex(File file) {
        String hexString = null;
        try {
            byte[] bytes = readFileBytes(file);
            hexString = toHexString(bytes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hexString;
    }

    public static String fileSha1(File file) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] buffer = new byte[4096];
            for (; ; ) {
                int read = stream.read(buffer);
                // For a non-empty buffer, read returns -1 only at end of file and never 0, so this
                // check stops the loop exactly at the end.
                if (read <= 0) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
            // The SHA-1 digest is 20 bytes, so the result is 40 lowercase hex characters.
            String result = toLowerHexString(digest.digest());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String toLowerHexString(byte[] bytes) {
        String hexString;
        try {
            char[] hexDigits = new char[16];
            hexDigits[0] = 48;
            hexDigits[1] = 49;
            hexDigits[2] = 50;
            hexDigits[3] = 51;
            hexDigits[4] = 52;
            hexDigits[5] = 53;
            hexDigits[6] = 54;
            hexDigits[7] = 55;
            hexDigits[8] = 56;
            hexDigits[9] = 57;
            hexDigits[10] = 65;
            hexDigits[11] = 66;
            hexDigits[12] = 67;
            hexDigits[13] = 68;
            hexDigits[14] = 69;
            hexDigits[15] = 70;
            int index = 0;
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The byte is sign-extended, and the masks keep both table indexes in 0..15. For
                // example, byte -1 becomes int -1, and both (-1 >>> 4) & 0xF and -1 & 0xF give 15.
                int value = bytes[i];
                // Two output characters are written per byte, high nibble first. Byte 0x3C writes
                // table entries 3 and then 12, and index advances by 2.
                int next = index + 1;
                chars[index] = hexDigits[(value >>> 4 & 0xF)];
                index = next + 1;
                chars[next] = hexDigits[(value & 0xF)];
            }
            hexString = new String(chars).toLowerCase();
        } catch (Throwable e) {
            e.printStackTrace();
            hexString = "";
        }
        return hexString;
    }

    private static String toHexString(byte[] bytes) {
        String hexString;
        try {
            char[] hexDigits = new char[16];
            hexDigits[0] = 48;
            hexDigits[1] = 49;
            hexDigits[2] = 50;
            hexDigits[3] = 51;
            hexDigits[4] = 52;
            hexDigits[5] = 53;
            hexDigits[6] = 54;
            hexDigits[7] = 55;
            hexDigits[8] = 56;
            hexDigits[9] = 57;
            hexDigits[10] = 65;
            hexDigits[11] = 66;
            hexDigits[12] = 67;
            hexDigits[13] = 68;
            hexDigits[14] = 69;
            hexDigits[15] = 70;
            int index = 0;
            // A null array throws NullPointerException here, which the catch turns into an empty
            // string.
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                int value = bytes[i];
                int next = index + 1;
                chars[index] = hexDigits[(value >>> 4 & 0xF)];
                index = next + 1;
                chars[next] = hexDigits[(value & 0xF)];
            }
            hexString = new String(chars);
        } catch (Throwable e) {
            e.printStackTrace();
            hexString = "";
        }
        // Lowercasing happens after the catch, so the output matches toLowerHexString: lowercase
        // text on success and an empty string on failure.
        return hexString.toLowerCase();
    }
}
