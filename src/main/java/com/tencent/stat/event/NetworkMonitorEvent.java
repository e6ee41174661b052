/*
 * Records a NETWORK_MONITOR event with operator name, network name and an optional "sp" string.
 * The network name is captured in the constructor, so the payload shows the connection when the
 * event was created, not when it is encoded. setSpValue must run before encode for "sp" to carry a
 * value.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.NetworkManager;
import com.tencent.stat.StatSpecifyReportedInfo;
import com.tencent.stat.common.JsonUtils;
import com.tencent.stat.common.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMonitorEvent extends StatEvent {
    private static String operatorName = null;
    private String networkName = null;
    private String spValue = null;

    public NetworkMonitorEvent(Context context, int eventId, StatSpecifyReportedInfo statSpecifyReportedInfo) {
        super(context, eventId, statSpecifyReportedInfo);
        this.networkName = NetworkManager.getInstance(context).getCurNetwrokName();
        // The operator is looked up once and shared by all instances
        if (operatorName == null) {
            operatorName = StatUtils.getOperatorName(context);
        }
    }

    public void setSpValue(String spValue) {
        this.spValue = spValue;
    }

    @Override
    public EventType getType() {
        return EventType.NETWORK_MONITOR;
    }

    @Override
    public boolean encode(JSONObject json) throws JSONException {
        JsonUtils.put(json, "op", operatorName);
        JsonUtils.put(json, "cn", this.networkName);
        // With org.json, put with a null value removes the key, so "sp" is absent until setSpValue
        // supplies a string.
        json.put("sp", this.spValue);
        return true;
    }
}
