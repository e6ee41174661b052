/*
 * Builds the session-environment payload used directly and by subclasses such as OnceEvent. It
 * writes a one-time "hs" marker, then user info, the optional config object and an "ncts" flag,
 * and ends with session data from a SessionTracker made for each event. The static sessionFlag is
 * shared by every instance and subclass.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.SessionTracker;
import com.tencent.stat.common.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEnvEvent extends StatEvent {
    /**
     * Starts at 1 and is set to 0 after the first encode, and it never returns to 1.
     */
    private static int sessionFlag = 1;
    private JSONObject config = null;
    private SessionTracker sessionTracker;

    public SessionEnvEvent(Context context, int eventId, JSONObject config, StatSpecifyReportedInfo statSpecifyReportedInfo) {
        super(context, eventId, statSpecifyReportedInfo);
        this.sessionTracker = new SessionTracker(context);
        this.config = config;
    }

    @Override
    public EventType getType() {
        return EventType.SESSION_ENV;
    }

    @Override
    public boolean encode(JSONObject json) throws JSONException {
        // "hs" is only sent with the first session event of the process
        if (sessionFlag == 1) {
            json.put("hs", sessionFlag);
            // Clearing the static flag means any later encode, on this instance or another, skips
            // "hs".
            sessionFlag = 0;
        }
        if (this.userInfo != null) {
            // userInfo is inherited from StatEvent and is written only when it is set.
            json.put("ut", this.userInfo.toJson());
        }
        if (this.config != null) {
            json.put("cfg", this.config);
        }
        if (StatUtils.isNctsEnabled(this.context)) {
            json.put("ncts", 1);
        }
        // Session fields are added last, through the tracker, with null as the second argument.
        this.sessionTracker.putSessionInfo(json, null);
        return true;
    }

    /**
     * Every Throwable from building app info is caught and printed. A failure leaves "app" out,
     * and the caller's encode still goes on.
     */
    protected void putAppInfo(JSONObject json) {
        try {
            json.put("app", StatUtils.getAppInfo(this.context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
