/*
 * Computes MD5 digests of strings and streams through one lazily created, shared MessageDigest,
 * and renders digest bytes as lowercase hex. getDigest and every method that uses the shared
 * instance are synchronized on the class, so no two calls feed it at once. Each call ends with
 * digest(), which also resets the instance for the next caller.
 */
package e.t.s.codec;

import app.log3.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 */
public final class Md5Util {
    private static MessageDigest digest;

    private static synchronized MessageDigest getDigest() {
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("md5");
            } catch (NoSuchAlgorithmException nsae) {
                AppLog.logStackTrace(nsae);
                // Nothing is cached on failure, so the next call tries the lookup again.
                return null;
            }
        }
        return digest;
    }

    /**
     * 计算字符串的md5值
     * 
     * @param s
     *            需要计算的字符
     * @return 所有字符的md5值
     */
    public static String md5String(final String s) {
        return toHexString(md5Bytes(s));
    }

    /**
     * 计算流的md5值
     * 
     * @param in
     *            InputStream
     * @return 流的md5值
     */
    public static synchronized byte[] digest(final InputStream in) {
        // The shared digest is used under the class lock, so callers never share its state at once.
        MessageDigest digest = getDigest();
        if (digest == null) {
            // Callers get an Error rather than a null result when MD5 is unavailable.
            throw new IllegalAccessError("no md5 algorithm");
        }

        DigestInputStream dis = null;
        byte buffer[] = new byte[1024];
        try {
            dis = new DigestInputStream(in, digest);
            // Each read feeds the bytes through the shared digest. The loop ends when read returns
            // -1 at end of stream.
            while (dis.read(buffer) >= 0) {
            }
        } catch (IOException e) {
        } finally {
            if (dis != null) {
                try {
                    // Closing the DigestInputStream also closes the caller's stream.
                    dis.close();
                } catch (IOException e) {
                }
            }
        }

        return digest.digest();
    }

    /**
     * 计算字符串的md5
     * 
     * @param text
     *            字符串
     * @return 字符串md5的结果
     */
    public static synchronized byte[] md5Bytes(final String text) {
        // Null or empty text gives null, and md5String then returns null as well, because
        // toHexString returns null for null input.
        if (text == null || text.length() == 0) {
            return null;
        }
        MessageDigest digest = getDigest();
        if (digest == null) {
            throw new IllegalAccessError("no md5 algorithm");
        }

        // Text is encoded with the platform default charset, so non-ASCII text can hash
        // differently where that charset differs.
        return digest.digest(text.getBytes(Charset.defaultCharset()));
    }

    /**
     * 将字节数组转换成16进制结果的字符串
     * 
     * @param bytes
     *            String字节数组
     * @return byte[]数组的16进制字符串
     */
    public static String toHexString(final byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0 to 255. For example, byte -1 becomes 255 and
            // renders as "ff".
            int byteInt = bytes[i] & 0xff;

            // Pads single-digit values so each byte takes two characters. For example, 0x0a
            // renders as "0a" rather than "a".
            if (byteInt < 0x10) {
                buff.append("0");
            }
            buff.append(Integer.toHexString(byteInt));
        }

        return buff.toString();
    }

}
