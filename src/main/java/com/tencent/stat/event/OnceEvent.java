/*
 * Marks a session-environment event as one-time. It writes everything SessionEnvEvent writes, then
 * the app info, then "ft" set to 1, and reports type ONCE.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OnceEvent extends SessionEnvEvent {
    public OnceEvent(Context context, int eventId, JSONObject config, StatSpecifyReportedInfo statSpecifyReportedInfo) {
        super(context, eventId, config, statSpecifyReportedInfo);
    }

    @Override
    public EventType getType() {
        return EventType.ONCE;
    }

    @Override
    public boolean encode(JSONObject json) throws JSONException {
        super.encode(json);
        // App info is added after the parent's fields. If building it fails, the key is left out.
        putAppInfo(json);
        json.put("ft", 1);
        return true;
    }
}
