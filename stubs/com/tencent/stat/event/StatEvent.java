// Stand-in for Tencent MTA's com.tencent.stat.event.StatEvent: the base of every event; toJson()
// writes the common fields and then the event's own through encode().
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent {
    protected Context context;
    protected int eventId;
    protected long timestamp;
    protected StatSpecifyReportedInfo reportedInfo;
    protected UserInfo userInfo;

    public static class UserInfo {
        public String account;

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("ac", account);
            return json;
        }
    }

    public StatEvent(Context context, int eventId, StatSpecifyReportedInfo reportedInfo) {
        this.context = context;
        this.eventId = eventId;
        this.reportedInfo = reportedInfo;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public abstract EventType getType();

    public abstract boolean encode(JSONObject json) throws JSONException;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("et", getType().ordinal());
        json.put("ei", eventId);
        json.put("ts", timestamp);
        return encode(json) ? json : null;
    }
}
