/*
 * Decrypts byte arrays with a Block TEA cipher whose last 32-bit word stores the plaintext length.
 * decryptXtea reduces the key through md5, packs the ciphertext and key little-endian into int
 * words with packBytesToInts, and decrypts the words in place. It then checks the trailing length
 * word and copies that many bytes out with unpackIntsToBytes. All members are static and share no
 * state.
 */
package pelmelix.impl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XteaCipher {
    /**
     * Packs bytes little-endian into ints, four per int, with any 1 to 3 trailing bytes going into
     * one extra int. out needs room for the rounded-up count. Example: bytes 01 02 03 04 05 give
     * out[0] = 0x04030201 and out[1] = 0x05.
     */
    private static void packBytesToInts(byte[] data, int[] out) {
        int outIndex = 0;
        int fullInts = (data.length >> 2);

        int pos;
        for (pos = 0; outIndex < fullInts; ++outIndex) {
            out[outIndex] = 0;
            out[outIndex] |= ((data[pos++]) & 0xFF);
            out[outIndex] |= ((data[pos++]) & 0xFF) << 8;
            out[outIndex] |= ((data[pos++]) & 0xFF) << 16;
            out[outIndex] |= ((data[pos++]) & 0xFF) << 24;
        }


        // A partial final int is cleared before the leftover bytes are OR-ed in at increasing
        // shifts.
        if (pos < data.length) {
            out[outIndex] = 0;
            int shift = 8;
            out[outIndex] |= ((data[pos++]) & 0xFF);

            while (pos < data.length) {
                out[outIndex] |= ((data[pos++]) & 0xFF) << shift;
                shift += 8;
            }
        }
    }

    /**
     * Writes at most intCount ints little-endian and stops when output is full. Example: output of
     * length 6 with intCount 3 takes all four bytes of int 0, then the low two bytes of int 1.
     */
    private static void unpackIntsToBytes(int[] input, int intCount, byte[] output) {
        int fullInts = output.length >> 2;
        if (fullInts > intCount) {
            fullInts = intCount;
        }

        int pos = 0;
        int intIndex = 0;


        for (; intIndex < fullInts; ++intIndex) {
            output[pos++] = (byte) (input[intIndex] & 0xFF);
            output[pos++] = (byte) (input[intIndex] >>> 8 & 0xFF);
            output[pos++] = (byte) (input[intIndex] >>> 16 & 0xFF);
            output[pos++] = (byte) (input[intIndex] >>> 24 & 0xFF);
        }


        // Runs only when ints remain and output still has room. It copies the low bytes of the
        // next int until output is full or all four bytes are used.
        if (intCount > fullInts && pos < output.length) {
            output[pos++] = (byte) (input[intIndex] & 0xFF);
            int shift = 8;


            while (shift <= 24 && pos < output.length) {
                output[pos++] = (byte) (input[intIndex] >>> shift & 0xFF);
                shift += 8;
            }


        }
    }


    // Keys longer than 16 bytes are reduced to their MD5 digest; shorter ones are used as they are.
    public static byte[] md5(byte[] data) {
        // When MD5 is unavailable the result is null, which makes decryptXtea return its input
        // unchanged. A null key also passes through as null.
        if (data != null && data.length > 16) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(data);
                data = digest.digest();
            } catch (NoSuchAlgorithmException ignored) {
                data = null;
            }
        }

        return data;
    }

    /**
     * Returns the input unchanged when it is null or empty, or when the key reduces to null. It
     * returns null when the input length is not a multiple of 4, is under 8 bytes, or when the
     * decrypted length word is out of range.
     */
    public static byte[] decryptXtea(byte[] input, byte[] key) {
        byte[] md5 = md5(key);
        if (input != null && md5 != null && input.length != 0) {
            if (input.length % 4 == 0 && input.length >= 8) {
                int[] intArray = new int[input.length >>> 2];
                packBytesToInts(input, intArray);
                int[] keyWords;
                // Rounds the key's word count up so a trailing 1 to 3 bytes still get a word.
                if (md5.length % 4 == 0) {
                    keyWords = new int[md5.length >>> 2];
                } else {
                    keyWords = new int[(md5.length >>> 2) + 1];
                }

                // The round function indexes key words 0 to 3, so shorter keys are padded to four
                // zero-filled words.
                if (keyWords.length < 4) {
                    keyWords = new int[4];
                }

                for (int i = 0; i < keyWords.length; keyWords[i++] = 0) {
                }

                packBytesToInts(md5, keyWords);
                int last = intArray.length - 1;
                int v0 = intArray[last];
                // The number of rounds is 52 / word count + 6. Example: a 16-byte input gives 4
                // words and 52/4 + 6 = 19 rounds. The sum starts at 19 times the per-round
                // constant and reaches zero after the last round.
                int v = intArray[0];

                // Block TEA decryption rounds, running the sum back down to zero
                for (int n = (52 / (last + 1) + 6) * -1640531527; n != 0; n -= -1640531527) {
                    // The key-word selector for this round comes from bits 2 and 3 of the running
                    // sum.
                    int temp = n >>> 2 & 3;

                    int index;
                    // Works from the last word down to word 1. Each word is undone using its lower
                    // neighbour and the word above it, which this loop has just restored.
                    for (index = last; index > 0; index--) {
                        v0 = intArray[index - 1];
                        v = intArray[index] - ((v ^ n) + (v0 ^ keyWords[index & 3 ^ temp]) ^ (v0 >>> 5 ^ v << 2) + (v >>> 3 ^ v0 << 4));
                        intArray[index] = v;
                    }

                    v0 = intArray[last];
                    // After the inner loop index is 0, so word 0 is undone with key word 0 XOR the
                    // selector, and with the last word as its neighbour.
                    v = intArray[0] - ((v0 >>> 5 ^ v << 2) + (v >>> 3 ^ v0 << 4) ^ (v ^ n) + (keyWords[index & 3 ^ temp] ^ v0));
                    intArray[0] = v;
                }


                // After decryption the final word holds the plaintext byte count.
                int length = intArray[intArray.length - 1];
                // The length must fit in the words before the length word; shift binds looser than
                // subtraction, so the bound is (words - 1) * 4. Example: a 16-byte input allows at
                // most 12 bytes.
                if (length >= 0 && length <= intArray.length - 1 << 2) {
                    byte[] output = new byte[length];
                    // Only the words before the length word are unpacked, and output's size trims
                    // any padding in the last of them.
                    unpackIntsToBytes(intArray, intArray.length - 1, output);
                    return output;
                }
                return null;
            } else {
                return null;
            }
        } else {
            return input;
        }
    }
}
