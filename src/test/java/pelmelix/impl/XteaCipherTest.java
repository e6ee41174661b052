/*
 * Pins XteaCipher's edge cases with identity and null checks, so no real encryption or decryption
 * output is ever compared.
 */
package pelmelix.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The block cipher's key and input rules: long keys become their MD5, bad block sizes give null. */
public class XteaCipherTest {

    @Test
    public void keyAndInputRules() {
        byte[] shortKey = "0123456789abcdef".getBytes();
        // A 16-byte key comes back as the same array, while the 23-byte one is replaced by a new
        // 16-byte digest.
        assertSame(shortKey, XteaCipher.md5(shortKey));
        assertEquals(16, XteaCipher.md5("0123456789abcdef-longer".getBytes()).length);

        byte[] empty = new byte[0];
        assertSame(empty, XteaCipher.decryptXtea(empty, shortKey));
        assertNull(XteaCipher.decryptXtea(new byte[6], shortKey));
        assertNull(XteaCipher.decryptXtea(new byte[4], shortKey));
        byte[] block = new byte[8];
        assertSame(block, XteaCipher.decryptXtea(block, null));
    }
}
