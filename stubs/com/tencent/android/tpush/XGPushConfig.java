// Stand-in for Tencent XG push's settings: keeps the flags and vendor keys it is given.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {
    static boolean debug;
    static final Map<String, Object> settings = new HashMap<>();

    public static void enableDebug(Context context, boolean enable) { debug = enable; }
    /**
     * Only stored here; the SDK uses these settings to switch vendor push channels on.
     */
    public static void enableFcmPush(Context context, boolean enable) { settings.put("fcm", enable); }
    public static void enableOtherPush(Context context, boolean enable) { settings.put("other", enable); }
    public static void setMiPushAppId(Context context, String appId) { settings.put("mi_id", appId); }
    public static void setMiPushAppKey(Context context, String appKey) { settings.put("mi_key", appKey); }
    public static void setMzPushAppId(Context context, String appId) { settings.put("mz_id", appId); }
    public static void setMzPushAppKey(Context context, String appKey) { settings.put("mz_key", appKey); }
}
