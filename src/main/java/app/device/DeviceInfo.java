/*
 * Collects device, network, storage, memory, telephony and app-signature facts through Android
 * system services, /proc files, a shell command and reflection, and turns each into a string or
 * number for reporting. Most public getX methods keep their result in a static field and call the
 * matching readX method only while that field is empty. A null or "" result is therefore read
 * again on the next call, and a non-empty result is kept for the life of the process. Permission
 * checks gate the subscriber, SIM, Wi-Fi and external-storage reads, and getConnectionInfo feeds
 * the Wi-Fi and IP getters. Disk, SD card and memory sizes share one "free/total" format in units
 * of 1000000 bytes, and most readers catch and log failures, returning a fallback instead of
 * throwing.
 */
package app.device;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util.CpuInfo;
import app.device2.IoUtils;
import player.sdk.analytics.core.report.util.Logger;
import app.util.RootChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Last value from getPhoneNetworkType; it is kept unchanged when TelephonyManager is null and
     * set to 0 on an exception.
     */
    private static long networkTypeId;
    /**
     * -1 means not yet computed; getRootFlag then stores 0 or 1 from RootChecker and never
     * recomputes it.
     */
    private static long emulatorFlag;
    private static String timeZone;
    private static String wifiList;
    private static String platformInfo;
    private static String cpuInfo;
    private static String dpi;
    private static String screenSize;
    private static String diskInfo;
    private static String diskInfoText;
    private static String memoryInfo;
    private static String hardwareInfo;
    private static String signatureSha1;
    /**
     * -1 means not yet read; getTotalMemory caches any positive value, including its fallback of
     * 1.
     */
    private static long totalMemory;
    /**
     * Cache used inside readMacAddress, separate from macAddress, which getMacAddress and
     * preloadMacAddress fill from readMacAddress.
     */
    private static volatile String macCache;
    private static String processName;
    private static String simOperator;
    private static String launcherPackage;
    private static String subscriberId;
    /**
     * Reflective handle to SystemProperties.get(String, String), looked up once and reused by
     * getWifiInterfaceName.
     */
    static volatile Method systemPropertyGetter;
    private static String packageName;
    private static String sensorTypes;
    private static String networkName;
    private static String sdCardInfo;
    private static String language;
    private static String sdkVersion;
    private static String manufacturer;
    private static String wifiInfo;
    private static String macAddress;
    private static String ipAddress;

    static {
        // The -1 values mark the numeric caches as unfilled, and the empty strings make the MAC
        // and IP getters do a real read on first use.
        emulatorFlag = -1;
        totalMemory = -1;
        macAddress = "";
        ipAddress = "";
        macCache = "";
    }

    public static final long getOsType(Context context) {
        return 1;
    }

    public static final String getManufacturer(Context context) {
        manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    public static final String getModel(Context context) {
        return Build.MODEL;
    }

    public static final String getOsVersion(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Reports whether this app's own package holds the permission; any error from PackageManager
     * is logged and treated as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Throwable e) {
            Logger.error("checkPermission error", e);
        }

        return false;
    }

    /**
     * Picks the reading route by OS level and caches the result in macCache; an empty result is
     * not kept, so a failed read is tried again on every call.
     */
    public static String readMacAddress(Context paramContext) {
        if (!TextUtils.isEmpty(macCache)) {
            return macCache;
        }

        // From Android M on, the address comes from the network interface named by
        // getWifiInterfaceName instead of from WifiInfo.
        if (isAndroidMOrLater()) {
            macCache = getMacAddressOnAndroidM();
        } else {
            macCache = getWifiMacAddress(paramContext);
        }
        return macCache;
    }

    /**
     * Builds "free/total" for the data partition in units of 1000000 bytes, e.g. 4999999488 free
     * and 32000000000 total bytes give "4999/32000"; the text is cached in diskInfoText.
     */
    public static String getDataDiskInfo() {
        if (!TextUtils.isEmpty(diskInfoText)) {
            return diskInfoText;
        }

        long freeSize = getDataFreeSize();
        // Scaled here because getDataTotalSize returns bytes, while getDataFreeSize already
        // returns the scaled value.
        long totalSize = getDataTotalSize() / 1000000;

        diskInfoText = String.valueOf(freeSize) + "/" + String.valueOf(totalSize);
        return diskInfoText;
    }

    // Free space of the data partition, in units of 1000000 bytes
    public static long getDataFreeSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long availableBlocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        // Multiplying before dividing keeps precision, e.g. 1220703 blocks × 4096 = 4999999488
        // bytes → 4999.
        return availableBlocks * blockSize / 1000000;
    }

    // Total size of the data partition, in bytes
    public static long getDataTotalSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;
    }

    /**
     * Free heap of this JVM as Runtime reports it, not free device RAM; compare
     * getAvailableMemory.
     */
    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public static boolean hasPhoneStatePermission(Context paramContext) {
        PackageManager pm = paramContext.getPackageManager();

        int flag = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, paramContext.getPackageName());
        return flag == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns "" when the interface is missing, has no hardware address, or the lookup throws.
     */
    private static String getMacAddressOnAndroidM() {
        String macSerial = "";
        String str = getWifiInterfaceName();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(str);
            if (networkInterface == null) {
                return macSerial;
            }
            byte[] macBytes = networkInterface.getHardwareAddress();
            if (macBytes == null) {
                return macSerial;
            }
            StringBuffer stringBuffer = new StringBuffer();

            for (int cnt = 0, byteLen = macBytes.length; cnt < byteLen; cnt++) {
                // "& 0xFF" makes the signed byte unsigned, and one-digit values get a leading
                // zero, e.g. byte -1 → "ff" and 0x0a → "0a".
                String byteStr = Integer.toHexString(macBytes[cnt] & 0xFF);
                if (byteStr.length() == 1) {
                    byteStr = '0' + byteStr;
                }
                stringBuffer.append(byteStr);
                if (cnt != byteLen - 1) {
                    stringBuffer.append(':');
                }
            }

            // Result looks like "0A:1B:2C:3D:4E:5F": uppercase pairs joined by colons, with no
            // colon after the last byte.
            macSerial = stringBuffer.toString().toUpperCase(Locale.US);
        } catch (Throwable e) {
            Logger.warn("getMacAddressOnAndroidM", e);
        }

        return macSerial;
    }

    /**
     * Returns the total RAM statistics
     *
     * @return a long value that gives total memory or 1 if it cannot be read
     */
    private static long getTotalMemory() {
        if (totalMemory > 0) {
            return totalMemory;
        }

        long memory = 1;
        try {
            String memInfo = "/proc/meminfo";
            String load = null;
            // Only the first line is read; the file is closed on the success path only.
            FileReader fstream = new FileReader(memInfo);
            BufferedReader bufferedReader = new BufferedReader(fstream, 8192);
            load = bufferedReader.readLine();
            if (load != null) {
                // Expects a label, a number in kB and a unit, e.g. "MemTotal: 3906124 kB" splits
                // so that index 1 is 3906124, and 3906124 × 1024 = 3999870976 bytes.
                memory = Integer.valueOf(load.split("\\s+")[1]) * 1024L;
            }
            bufferedReader.close();
        } catch (Exception e) {
            Logger.error("getTotalMemory", e);
        }

        // The fallback of 1 is also cached, because the cache test is "> 0", so a failed read is
        // not repeated.
        totalMemory = memory;
        return totalMemory;
    }

    /**
     * Joins every sensor's integer type in list order with commas, e.g. "1,4,2"; returns "" when
     * there is no SensorManager or the call throws.
     */
    public static String readSensorTypes(Context paramContext) {
        try {
            SensorManager sensorManager = (SensorManager) paramContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if (list != null) {
                    StringBuilder stringBuilder = new StringBuilder(list.size() * 10);
                    for (int i = 0; i < list.size(); i++) {
                        stringBuilder.append(list.get(i).getType());
                        if (i != list.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                    return stringBuilder.toString();
                }
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage(), e);
        }

        return "";
    }

    /**
     * Returns null without ACCESS_WIFI_STATE or when no connection info is available; getSsid
     * follows the same pattern for the SSID.
     */
    public static String getBssid(Context paramContext) {
        String strLogLabel = null;
        try {
            WifiInfo wifiInfo = getConnectionInfo(paramContext);
            if (wifiInfo != null) {
                strLogLabel = wifiInfo.getBSSID();
            }
        } catch (Throwable e) {
            Logger.error("encode error", e);
        }

        return strLogLabel;
    }

    public static String getSsid(Context paramContext) {
        String strLogLabel = null;
        try {
            WifiInfo wifiInfo = getConnectionInfo(paramContext);
            if (wifiInfo != null) {
                strLogLabel = wifiInfo.getSSID();
            }
        } catch (Throwable e) {
            Logger.error("encode error", e);
        }

        return strLogLabel;
    }

    /**
     * Returns "free/total" for external storage in units of 1000000 bytes, or null when
     * WRITE_EXTERNAL_STORAGE is not granted, storage is not mounted, or an error occurs.
     */
    public static String readSdCardInfo(Context context) {
        String internalStorageInfo;
        try {
            if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String sdStatus = Environment.getExternalStorageState();
                // 检测sd是否可用
                if (sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    File rootPath = Environment.getExternalStorageDirectory();
                    String path = rootPath.getPath();
                    if (path != null) {
                        StatFs statFs = new StatFs(path);
                        // block的size
                        long blockSize = statFs.getBlockSize();
                        // 总block数目
                        long blocks = statFs.getBlockCount();
                        long sdTotalSize = blockSize * blocks;
                        // The free part comes from getSdCardFreeSize, which checks the permission
                        // and runs StatFs again on its own.
                        return String.valueOf(getSdCardFreeSize(context)) + "/" + String.valueOf(sdTotalSize / 1000000);
                    }
                }
            } else {
                Logger.info("can not get the permission of android.permission.WRITE_EXTERNAL_STORAGE");
                return null;
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Free external storage in units of 1000000 bytes, or 0 when the permission is missing, the
     * storage is unmounted or the read fails.
     */
    public static long getSdCardFreeSize(Context context) {
        try {
            if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String sdStatus = Environment.getExternalStorageState();
                // 检测sd是否可用
                if (sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    File rootPath = Environment.getExternalStorageDirectory();
                    String path = rootPath.getPath();
                    if (path != null) {
                        StatFs statFs = new StatFs(path);
                        // block的size
                        long blockSize = statFs.getBlockSize();
                        // 可用的Block的数量
                        long availaBlocks = statFs.getAvailableBlocks();
                        long sdFreeSize = availaBlocks * blockSize;
                        return sdFreeSize / 1000000;
                    }
                }
            } else {
                Logger.info("can not get the permission of android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage(), e);
        }

        return 0;
    }

    /**
     * Finds this process's name by matching its pid in the running-process list, and falls back to
     * parsing "ps" output when that list is null.
     */
    public static String readProcessName(Context context) {
        int pid = android.os.Process.myPid();

        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
            // the procInfLst may be null
            if (procInfoList == null) {
                // try to get by command line
                return getProcessNameByShell(context, String.valueOf(pid));
            }

            // Returns "" when no entry has this pid or the ActivityManager call throws.
            for (RunningAppProcessInfo destInfo : procInfoList) {
                if (destInfo.pid == pid) {
                    return destInfo.processName;
                }
            }
        } catch (Exception e) {
            Logger.error("getCurProcessName", e);
        }
        return "";
    }


    /**
     * Caches through TextUtils.isEmpty, so a null or "" from readSubscriberId causes a fresh read
     * on every call.
     */
    public static String getSubscriberId(Context paramContext) {
        if (TextUtils.isEmpty(subscriberId)) {
            subscriberId = readSubscriberId(paramContext);
        }
        return subscriberId;
    }

    // Returns the subscriber id, null when it cannot be read, or an empty string without permission
    public static String readSubscriberId(Context paramContext) {
        String result = "";

        try {
            String strLogLabel = null;

            if (hasPermission(paramContext, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager;
                if (hasPhoneStatePermission(paramContext)) {
                    telephonyManager = ((TelephonyManager) paramContext
                            .getSystemService(Context.TELEPHONY_SERVICE));
                    strLogLabel = telephonyManager.getSubscriberId();
                }

                if (strLogLabel != null) {
                    return strLogLabel;
                }
                return null;
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage(), e);
        }
        return result;
    }

    public static String getLauncherPackage(Context context) {
        if (TextUtils.isEmpty(launcherPackage)) {
            launcherPackage = readLauncherPackage(context);
        }
        return launcherPackage;
    }

    /**
     * Asks PackageManager which activity answers the HOME intent and returns its package name, or
     * null when nothing resolves.
     */
    public static String readLauncherPackage(Context context) {
        try {
            if (context == null) {
                return null;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo == null) {
                return null;
            }

            if (resolveInfo.activityInfo == null) {
                return null;
            }
            // A resolution to the "android" package is treated as no launcher found and yields
            // null.
            if (resolveInfo.activityInfo.packageName.equals("android")) {
                return null;
            } else {
                return resolveInfo.activityInfo.packageName;
            }
        } catch (Throwable e) {
            Logger.warn("getLauncherPackageName", e);
        }

        return null;
    }

    /**
     * Formats the display's xdpi and ydpi floats as "xdpi*ydpi", e.g. "403.411*403.041"; on
     * failure it returns the previous value, which is null before the first success.
     */
    public static final String getDpi(Context ctx) {
        try {
            if (TextUtils.isEmpty(dpi)) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) ctx.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);
                StringBuilder sb = new StringBuilder();
                sb.append(dm.xdpi).append("*").append(dm.ydpi);
                dpi = sb.toString();
            }
        } catch (Throwable e) {
            Logger.warn("getDpi", e);
        }
        return dpi;
    }

    /**
     * Formats pixel width and height as "width*height", e.g. "1080*2340", using the application
     * context's WindowManager.
     */
    public static final String getScreenResolution(Context ctx) {
        try {
            if (TextUtils.isEmpty(screenSize)) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) ctx.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);

                StringBuilder sb = new StringBuilder();
                sb.append(dm.widthPixels).append("*").append(dm.heightPixels);
                screenSize = sb.toString();
            }
        } catch (Throwable e) {
            Logger.warn("getSr", e);
        }
        return screenSize;
    }

    /**
     * Adds a second cache on top of the one inside getDataDiskInfo; both hold the same
     * "free/total" text.
     */
    public static final String getDiskInfo(Context ctx) {
        if (TextUtils.isEmpty(diskInfo)) {
            diskInfo = getDataDiskInfo();
        }
        return diskInfo;
    }

    /**
     * @param mContext context
     * @return hardware info
     */
    public static final String getHardwareInfo(Context mContext) {
        if (TextUtils.isEmpty(hardwareInfo)) {
            hardwareInfo = DeviceTimeHelper.getHardwareInfo(mContext);
        }
        return hardwareInfo;
    }

    /**
     * @param paramContext context
     * @return 获取手机版本信息
     */
    public static final String getPlatformInfo(Context paramContext) {
        if (TextUtils.isEmpty(platformInfo)) {
            platformInfo = DeviceTimeHelper.getPlatformInfo(paramContext);
        }

        return platformInfo;
    }

    public static final String getSdCardInfo(Context context) {
        if (TextUtils.isEmpty(sdCardInfo)) {
            sdCardInfo = readSdCardInfo(context);
        }
        return sdCardInfo;
    }

    /**
     * The field is named emulatorFlag but holds the RootChecker result, 1 for true and 0 for
     * false.
     */
    public static final long getRootFlag(Context mContext) {
        if (emulatorFlag < 0) {
            emulatorFlag = RootChecker.check() ? 1 : 0;
        }
        return emulatorFlag;
    }

    public static final String getTimeZone(Context mContext) {
        if (TextUtils.isEmpty(timeZone)) {
            timeZone = TimeZone.getDefault().getID();
        }
        return timeZone;
    }

    /**
     * Re-reads the network type on each call, and only on "WIFI" builds {"bs": bssid, "ss": ssid}.
     */
    public static final String getWifiInfo(Context paramContext) {
        String bssid = "";
        String ssid = "";
        String connectType = getNetworkName(paramContext);
        JSONObject jsonObject;
        if (TextUtils.equals(connectType, "WIFI")) {
            try {
                jsonObject = new JSONObject();
                bssid = getBssid(paramContext);
                jsonObject.putOpt("bs", bssid);
                ssid = getSsid(paramContext);
                jsonObject.putOpt("ss", ssid);
                // putOpt leaves out null values, so when both reads fail the object stays empty
                // and the earlier wifiInfo is kept.
                if (jsonObject.length() > 0) {
                    wifiInfo = jsonObject.toString();
                }
            } catch (Throwable e) {
                Logger.error(e.getMessage(), e);
            }
        }
        // On a non-Wi-Fi network this returns whatever was stored last, which is null if no Wi-Fi
        // read ever succeeded.
        return wifiInfo;
    }

    public static final String getWifiList(Context paramContext) {
        if (TextUtils.isEmpty(wifiList)) {
            // Up to 10 entries are requested; because getWifiScanList returns null, wifiList stays
            // null.
            JSONArray wifiArray = getWifiScanList(paramContext, 10);
            if (wifiArray != null && wifiArray.length() > 0) {
                wifiList = wifiArray.toString();
            }
        }

        return wifiList;
    }

    public static final String getCpuInfo(Context mContext) {
        if (TextUtils.isEmpty(cpuInfo)) {
            JSONObject jsonObject = readCpuInfo(mContext);
            // readCpuInfo never returns null, so even "{}" is cached and never retried.
            cpuInfo = jsonObject.toString();
        }
        return cpuInfo;
    }

    /**
     * Returns the TelephonyManager network type code; no permission check is made here.
     */
    public static final long getPhoneNetworkType(Context mContext) {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                networkTypeId = tm.getNetworkType();
            }
        } catch (Throwable e) {
            networkTypeId = 0;
        }
        return networkTypeId;
    }

    public static final String getIpAddress(Context mContext) {
        if (TextUtils.isEmpty(ipAddress)) {
            WifiInfo wifiInfo = getConnectionInfo(mContext);
            if (wifiInfo != null) {
                int ipInt = wifiInfo.getIpAddress();
                StringBuilder sb = new StringBuilder();
                sb.append(ipInt & 0xFF).append('.').append((ipInt >> 8) & 0xFF).append('.')
                        .append((ipInt >> 16) & 0xFF).append('.').append((ipInt >> 24) & 0xFF);
                ipAddress = sb.toString();
            }
        }
        return ipAddress;
    }

    public static final String getSimOperator(Context context) {
        if (TextUtils.isEmpty(simOperator)) {
            simOperator = readSimOperator(context);
        }
        return simOperator;
    }

    /**
     * Uses the application context's WifiManager; returns null without ACCESS_WIFI_STATE, without
     * a manager, or when the call throws.
     */
    public static WifiInfo getConnectionInfo(Context paramContext) {
        WifiInfo wifiInfo = null;

        try {
            if (hasPermission(paramContext, "android.permission.ACCESS_WIFI_STATE")) {
                Context cContext = paramContext.getApplicationContext();

                WifiManager wifiManager = (WifiManager) cContext
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    wifiInfo = wifiManager.getConnectionInfo();
                }
            }
        } catch (Throwable e) {
            Logger.error("getWifiInfo", e);
        }

        return wifiInfo;
    }

    // Scan results are not collected
    public static JSONArray getWifiScanList(Context paramContext, int limit) {
        return null;
    }


    /**
     * Returns "" for a null context, a missing permission or no connection info, and otherwise the
     * address exactly as WifiInfo gives it.
     */
    private static String getWifiMacAddress(Context paramContext) {
        String strResult = "";

        if (paramContext != null) {
            try {
                if (hasPermission(paramContext, "android.permission.ACCESS_WIFI_STATE")) {
                    WifiInfo wifiInfo = getConnectionInfo(paramContext);
                    if (wifiInfo != null) {
                        String macAdress = wifiInfo.getMacAddress();
                        if (macAdress != null) {
                            return macAdress;
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.info("Could not get permission of android.permission.ACCESS_WIFI_STATE");
            }
        }

        return strResult;
    }

    /**
     * Fills macAddress ahead of time, so a later getMacAddress returns without reading again.
     */
    public static void preloadMacAddress(Context paramContext) {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = readMacAddress(paramContext);
        }
    }

    public static final String getMacAddress(Context mContext) {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = readMacAddress(mContext);
        }
        return macAddress;
    }

    /**
     * Returns the SIM operator string, or "" when READ_PHONE_STATE is missing, there is no
     * TelephonyManager, or the read fails.
     */
    public static String readSimOperator(Context paramContext) {
        String strLogLabel = "";
        try {
            if (hasPermission(paramContext, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = null;
                if (hasPhoneStatePermission(paramContext)) {
                    telephonyManager = ((TelephonyManager) paramContext
                            .getSystemService(Context.TELEPHONY_SERVICE));
                    if (telephonyManager != null) {
                        strLogLabel = telephonyManager.getSimOperator();
                        if (strLogLabel != null) {
                            return strLogLabel;
                        }
                    }
                }
            } else {
                Logger.warn("Could not get permission of android.permission.READ_PHONE_STATE");
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage(), e);
        }

        return strLogLabel;
    }

    /**
     * Builds {"n": cores, "na": name, "fx": max, "fn": min}; the name and frequency keys are added
     * only when present and positive.
     */
    public static JSONObject readCpuInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("n", CpuInfo.getCoreCount());
            String name = CpuInfo.getName();
            if (name != null && name.length() > 0) {
                jsonObject.put("na", name);
            }
            int fx = CpuInfo.getMaxFrequency();
            if (fx > 0) {
                // Dividing by 1000000 stores a scaled figure, e.g. 1800000000 → 1800.
                jsonObject.put("fx", fx / 1000000);
            }
            int fn = CpuInfo.getMinFrequency();
            if (fn > 0) {
                jsonObject.put("fn", fn / 1000000);
            }
        } catch (Throwable e) {
            Logger.error("get cpu error", e);
        }
        return jsonObject;
    }

    /**
     * Get the available system memory
     *
     * @return Size in bytes
     */
    public static long getAvailableMemory(Context mContext) {
        // Has no catch of its own; readMemoryInfo wraps it and returns null if it throws.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        manager.getMemoryInfo(mi);
        return mi.availMem;
    }


    /**
     * The second parameter holds the pid as text; the method returns the package name when "ps"
     * fails or no line matches.
     */
    private static String getProcessNameByShell(Context context, String processName) {
        String result = context.getPackageName();
        BufferedReader bufferReader = null;
        Process process = null;
        try {
            String tmpName = "ps";
            process = Runtime.getRuntime().exec(tmpName);

            bufferReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));

            String line = null;

            while ((line = bufferReader.readLine()) != null) {
                // Takes the first output line that contains the pid text anywhere.
                if (line.contains(processName)) {
                    // get the process name
                    line = line.substring(line.lastIndexOf(" "));
                    result = line.trim();
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.error("getCurProcessNameByShell", e);
        } finally {
            // Destroying the process and closing the reader in finally also runs after the break
            // or an exception.
            if (process != null) {
                process.destroy();
            }
            IoUtils.close(bufferReader);
        }

        return result;
    }


    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    public static String readMemoryInfo(Context context) {
        try {
            // Both figures are in units of 1000000 bytes, e.g. 1500000000 available and 3999870976
            // total give "1500/3999".
            long availableInfo = DeviceInfo.getAvailableMemory(context) / 1000000;
            long totalInfo = getTotalMemory() / 1000000;
            String systemSize = String.valueOf(availableInfo) + "/" + String.valueOf(totalInfo);
            return systemSize;
        } catch (Throwable e) {
            Logger.error("getSystemMemory", e);
            return null;
        }
    }

    /**
     * Reads the "wifi.interface" system property through reflection and keeps "wlan0" when the
     * property is unset or any reflective step fails.
     */
    public static String getWifiInterfaceName() {
        String tmpInterfaceName = "wlan0";
        try {
            if (systemPropertyGetter == null) {
                systemPropertyGetter = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class, String.class);
            }
            // The receiver is null because SystemProperties.get is static, and "wlan0" is passed
            // as the default value.
            tmpInterfaceName = (String) systemPropertyGetter
                    .invoke(null, "wifi.interface", tmpInterfaceName);
        } catch (Throwable ignore) {
        }
        return tmpInterfaceName;
    }

    public static String getNetworkName(Context context) {
        networkName = readNetworkName(context);
        return networkName;
    }

    /**
     * Needs both INTERNET and ACCESS_NETWORK_STATE, and returns "" when either is missing or there
     * is no connected active network.
     */
    public static String readNetworkName(Context context) {
        String result = "";
        try {
            if (hasPermission(context, "android.permission.INTERNET") && hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (null != info && info.isConnected()) {
                    String name = info.getTypeName();
                    String extra = info.getExtraInfo();
                    if (name != null) {
                        if (name.equalsIgnoreCase("WIFI")) {
                            result = "WIFI";
                        } else if (name.equalsIgnoreCase("MOBILE")) {
                            result = "MOBILE";
                        } else {
                            // For types other than Wi-Fi and mobile, the extra info is preferred
                            // when it has non-blank text; otherwise the raw type name is used.
                            if (extra != null && extra.trim().length() > 0) {
                                result = extra;
                            } else {
                                result = name;
                            }
                        }
                    }
                }
            } else {
                Logger.warn("can not get the permission of android.permission.ACCESS_WIFI_STATE");
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage(), e);
        }
        return result;
    }

    public static final String getLanguage(Context paramContext) {
        language = Locale.getDefault().getLanguage();
        return language;
    }

    public static final String getSdkVersion(Context paramContext) {
        sdkVersion = "4.2.7";
        return sdkVersion;
    }

    public static final String getSensorTypes(Context mContext) {
        if (TextUtils.isEmpty(sensorTypes)) {
            // Below Ice Cream Sandwich the field is never filled, so this returns null there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                sensorTypes = readSensorTypes(mContext);
            }
        }
        return sensorTypes;
    }

    public static final String getPackageName(Context mContext) {
        packageName = mContext.getApplicationContext().getPackageName();
        return packageName;
    }

    public static final String getProcessName(Context context) {
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessName(context);
        }
        return processName;
    }

    public static final String getMemoryInfo(Context context) {
        if (TextUtils.isEmpty(memoryInfo)) {
            memoryInfo = readMemoryInfo(context);
        }
        return memoryInfo;
    }

    /**
     * Hashes the first signing certificate with SHA-1 and returns it as uppercase hex pairs joined
     * by colons; the 20-byte digest gives 59 characters.
     */
    public static String readSignatureSha1(Context paramContext) {
        Context localContext = paramContext.getApplicationContext();
        try {

            PackageInfo localPackageInfo = localContext.getPackageManager()
                    .getPackageInfo(localContext.getPackageName(), PackageManager.GET_SIGNATURES);

            if (localPackageInfo == null) {
                Logger.warn("packageInfo is null ");
                return "";
            }
            Signature[] arrayOfSignature = localPackageInfo.signatures;
            if (arrayOfSignature == null || arrayOfSignature.length == 0) {
                Logger.warn("signatures is null");
                return "";
            }
            // Only the first signature is used, even when the package has several.
            Signature localSignature = arrayOfSignature[0];
            byte[] arrayOfByte1 = localSignature.toByteArray();
            MessageDigest localMessageDigest = MessageDigest.getInstance("SHA1");
            byte[] arrayOfByte2 = localMessageDigest.digest(arrayOfByte1);
            StringBuffer localStringBuffer = new StringBuffer();
            for (int i = 0, j = arrayOfByte2.length; i < j; i++) {
                String str = Integer.toHexString(arrayOfByte2[i] & 0xFF).toUpperCase(Locale.US);
                if (str.length() == 1) {
                    localStringBuffer.append("0");
                }
                localStringBuffer.append(str);
                if (i != j - 1) {
                    localStringBuffer.append(":");
                }
            }
            return localStringBuffer.toString();
        } catch (NameNotFoundException e) {
            Logger.error("getCurAppSHA1Signature", e);
        } catch (NoSuchAlgorithmException e) {
            Logger.error("getCurAppSHA1Signature", e);
        } catch (Throwable e) {
            Logger.error("getCurAppSHA1Signature", e);
        }
        // Every failure path returns "", so getSignatureSha1 tries again on its next call.
        return "";
    }

    public static String getSignatureSha1(Context mContext) {
        if (TextUtils.isEmpty(signatureSha1)) {
            signatureSha1 = readSignatureSha1(mContext);
        }
        return signatureSha1;
    }
}
