/*
 * Exposes one shared ITccCryptor whose encrypt and decrypt both go through run and differ only in
 * the cipher mode.
 */
package pelmelix.common;

import com.tencent.patchcore.ITccCryptor;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The dual-SIM SDK's shared services. Its cryptor encrypts with AES under the MD5 of the given key
 * (a null key uses the SDK's default key); a failure gives null.
 */
public class TMSCoreContext {
    /**
     * getBytes with no argument uses the platform's default charset.
     */
    private static final byte[] DEFAULT_KEY = "TMSDualCore".getBytes();

    private static final ITccCryptor tccCryptor = new ITccCryptor() {
        @Override
        public byte[] decrypt(byte[] sourceData, byte[] aesKey) {
            return run(Cipher.DECRYPT_MODE, sourceData, aesKey);
        }

        @Override
        public byte[] encrypt(byte[] plainTextData, byte[] aesKey) {
            return run(Cipher.ENCRYPT_MODE, plainTextData, aesKey);
        }
    };

    public static ITccCryptor getTccCryptor() {
        return tccCryptor;
    }

    private static byte[] run(int mode, byte[] data, byte[] aesKey) {
        try {
            // MD5 gives a 16-byte digest whatever the key's length, so any key becomes a valid
            // AES-128 key.
            byte[] key = MessageDigest.getInstance("MD5").digest(aesKey == null ? DEFAULT_KEY : aesKey);
            // With PKCS5 padding the output length rounds up to the next multiple of 16; for
            // example, 20 bytes become 32, and decrypting needs the same key.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
