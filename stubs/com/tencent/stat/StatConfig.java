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
}
