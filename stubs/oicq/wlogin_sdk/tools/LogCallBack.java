// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): a sink for the SDK's log lines.
package oicq.wlogin_sdk.tools;

import org.json.JSONObject;

public abstract class LogCallBack {
    public abstract void OnLog(String log);

    public abstract void OnLog(String tag, String log);

    public abstract void OnLog(JSONObject log);
}
