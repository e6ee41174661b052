// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): one signature ticket; times in seconds.
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class Ticket {
    public int _type;
    public byte[] _sig;
    public long _create_time;
    public long _expire_time;
    public Map<String, byte[]> _pskey_map = new HashMap<>();

    public Ticket(int type, byte[] sig, long createTime, long expireTime) {
        _type = type;
        _sig = sig;
        _create_time = createTime;
        _expire_time = expireTime;
    }
}
