/*
 * Reads the device's active network through ConnectivityManager and turns it into connected or
 * mobile flags, or a coarse NetworkType. It also has helpers for the Wi-Fi MAC address and a
 * localized carrier name. Every network query goes through getActiveNetworkInfo2, which turns any
 * failure into null, so the public checks treat errors as having no network. getNetworkType is
 * what the connectivity receiver calls on each broadcast.
 */
package com.tencent.wegame.framework.common.netstate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;

import com.tencent.wegame.framework.common.StringIds;

import app.log2.Logger;

public class NetworkUtils {

    /**
     * 判断是否联网
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isConnected();
    }

    /** Same as isNetworkConnected (callers name it so). */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** True while the active, connected network is mobile data. */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 获取当前联网模式
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static NetworkType getNetworkType(Context context) {
        // Starts as NETWORK_NO, which is kept when there is no active network or it is not
        // available.
        NetworkType netType = NetworkType.NETWORK_NO;
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        // Checks isAvailable rather than isConnected, unlike the boolean methods above, so this
        // result can differ from isNetworkConnected.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NetworkType.NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes map to a generation by their numeric code, mixing
                // TelephonyManager constants and raw integers; for example subtype LTE gives
                // NETWORK_4G and UMTS gives NETWORK_3G.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case 16:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case 7:
                    case 11:
                        netType = NetworkType.NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case 12:
                    case 5:
                    case 6:
                    case 14:
                    case 15:
                    case 17:
                        netType = NetworkType.NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case 18:
                        netType = NetworkType.NETWORK_4G;
                        break;
                    // Subtypes not listed fall back to matching the subtype name
                    // case-insensitively; any of the three names gives NETWORK_3G, anything else
                    // NETWORK_UNKNOWN.
                    default:
                        String _strSubTypeName = networkInfo.getSubtypeName();
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            netType = NetworkType.NETWORK_3G;
                        } else {
                            netType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }
            } else {
                // A network that is available but neither Wi-Fi nor mobile reports NETWORK_UNKNOWN
                // rather than NETWORK_NO.
                netType = NetworkType.NETWORK_UNKNOWN;
            }
        }
        return netType;
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        // Any Throwable, including one from a null manager or a failing system call, is logged and
        // turned into null, so callers only need a null check.
        try {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (Throwable throwable) {
            Logger.error("NetworkUtils", "fail to get active network info: " + throwable);
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        }
        return "";
    }

    /**
     * Maps the SIM operator code to a localized string resource; a null operator or any unlisted
     * code gives an empty string.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        if (operator != null) {
            switch (operator) {
                // These two codes share one name resource.
                case "46000":
                case "46002":
                    return context.getString(StringIds.china_mobile);
                case "46001":
                    return context.getString(StringIds.china_union);
                case "46003":
                    return context.getString(StringIds.china_telecom);
            }
        }
        return "";
    }
}
