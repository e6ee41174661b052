/*
 * Hashes byte arrays with a named MessageDigest algorithm, MD5 by default.
 */
package app.device2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static byte[] md5(byte[] bytes) {
        return digest(bytes, "MD5");
    }

    public static byte[] digest(byte[] bytes, String algorithm) {
        // Null or empty input is returned unchanged, not hashed; an unknown algorithm gives null.
        if (bytes == null || bytes.length == 0) return bytes;

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.reset();
            md.update(bytes);
            return md.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


}
