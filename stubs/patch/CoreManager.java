// Stand-in for the maker's dual-SIM core SDK: its core manager. Its shark (request) service has no
// server here: every request is answered at once with error -1 and no response.
package patch;

import com.qq.taf.jce.JceStruct;
import com.tencent.patchcore.IDualSharkCallback;
import com.tencent.patchcore.IDualSharkProxy;

public class CoreManager {
    private static final CoreManager instance = new CoreManager();

    public static CoreManager getInstance() {
        return instance;
    }

    public IDualSharkProxy getSharkService() {
        return new IDualSharkProxy() {
            @Override
            public String getGuid() {
                return "";
            }

            @Override
            public void sendShark(int cmdId, JceStruct in, JceStruct out, int flag, IDualSharkCallback callback) {
                callback.onFinish(0, cmdId, -1, 0, null);
            }

            @Override
            public void sendShark(int cmdId, JceStruct in, JceStruct out, int flag, IDualSharkCallback callback, long timeOutInMs) {
                sendShark(cmdId, in, out, flag, callback);
            }
        };
    }
}
