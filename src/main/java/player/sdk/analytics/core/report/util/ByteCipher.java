/*
 * Stateless symmetric stream cipher with a fixed built-in key; every call rebuilds the key
 * schedule, so encrypt and decrypt are the same XOR and applying it twice returns the input.
 */
package player.sdk.analytics.core.report.util;

/**
 * RC4 over the report bodies and stored event contents ("rc4" in Content-Encoding). The same call
 * encrypts and decrypts.
 */
public class ByteCipher {

    private static final byte[] KEY = "player_odk_report".getBytes();

    public static byte[] encrypt(byte[] data) {
        return rc4(data);
    }

    public static byte[] decrypt(byte[] data) {
        return rc4(data);
    }

    private static byte[] rc4(byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key scheduling: 256 swaps driven by the key bytes, which repeat cyclically through i %
        // KEY.length.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (KEY[i % KEY.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        // Each output byte is the input byte XOR the next keystream byte; output length always
        // equals input length, and an empty input gives an empty array.
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
