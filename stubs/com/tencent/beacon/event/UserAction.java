// Stand-in for Tencent Beacon's event reporter: events are written to the log, nothing is sent.
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UserAction {
    private static String channelId;

    /**
     * Empty here; Beacon sets up its reporter in this call.
     */
    public static void initUserAction(Context context) { }

    public static void setChannelID(String channel) { channelId = channel; }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime, boolean isImmediatelyUpload) {
        Log.i("UserAction", eventName + " succeed=" + isSucceed + " elapse=" + elapse + " size=" + size
                + " channel=" + channelId + " " + params);
        return true;
    }
}
