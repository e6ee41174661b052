/*
 * Static helpers that read device, app and network facts from Android system services, giving 0,
 * "" or NET_NONE instead of throwing when a context or service is missing. The network type is
 * cached in networkType: initDeviceInfo, refreshNetworkState and onNetworkTypeChanged store a
 * fresh reading, while getNetworkType and its aliases return the cached one and read only the
 * first time. getMobileNetType and isNetworkAvailable read live instead. initDeviceInfo also
 * stores the application context that getPackageName and its aliases need. The guid lives in a
 * private SharedPreferences file and is made once on first request.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device, app and network facts the player sends with its requests and uses to pick a decoder.
 * Identifiers the system keeps behind permissions (IMEI, IMSI, MAC, Wi-Fi names) are sent empty.
 */
public class DeviceInfoUtils {

    /** Network types: none, Wi-Fi, 2G, 3G, 4G, other (ethernet). */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    /**
     * Any connected network that is neither Wi-Fi nor mobile ends up here in readNetworkType.
     */
    public static final int NET_OTHER = 5;

    /**
     * Name of the private SharedPreferences file that holds the guid.
     */
    private static final String PREFS = "tvk_device_info";

    /**
     * Fixed when the class loads, so every caller in the process sees the same value until the
     * process restarts.
     */
    private static final long SESSION_ID = System.currentTimeMillis();

    /**
     * Set only by initDeviceInfo; until then getPackageName and the methods built on it return "".
     */
    private static Context appContext;

    /**
     * -1 means no reading yet; any other value is one of the NET_ constants, since readNetworkType
     * returns only those.
     */
    private static int networkType = -1;

    /**
     * Keeps the application context and takes the first network reading; a null context changes
     * nothing.
     */
    public static void initDeviceInfo(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            refreshNetworkState(context);
        }
    }

    // ---- network

    public static int getNetworkType(Context context) {
        // Only the first call reads; after that the cached value is returned even if the network
        // has changed, until refreshNetworkState or onNetworkTypeChanged runs.
        if (networkType < 0) {
            refreshNetworkState(context);
        }
        return networkType;
    }

    public static void refreshNetworkState(Context context) {
        networkType = readNetworkType(context);
    }

    /**
     * Same as refreshNetworkState: reads the type again and caches it.
     */
    public static void onNetworkTypeChanged(Context context) {
        refreshNetworkState(context);
    }

    /**
     * A network that is not yet connected counts as none; Wi-Fi and mobile are told apart by type,
     * and mobile goes on to mobileGeneration. Example: a connected TYPE_MOBILE with subtype
     * NETWORK_TYPE_LTE gives NET_4G.
     */
    private static int readNetworkType(Context context) {
        if (context == null) {
            return NET_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mobileGeneration(info.getSubtype());
        }
        return NET_OTHER;
    }

    /**
     * Only the listed subtypes are 2G and only LTE is 4G; every other subtype, unknown and newer
     * ones included, falls to NET_3G.
     */
    private static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_3G;
        }
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    public static int getNetType(Context context) {
        return getNetworkType(context);
    }

    /**
     * Reads live, not from the cache, and maps non-mobile types to 0: NET_WIFI (1) and NET_OTHER
     * (5) give 0, while NET_3G gives 3.
     */
    public static int getMobileNetType(Context context) {
        int type = readNetworkType(context);
        return type >= NET_2G && type <= NET_4G ? type : 0;
    }

    /**
     * Uses the cached type, so it can lag behind isNetworkAvailable, which reads live.
     */
    public static String getNetworkTypeName(Context context) {
        switch (getNetworkType(context)) {
            case NET_WIFI:
                return "wifi";
            case NET_2G:
                return "2g";
            case NET_3G:
                return "3g";
            case NET_4G:
                return "4g";
            case NET_OTHER:
                return "other";
            default:
                return "none";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return readNetworkType(context) != NET_NONE;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return getMobileNetType(context) != 0;
    }

    public static String getWifiSsid(Context context) {
        return "";
    }

    public static String getWifiBssid(Context context) {
        return "";
    }

    // ---- operator

    public static String getSimOperator(Context context) {
        // getSimOperator gives the MCC followed by the MNC as digits; a missing service or SIM
        // gives "" rather than null, so getMcc and getMnc can call length on it.
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static int getMcc(Context context) {
        String op = getSimOperator(context);
        // The first three digits: "46001" gives 460, while a shorter or non-numeric operator gives
        // 0.
        return op.length() >= 3 ? MapUtils.parseInt(op.substring(0, 3), 0) : 0;
    }

    public static int getMnc(Context context) {
        String op = getSimOperator(context);
        // Everything after the first three digits, parsed so leading zeros drop: "46001" gives 1,
        // and "46000" gives 0, the same as a missing mnc.
        return op.length() > 3 ? MapUtils.parseInt(op.substring(3), 0) : 0;
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none. */
    public static int getOperatorType(Context context) {
        // Any other mcc, including 0 for a missing SIM, returns 0 before the mnc is looked at.
        if (getMcc(context) != 460) {
            return 0;
        }
        // Example: operator "46011" gives mcc 460 and mnc 11, so the result is 3.
        switch (getMnc(context)) {
            case 0: case 2: case 7:
                return 1;
            case 1: case 6:
                return 2;
            case 3: case 5: case 11:
                return 3;
            default:
                return 0;
        }
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }

    public static String getMacAddress(Context context) {
        return "";
    }

    // ---- ids

    public static String getDeviceId(Context context) {
        // ANDROID_ID from the secure settings; a null answer becomes "".
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getStoredGuid(Context context) {
        // "" when there is no context or nothing has been stored yet.
        return context == null ? "" : prefs(context).getString("guid", "");
    }

    public static void saveGuid(Context context, String guid) {
        if (context != null) {
            // Written with apply, so reads in the same process see the value at once while the
            // disk write finishes in the background.
            prefs(context).edit().putString("guid", guid).apply();
        }
    }

    /** The stored guid, made (a random UUID without dashes) and stored the first time. */
    public static String getGuid(Context context) {
        // With a null context nothing can be stored, so every such call returns a new random guid.
        String guid = getStoredGuid(context);
        if (TextUtils.isEmpty(guid)) {
            // A UUID string has 36 characters including 4 dashes; dropping them leaves 32 hex
            // characters.
            guid = UUID.randomUUID().toString().replace("-", "");
            saveGuid(context, guid);
        }
        return guid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getSessionId() {
        return SESSION_ID;
    }

    // ---- app

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any failure, such as the package not being found, gives null, which the callers turn
            // into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName() {
        // Uses the context stored by initDeviceInfo, not a parameter.
        return appContext == null ? "" : appContext.getPackageName();
    }

    public static String getAppPackage() {
        return getPackageName();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static int getMarketId(Context context) {
        return 0;
    }

    public static String getThirdAppId(Context context) {
        return getPackageName();
    }

    public static String getThirdAppName(Context context) {
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static boolean isAdParamsAllowed(Context context) {
        // Always true; no setting is read.
        return true;
    }

    public static boolean isExtraAdParamsAllowed(Context context) {
        return true;
    }

    public static boolean isAdExtraParamsEnabled(Context context) {
        return true;
    }

    public static boolean isExtraParamsEnabled(Context context) {
        return true;
    }

    // ---- hardware

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }

    /**
     * 1 x86, 2 mips, 6 armv7 with neon, 7 arm64, 3 older arm: the player core build is picked by
     * it (6 and above load the neon build).
     */
    public static int getCpuArch() {
        // Only the first, preferred ABI is checked: a device listing arm64-v8a first gives 7 even
        // if it also supports armeabi-v7a.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("x86")) {
            return 1;
        }
        if (abi.startsWith("mips")) {
            return 2;
        }
        if (abi.startsWith("arm64")) {
            return 7;
        }
        // Exact match only, so any other arm name, plain "armeabi" for example, gives 3.
        return "armeabi-v7a".equals(abi) ? 6 : 3;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getCpuCoreNum() {
        return getCpuCoreCount();
    }

    public static int getCpuCount() {
        return getCpuCoreCount();
    }

    public static long getCpuMaxFreq() {
        return 0;
    }

    public static long getCpuCurrentFreq() {
        return 0;
    }

    public static long getCpuFrequency() {
        return 0;
    }

    /** Rough capacity level from the core count: 1 low, 2 middle, 3 high. */
    public static int getCpuLevel() {
        int cores = getCpuCoreCount();
        // Example: 8 or more cores give 3, 4 to 7 cores give 2, and fewer give 1.
        return cores >= 8 ? 3 : cores >= 4 ? 2 : 1;
    }

    public static int getDeviceLevel() {
        return getCpuLevel();
    }

    public static int getPlayerLevel() {
        return getCpuLevel();
    }

    public static int getGLVersion(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 0 when there is no context or no activity service.
        return am == null ? 0 : am.getDeviceConfigurationInfo().reqGlEsVersion >> 4;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? 0 : info.totalMem;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? 0 : info.availMem;
    }

    /**
     * Fills a fresh MemoryInfo from the activity service; null without one, which the callers turn
     * into 0.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getUptime() {
        // Milliseconds since boot, counting time spent in deep sleep.
        return SystemClock.elapsedRealtime();
    }

    public static int getScreenWidth(Context context) {
        return MapUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        // Both width and height come from the resources' DisplayMetrics and give 0 without a
        // context.
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * CPU use in percent between two snapshots of the "cpu" line of /proc/stat ("cpu user nice
     * system idle iowait irq softirq ..."); 0 when either is missing or unreadable.
     */
    public static long calcCpuUsage(String before, String after) {
        // Both lines must parse; the result is the busy share of the ticks that passed between the
        // two snapshots.
        long[] a = parseCpuStat(before);
        long[] b = parseCpuStat(after);
        if (a == null || b == null) {
            return 0;
        }
        long total = b[0] - a[0];
        long idle = b[1] - a[1];
        // Equal or out-of-order snapshots would divide by zero or go negative, so they give 0.
        if (total <= 0) {
            return 0;
        }
        // Example: totals 1000 then 1200 and idle 800 then 850 give total 200 and idle 50, so (200
        // - 50) * 100 / 200 = 75; integer division drops any fraction.
        return (total - idle) * 100 / total;
    }

    /** {total, idle} of a /proc/stat cpu line, or null. */
    private static long[] parseCpuStat(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        // Splitting on runs of whitespace handles the double space after "cpu" in /proc/stat.
        String[] parts = line.trim().split("\\s+");
        // A label plus at least four counters are needed so that parts[4], the idle count, exists.
        if (parts.length < 5) {
            return null;
        }
        try {
            long total = 0;
            // Starts at 1 to skip the "cpu" label; every counter after it is summed, however many
            // there are.
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            // Idle and, when present, iowait in parts[5] both count as not busy.
            long idle = Long.parseLong(parts[4]);
            if (parts.length > 5) {
                idle += Long.parseLong(parts[5]);
            }
            return new long[]{total, idle};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
