// Stand-in for Tencent MTA's com.tencent.stat.common.SessionTracker: the process session's id and
// start time.
package com.tencent.stat.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker {
    private static final long SESSION_START = System.currentTimeMillis();

    public SessionTracker(Context context) {
    }

    public void putSessionInfo(JSONObject json, Object extra) throws JSONException {
        json.put("si", SESSION_START / 1000);
        json.put("ts", System.currentTimeMillis() / 1000);
    }
}
