/*
 * Thin static facade: every method except getAppVersionCode delegates straight to DeviceInfoUtils,
 * so their behaviour on null or failure is that of DeviceInfoUtils.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;

/**
 * The device and app facts the download proxy sends with its requests, read through the SDK's
 * DeviceInfoUtils. Network classes are DeviceInfoUtils' (0 none, 1 Wi-Fi, 2..4 mobile, 5 other).
 */
public class TVKVcSystemInfo {

    public static String getAppVersionName(Context context) {
        return DeviceInfoUtils.getAppVersionName(context);
    }

    /** The version code of the named package, or 0 when it cannot be read. */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            // Any exception, such as an unknown package or a null context, gives 0.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDeviceMacAddr(Context context) {
        return DeviceInfoUtils.getMacAddress(context);
    }

    /** The guid stored on the device, "" before one was made. */
    public static String getGuidFromStorage(Context context) {
        return DeviceInfoUtils.getStoredGuid(context);
    }

    public static int getNetWorkType(Context context) {
        return DeviceInfoUtils.getNetworkType(context);
    }

    /**
     * Calls the same DeviceInfoUtils method as getNetWorkType, so the two give the same value.
     */
    public static int getNetworkClass(Context context) {
        return DeviceInfoUtils.getNetworkType(context);
    }
}
