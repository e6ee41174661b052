package com.tencent.tmsdualcore.cores.tcc;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import pelmelix.common.TMSCoreContext;

public class TccCryptor {
    /**
     * 静态加密工具方法
     *
     * @param buf    待加密的数据
     * @param aesKey 用于加密的AESKEY
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] buf, byte[] aesKey) {
        // Delegates to the shared cryptor held by TMSCoreContext; null or empty input handling is
        // whatever that cryptor does.
        return TMSCoreContext.getTccCryptor().encrypt(buf, aesKey);
    }

    /**
     * 静态加密工具方法
     *
     * @param buf     待加密的数据
     * @param aesKey  用于加密的AESKEY
     * @return 加密后的数据
     */
    @Deprecated
    public static byte[] encrypt(Context context, byte[] buf, byte[] aesKey) {
        return TMSCoreContext.getTccCryptor().encrypt(buf, aesKey);
    }


    /**
     * 静态解密工具方法
     *
     * @param buf    待解密数据
     * @param aesKey 用于解密的AESKEY
     * @return 解密后数据
     */
    public static byte[] decrypt(byte[] buf, byte[] aesKey) {
        return TMSCoreContext.getTccCryptor().decrypt(buf, aesKey);
    }

    /**
     * 静态解密工具方法
     *
     * @param buf     待解密数据
     * @param aesKey  用于解密的AESKEY
     * @return 解密后数据
     */
    @Deprecated
    public static byte[] decrypt(Context context, byte[] buf, byte[] aesKey) {
        return TMSCoreContext.getTccCryptor().decrypt(buf, aesKey);
    }

    /**
     * A null input throws NullPointerException, while a null key is passed on as a null byte
     * array.
     */
    public static String encrypt(String input, String aesKey) {
        // Both strings are encoded with the platform default charset; the ciphertext is decoded as
        // ISO-8859-1, one char per byte, so getBytes(ISO-8859-1) gives decrypt its bytes back.
        return new String(TMSCoreContext.getTccCryptor().encrypt(
                input.getBytes(), aesKey == null ? null : aesKey.getBytes()), StandardCharsets.ISO_8859_1);
    }
}
