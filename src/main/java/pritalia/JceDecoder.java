/*
 * Builds a fresh struct of the template's type via newInit and fills it from the bytes, running
 * TccCryptor.decrypt first when encrypted is true. Null input, a failed decrypt and a failed read
 * all give null, and failures are logged.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

import com.tencent.tmsdualcore.cores.tcc.TccCryptor;

/**
 * Reads a struct of the template's type from bytes (decrypted first when asked); null on bad data.
 */
public final class JceDecoder {

    public static JceStruct decode(byte[] data, JceStruct template, boolean encrypted) {
        if (data == null || template == null) {
            return null;
        }
        try {
            JceStruct struct = template.newInit();
            struct.readFrom(new JceInputStream(encrypted ? TccCryptor.decrypt(data, null) : data));
            return struct;
        } catch (Exception e) {
            DebugLog.logException("JceDecoder", "decode failed", e);
            return null;
        }
    }
}
