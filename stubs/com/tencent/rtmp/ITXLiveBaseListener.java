/* Stand-in for the Tencent Cloud SDK's log listener. */
package com.tencent.rtmp;

public interface ITXLiveBaseListener {
    void OnLog(int level, String module, String log);
}
