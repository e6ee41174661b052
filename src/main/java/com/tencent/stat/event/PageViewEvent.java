/*
 * Reports a page view with page id, referrer and an optional duration. The fields are
 * package-private, so other classes in this package can change them before encode runs.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewEvent extends StatEvent {
    double duration = 0.0d;
    String pageId;
    String referrer;

    public PageViewEvent(Context context, String referrer, String pageId, int eventId, double duration, StatSpecifyReportedInfo statSpecifyReportedInfo) {
        super(context, eventId, statSpecifyReportedInfo);
        this.referrer = referrer;
        this.pageId = pageId;
        this.duration = duration;
    }

    @Override
    public EventType getType() {
        return EventType.PAGE_VIEW;
    }

    @Override
    public boolean encode(JSONObject json) throws JSONException {
        JsonUtils.put(json, "pi", this.pageId);
        JsonUtils.put(json, "rf", this.referrer);
        // A negative duration means none was measured
        if (this.duration >= 0.0d) {
            json.put("du", this.duration);
        }
        return true;
    }
}
