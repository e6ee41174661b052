/*
 * Builds an event that reports the app key from StatConfig under "actky". Every instance passes
 * event id 0 and shares one static report-info object, which is created once when the class loads.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyEvent extends StatEvent {
    public static final StatSpecifyReportedInfo reportInfo;

    static {
        // The report info is built once for the class, so every AppKeyEvent hands the same object
        // to StatEvent.
        reportInfo = new StatSpecifyReportedInfo();
        reportInfo.setAppKey("YOUR_APP_KEY");
    }

    public AppKeyEvent(Context context) {
        super(context, 0, reportInfo);
    }

    @Override
    public EventType getType() {
        return EventType.NETWORK_DETECTOR;
    }

    @Override
    public boolean encode(JSONObject json) throws JSONException {
        JsonUtils.put(json, "actky", StatConfig.getAppKey(this.context));
        return true;
    }
}
