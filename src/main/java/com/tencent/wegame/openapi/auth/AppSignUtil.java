/*
 * Helpers for checking a calling app: whether its package is installed, the MD5 of its first
 * signing certificate, and the MD5-based checksum it sends with its request. isSameBytes compares
 * a received checksum with one rebuilt by buildChecksum. md5Hex and toHexMd5 both produce 32
 * lowercase hex digits, each with its own loop.
 */
package com.tencent.wegame.openapi.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignUtil {
    /**
     * Returns true exactly when the package manager can resolve the package with no flags. A null
     * or empty name returns false before any lookup, and a NameNotFoundException is logged and
     * turned into false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Digests the whole buffer with MD5 and writes each of the 16 digest bytes as two lowercase
     * hex digits, 32 characters in all. If MD5 is unavailable the result is the empty string.
     */
    public static String md5Hex(byte[] buffer) {
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(buffer);
            byte[] b = md.digest();
            for (int i = 0; i < b.length; i++) {
                // Integer.toHexString drops leading zeros, so byte 0x0A gives "a", which is padded
                // to "0a" to keep every byte two characters wide.
                if (Integer.toHexString(0xFF & b[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & b[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & b[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    /**
     * Joins the request text (skipped when null), sdkVersion, the caller package and a fixed
     * nine-character suffix. It keeps the characters at indexes 1 to 8 and returns their MD5 as
     * the bytes of 32 lowercase hex digits. parseIntent checks against this value and
     * buildCallbackUri echoes it.
     */
    public static byte[] buildChecksum(String _request, int sdkVersion, String _callerPackage) {
        StringBuffer stringbuffer = new StringBuffer();
        if (null != _request) {
            stringbuffer.append(_request);
        }
        stringbuffer.append(sdkVersion);
        stringbuffer.append(_callerPackage);
        stringbuffer.append("mMcShCsTr");
        String sign = stringbuffer.toString();
        sign = sign.substring(1, 9);
        sign = toHexMd5(sign.getBytes());
        // Hex digits are ASCII, so this gives exactly 32 bytes.
        return sign.getBytes();
    }

    /**
     * Produces the same MD5 hex string as md5Hex, but through a digit lookup table. Any exception
     * leaves the result empty.
     */
    private static String toHexMd5(byte[] input) {
        // lowercase hexadecimal digits
        final char[] digits = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };

        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            byte[] tmp;
            tmp = md.digest();
            char[] str = new char[tmp.length * 2];
            int k = 0;

            for (byte byte0 : tmp) {
                // The byte is sign-extended to int, but masking after the shift keeps only the
                // high nibble. For example, byte -1 becomes 0xFFFFFFFF, shifts to 0x0FFFFFFF and
                // masks to 15, giving 'f'.
                str[k++] = digits[byte0 >>> 4 & 0xf];
                str[k++] = digits[byte0 & 0xf];
            }
            result = new String(str);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Hashes the first entry of the package's signature list with md5Hex. An unknown package gives
     * the empty string.
     */
    public static String getAppSignatureMd5(Context context, String appPackage) {
        try {
            return md5Hex(context.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares byte by byte. Null or empty arrays count as a mismatch, so even two empty arrays
     * compare false, and arrays of different length fail before the loop.
     */
    public static boolean isSameBytes(byte[] buff1, byte[] buff2) {
        if (buff1 == null || buff1.length == 0 || buff2 == null || buff2.length == 0) {
            return false;
        }
        if (buff1.length != buff2.length) {
            return false;
        }
        for (int i = 0; i < buff1.length; i++) {
            byte val1 = buff1[i];
            byte val2 = buff2[i];
            if (val1 != val2) {
                return false;
            }
        }
        return true;
    }
}
