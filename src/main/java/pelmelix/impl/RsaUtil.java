/*
 * Parses an X.509 certificate into an RSA public key and uses that key to decrypt a PKCS#1-padded
 * RSA block. Both methods report failure by printing the exception and returning null.
 */
package pelmelix.impl;

import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

final class RsaUtil {
    public static RSAPublicKey parseCertificate(byte[] certificateBytes) {
        RSAPublicKey publicKey = null;

        try {
            // Parses the certificate bytes with the javax.security.cert API. A
            // CertificateException ends the method with null.
            X509Certificate certificate = X509Certificate.getInstance(certificateBytes);
            PublicKey key = certificate.getPublicKey();
            // A certificate carrying a non-RSA key makes this cast throw ClassCastException, which
            // is not caught here.
            publicKey = (RSAPublicKey) key;
        } catch (CertificateException ex) {
            ex.printStackTrace();
        }

        return publicKey;
    }

    /**
     * Returns null for a null key or on any failure. Otherwise it recovers data that was encrypted
     * with the private key matching this public key.
     */
    public static byte[] rsaDecrypt(byte[] encryptedData, RSAPublicKey publicKey) {
        if (publicKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, publicKey);
                // The whole input is decrypted in one doFinal call, so it must fit in a single RSA
                // block no longer than the key's modulus; longer input fails and yields null.
                return cipher.doFinal(encryptedData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
