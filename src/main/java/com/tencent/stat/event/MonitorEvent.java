/*
 * Turns a StatAppMonitor into a MONITOR_STAT payload. The constructor keeps the monitor's clone,
 * and encode writes the monitor's seven measured fields plus app version, operator name and
 * current network name. The version and operator sit in static fields that all instances fill and
 * read.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.NetworkManager;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.JsonUtils;
import com.tencent.stat.common.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent extends StatEvent {
    private static String appVersion = null;
    private static String operatorName = null;
    private StatAppMonitor appMonitor = null;

    public MonitorEvent(Context context, int eventId, StatAppMonitor appMonitor, StatSpecifyReportedInfo statSpecifyReportedInfo) {
        super(context, eventId, statSpecifyReportedInfo);
        // The event holds what clone() returns, not the caller's object. A null appMonitor throws
        // NullPointerException here, before any field is set.
        this.appMonitor = appMonitor.clone();
    }

    @Override
    public EventType getType() {
        return EventType.MONITOR_STAT;
    }

    @Override
    public boolean encode(JSONObject json) throws JSONException {
        // With no monitor held, encode writes nothing and returns false.
        if (this.appMonitor == null) {
            return false;
        }
        json.put("na", this.appMonitor.getInterfaceName());
        json.put("rq", this.appMonitor.getReqSize());
        json.put("rp", this.appMonitor.getRespSize());
        json.put("rt", this.appMonitor.getResultType());
        json.put("tm", this.appMonitor.getMillisecondsConsume());
        json.put("rc", this.appMonitor.getReturnCode());
        json.put("sp", this.appMonitor.getSampling());
        // Version and operator are looked up once and shared by all instances
        if (appVersion == null) {
            // A null result leaves the cache empty, so the lookup runs again on the next encode.
            appVersion = StatUtils.getAppVersion(this.context);
        }
        JsonUtils.put(json, "av", appVersion);
        if (operatorName == null) {
            operatorName = StatUtils.getOperatorName(this.context);
        }
        JsonUtils.put(json, "op", operatorName);
        // The network name is read on every encode, unlike the cached version and operator.
        json.put("cn", NetworkManager.getInstance(this.context).getCurNetwrokName());
        return true;
    }
}
