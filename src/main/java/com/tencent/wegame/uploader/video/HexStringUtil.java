/*
 * Parses each two-character pair of the string's UTF-8 bytes as base-16, so "0aff" gives {10, -1}.
 * Null input, odd length or a non-hex pair is logged and yields an empty array.
 */
package com.tencent.wegame.uploader.video;

import android.util.Log;

public class HexStringUtil {
    public static byte[] hexToBytes(String hexString) {
        byte[] bytes = null;
        try {
            bytes = hexString.getBytes("UTF-8");
            int length = bytes.length;
            byte[] result = new byte[length / 2];
            for (int i = 0; i < length; i += 2) {
                String str = new String(bytes, i, 2, "UTF-8");
                result[(i / 2)] = ((byte)Integer.parseInt(str, 16));
            }
            bytes = result;
        } catch (Throwable e) {
            Log.e("SignatureUtil", "UnsupportedEncodingException", e);
            bytes = new byte[0];
        }
        return bytes;
    }
}
