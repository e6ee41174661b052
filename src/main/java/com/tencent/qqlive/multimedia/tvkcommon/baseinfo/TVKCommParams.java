/*
 * Static, process-wide values with no locking. The context, guid, QQ number and report map sit
 * behind accessors, while the key, ad, free-flow, upc and extra fields are public and written
 * directly by callers. The guid follows a precedence rule in setStaGuid; every other value is
 * simply overwritten by the last write.
 */
package com.tencent.qqlive.multimedia.tvkcommon.baseinfo;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Parameters the host app hands the SDK once (context, key, guid, QQ number) and the extra
 * request parameters it may set for ads and free-flow traffic.
 */
public class TVKCommParams {

    private static Context applicationContext;

    private static String staGuid = "";

    private static String qq = "";

    private static Map<String, String> reportInfoMap;

    public static String appKey;

    public static Object appConfig;

    public static String upc;

    public static String upcDesc;

    public static Object upcInfo;

    public static String freeFlowParam;

    public static Object freeFlowConfig;

    public static Map<String, String> freeNetFlowParams;

    public static Map<String, String> freeNetFlowMap;

    public static String commExtraString;

    public static Map<String, String> commExtraMap;

    public static String adExtraId;

    public static Map<String, String> adExtraParams;

    public static String adRequestExtraTag;

    public static Map<String, String> adRequestExtraParams;

    public static String extraAdRequestId;

    public static String extraAdRequestKey;

    public static String extraAdRequestParamsKey;

    public static Map<String, String> extraAdRequestParams;

    public static void setApplicationContext(Context context) {
        // Stores the application context of whatever context is passed, so an activity is not
        // held; null clears it.
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getStaGuid() {
        return staGuid;
    }

    /**
     * @param fromHost true when the host app gave the guid (it then wins over a stored one)
     */
    public static void setStaGuid(String guid, boolean fromHost) {
        // A null guid never changes anything. A host guid always replaces the stored one, while a
        // non-host guid only fills an empty slot: with "abc" stored, setStaGuid("xyz", false)
        // keeps "abc", and setStaGuid("xyz", true) stores "xyz".
        if (guid != null && (fromHost || staGuid == null || staGuid.length() == 0)) {
            staGuid = guid;
        }
    }

    public static String getQQ() {
        return qq;
    }

    public static void setQQ(String value) {
        qq = value;
    }

    public static Map<String, String> getReportInfoMap() {
        return reportInfoMap;
    }

    public static void setReportInfoMap(Map<String, String> map) {
        reportInfoMap = map;
    }

    /** Id of the server config in force; 0 while none was applied. */
    private static int confid;

    public static int getConfid() {
        return confid;
    }

    public static String getAssetCacheFilePath() {
        // Empty string before setApplicationContext. Otherwise it is a tvk_assets path under the
        // app cache folder, which this method does not create.
        return applicationContext == null ? "" : new File(applicationContext.getCacheDir(), "tvk_assets").getAbsolutePath();
    }
}
