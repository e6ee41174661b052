/*
 * Encrypts and decrypts byte arrays with XXTEA over 32-bit words. encrypt packs the bytes
 * little-endian into ints, appends the byte count as an extra word, enciphers, and writes out
 * every word. decrypt deciphers, then uses the recovered last word to cut off padding and the
 * length word. Both sides must use the same key bytes, which are read as four words and
 * zero-padded when shorter. encipher and decipher overwrite and return the array they are given.
 */
package app.hera;

/**
 * Corrected Block TEA (XXTEA) for data of arbitrary length.
 */
public class TeaCipher {

    /**
     * Decrypts data whose last word holds the original length.
     *
     * @return the plain bytes, or null if the stored length is invalid
     */
    public static byte[] decrypt(byte[] data, byte[] key) {

        // Empty input comes back as the same array. This matches encrypt, which returns empty
        // input without adding a length word.
        if (data.length == 0) {
            return data;
        }
        // No length word is added here, because the ciphertext's own last word, once deciphered,
        // is the length that encrypt appended.
        int[] v = toIntArray(data, false);
        int[] k = toIntArray(key, false);
        v = decipher(v, k);
        // Passing true makes toByteArray check that length and trim to it. A wrong key or damaged
        // input that yields an out-of-range length gives null.
        return toByteArray(v, true);
    }

    /**
     * Encrypts data, appending its length as an extra word before enciphering.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {

        if (data.length == 0) {
            return data;
        }
        // Passing true appends the byte count, so even one byte becomes two words, which meets
        // encipher's two-word minimum. For example, 5 bytes become two data words plus the word 5.
        int[] v = toIntArray(data, true);
        int[] k = toIntArray(key, false);
        v = encipher(v, k);
        // Every word is written out, so the output holds 4 × (ceil(len/4) + 1) bytes; 5 input
        // bytes give 12.
        return toByteArray(v, false);
    }

    /**
     * Encrypt the data block v in place using the symmetric key k.
     * 
     * @param v the data block to encrypt
     * @param k the symmetric key to use
     * @return the encrypted data block
     */
    public static int[] encipher(int v[], int k[]) {
        int n = v.length - 1;
        if (n < 1) return v; // requires at least two 32-bit words
        int z = v[n], y = v[0], sum = 0, e;
        int DELTA = 0x9e3779b9;
        int q, p;
        if (k.length < 4) {
            // pad the key to four words with zeros
            int[] tmp = new int[4];
            System.arraycopy(k, 0, tmp, 0, k.length);
            k = tmp;
        }

        // basic cycle start
        q = 6 + 52 / (n + 1);

        // Runs 6 + 52/(n+1) rounds, where n+1 is the word count. For example, 2 words give 32
        // rounds, 4 words give 19, and 53 or more give 6.
        while (0 != (q--)) {
            sum += DELTA;
            // e combines with p & 3 to choose the key word for each step. Only k[0..3] are ever
            // read, so key bytes beyond the sixteenth have no effect.
            e = (sum >>> 2) & 3;

            // Each word is mixed with its already-updated left neighbour z and its not-yet-updated
            // right neighbour y. Because the order matters, decipher must walk the words
            // backwards.
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                v[p] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
                z = v[p];
            }

            y = v[0];
            // After the loop p equals n, so the last word wraps around and takes v[0] as its right
            // neighbour.
            z = v[n] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
        }
        // basic cycle end

        return v;
    }


    /**
     * Decrypt the data block v in place using the symmetric key k.
     * 
     * @param v the data block to decrypt
     * @param k the symmetric key to use
     * @return the decrypted data block
     */
    public static int[] decipher(int v[], int k[]) {
        int n = v.length - 1;
        if (n < 1) return v; // requires at least two 32-bit words
        int z = v[n - 1], y = v[0], sum, e;
        int DELTA = 0x9e3779b9;
        int p, q;
        if (k.length < 4) {
            // pad the key to four words with zeros
            int[] tmp = new int[4];
            System.arraycopy(k, 0, tmp, 0, k.length);
            k = tmp;
        }

        // basic cycle start
        q = 6 + 52 / (n + 1);
        // sum starts where encipher's sum ended after q additions, modulo 2^32. Since DELTA is
        // odd, no smaller multiple of it wraps to 0, so the loop stops after exactly q rounds.
        sum = q * DELTA;
        while (sum != 0) {
            e = (sum >>> 2) & 3;

            // Undoes encipher's steps from the last word down to v[1]. y carries the right
            // neighbour that has just been restored.
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = (v[p] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y)
                        + (k[p & 3 ^ e] ^ z)));
            }

            // p is 0 here, so v[0] is restored with key index e and the last word as its left
            // neighbour.
            z = v[n];
            y = (v[0] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y)
                    + (k[p & 3 ^ e] ^ z)));

            sum -= DELTA;
        }
        // basic cycle end

        return v;
    }

    /**
     * Convert data to a int array and optionally append its length as an additional word.
     * 
     * @param data the byte array to convert
     * @param includeLength whether to append the byte length
     * @return the int array version of the data block
     */
    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // Rounds the byte count up to whole words; for example, 5 bytes need 2 words.
        int n = (((data.length & 3) == 0)
                ? (data.length >>> 2)
                : ((data.length >>> 2) + 1));
        int[] result;

        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        n = data.length;
        for (int i = 0; i < n; i++) {
            // Packs little-endian: byte i goes into word i/4 at bit 8 × (i % 4). The 0xff mask
            // stops a negative byte from sign-extending over the other bytes. For example,
            // {1,2,3,4,5} gives 0x04030201 and 0x00000005.
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    /**
     * Convert data from a int array to a byte array, optionally trimming it to the
     * length stored in the last word.
     * 
     * @param data the int array to convert
     * @param unpad whether the last word holds the original length
     * @return a byte array, or null if the stored length is invalid
     */
    private static byte[] toByteArray(int[] data, boolean unpad) {
        int n = data.length << 2;

        if (unpad) {
            int m = data[data.length - 1];
            // The length word takes the last 4 bytes and padding adds at most 3 more, so a valid
            // length lies in [n-7, n-4]. For 3 words, n = 12, so only 5 to 8 pass.
            if (m < n - 7 || m > n - 4) {
                return null;
            } else {
                n = m;
            }
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // Reverses toIntArray's packing. When trimming, only the first m bytes are read, which
            // drops the padding and the length word.
            result[i] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }
        return result;
    }

}
