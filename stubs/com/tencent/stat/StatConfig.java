// Stand-in for Tencent MTA's com.tencent.stat.StatConfig: the SDK settings, kept in memory; the
// app key is read from the manifest meta-data "TA_APPKEY" unless set.
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class StatConfig {
    public enum CurrencyType { USD, CNY, OTHER }

    public enum AccountType { QQ, WX, MOBILE, MAIL, ELSE }

    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey(Context context) {
        if (appKey == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    appKey = info.metaData.getString("TA_APPKEY");
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return appKey;
    }

    private static String installChannel;
    private static boolean debugEnable;
    private static boolean autoExceptionCaught = true;
    private static int maxSendRetryCount = 3;
    private static boolean autoActivityLifecycleStat = true;
    private static boolean enableConcurrentProcess;
    private static String customUserId;
    private static final java.util.Properties customProperties = new java.util.Properties();

    public static void setInstallChannel(String channel) { installChannel = channel; }
    public static String getInstallChannel() { return installChannel; }
    public static void setDebugEnable(boolean enable) { debugEnable = enable; }
    public static boolean isDebugEnable() { return debugEnable; }
    public static void setAutoExceptionCaught(boolean caught) { autoExceptionCaught = caught; }
    public static void setMaxSendRetryCount(int count) { maxSendRetryCount = count; }
    public static void setAntoActivityLifecycleStat(boolean enable) { autoActivityLifecycleStat = enable; }
    public static void setEnableConcurrentProcess(boolean enable) { enableConcurrentProcess = enable; }
    public static void setCustomUserId(Context context, String userId) { customUserId = userId; }
    public static String getCustomUserId(Context context) { return customUserId; }

    /** Online configuration pushed by the server; none arrives here, so the default is returned. */
    public static String getCustomProperty(String key, String defaultValue) {
        return customProperties.getProperty(key, defaultValue);
    }
}
