// Stand-in for Tencent MTA's com.tencent.stat.common.StatUtils: device and app facts for events.
package com.tencent.stat.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class StatUtils {
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }

    /** Network time sync is not used. */
    public static boolean isNctsEnabled(Context context) {
        return false;
    }

    public static JSONObject getAppInfo(Context context) throws JSONException {
        JSONObject app = new JSONObject();
        app.put("pn", context.getPackageName());
        JsonUtils.put(app, "av", getAppVersion(context));
        return app;
    }
}
