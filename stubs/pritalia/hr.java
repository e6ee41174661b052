// Stand-in for the TMS dual-SIM SDK's shark (network channel) callback, obfuscated as pritalia.hr.
package pritalia;

import com.qq.taf.jce.JceStruct;

public interface hr {
    void onFinish(int requestId, int cmdId, int requestErrorCode, int serverErrorCode, JceStruct inResponse);
}
