// Stand-in for the TMS dual-SIM SDK's shark network channel, obfuscated as pritalia.gm. There is
// no shark server here: the channel has a GUID made on first use, and every request finishes
// with a network error (requestErrorCode -1) and no response.
package pritalia;

import com.qq.taf.jce.JceStruct;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class gm {
    public static final int ERR_NO_NETWORK = -1;
    private static final gm instance = new gm();
    private final String guid = UUID.randomUUID().toString().replace("-", "");
    private final AtomicInteger seq = new AtomicInteger();

    public static gm b() {
        return instance;
    }

    public String a() {
        return guid;
    }

    public void a(int cmdId, JceStruct request, JceStruct response, int flag, hr callback) {
        if (callback != null) {
            callback.onFinish(seq.incrementAndGet(), cmdId, ERR_NO_NETWORK, 0, null);
        }
    }

    public void a(int cmdId, JceStruct request, JceStruct response, int flag, hr callback, long timeoutMs) {
        a(cmdId, request, response, flag, callback);
    }
}
