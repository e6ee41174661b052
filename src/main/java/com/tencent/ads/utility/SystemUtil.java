/*
 * Collects device, app and network facts for ad requests through Utils.CONTEXT and caches most of
 * them in static fields after the first lookup. getUserMap and getDeviceMap combine these getters
 * with account values from AdStore and AppAdConfig into string maps. Failures are swallowed and
 * become null or empty strings, so callers see missing data instead of exceptions.
 * updateNetworkStatus fills the Wi-Fi name and router address in one lookup, and getNetStatus is
 * the single classifier behind the network-type checks.
 */
package com.tencent.ads.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * 系统相关信息获取工具类
 */
public class SystemUtil {

    /**
     * This is null until getImei first runs; after that it holds the device ID or the empty string
     * and is never read from the system again.
     */
    private static String imei;

    /**
     * The upper-case MAC, also saved under the macAddress preference so it survives restarts.
     */
    private static String macAddress;

    /**
     * updateNetworkStatus sets this together with wifiName.
     */
    private static String routerMacAddress;
    
    /**
     * This stays null while the system value fails the filter in getAndroidId, so each call reads
     * the system setting again.
     */
    private static String androidId;
    
    private static String wifiName;

    /**
     * getPf rewrites this on every call, so it is not a cache.
     */
    private static String platform;

    private static String hwmodel;

    private static String hwmachine;

    private static String osversion;

    private static String simOperator;

    /**
     * getSdkVersion returns this unchanged, and it is sent as the sdkversion entry.
     */
    private static String sdkversion = "QVaPhoneV4.5.2";

    /**
     * Built once from Utils.sWidth and Utils.sHeight.
     */
    private static String resolution;

    /**
     * The screen diagonal in inches with one decimal place, computed once.
     */
    private static String screenSize;

    private static String packageName;

    private static String brand;
    
    private static String openUdid;

    /**
     * The pattern keeps one decimal digit, so 4.9955 is formatted as 5.0.
     */
    private static final DecimalFormat DECIMAL_FORMAT= new DecimalFormat("0.0");

    /**
     * 获取 ANDROID_ID
     * 
     * @return String
     */
    public static String getAndroidId() {
        // Only a value that passes the filter is cached; a rejected value or a failed read returns
        // null and is retried on the next call.
        if (androidId == null) {
            try {
                String android_id = Settings.Secure.getString(Utils.CONTEXT.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (android_id != null && android_id.length() > 14
                        && !android_id.equals("9774d56d682e549c")) {
                    androidId = android_id;
                }
            } catch (Throwable e) {
            }
        }
        return androidId;
    }

    /**
     * 获取包名与版本名
     * 
     * @return String
     */
    public static String getApkName() {
        // For example, package a.b at version 1.2 gives a.b_1.2, and an unreadable version gives
        // a.b_.
        return getPackageName() + "_" + getAppVersionName();
    }

    /**
     * 获取当前程序名称
     * 
     * @return String
     */
    public static String getAppName() {
        // The label and version are joined by a space, so a failed version read leaves a trailing
        // space.
        return getAppNameLabel() + " " + getAppVersionName();
    }

    public static String getAppNameLabel() {
        String appLabel = "";
        try {
            Context ctx = Utils.CONTEXT;
            String packName = ctx.getPackageName();
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packName, 0);
            appLabel = pm.getApplicationLabel(appInfo).toString();
        } catch (Throwable e) {
        	// Any failure, including a null Utils.CONTEXT, returns a fixed fallback label instead
        	// of an empty string.
        	appLabel = "腾讯视频";
        }

        return appLabel;
    }

    /**
     * 获取当前版本
     * 
     * @return String
     */
    public static String getAppVersionName() {
        String version = "";
        try {
            Context ctx = Utils.CONTEXT;
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            // versionName can itself be null, in which case null is returned; the empty default
            // covers only exceptions.
            version = pinfo.versionName;
        } catch (Throwable e) {
        }

        return version;
    }

    /**
     * 获取手机品牌：Build.BRAND
     * 
     * @return String
     */
    public static String getBrand(){
        if (brand == null) {
            try {
                brand = Build.BRAND;
            } catch (Throwable e) {
                brand = "";
                SLog.e(e.getMessage());
            }
        }
        return brand;
    }
    public static final String getDevice() {
        // AdStore's device value is converted to text on every call and is not cached.
        return String.valueOf(AdStore.getInstance().getDevice());
    }

    /**
     * 创建 Device Hash Map
     * 
     * @return HashMap
     */
    public static HashMap<String, String> getDeviceMap() {
        // The map always holds all three keys; imei and macaddress may be empty, and androidid or
        // macaddress may be null.
        HashMap<String, String> deviceMap = new HashMap<String, String>();
        deviceMap.put("imei", SystemUtil.getImei());
        deviceMap.put("macaddress", SystemUtil.getMac());
        deviceMap.put("androidid", SystemUtil.getAndroidId());
        return deviceMap;
    }

    public static String getHwMachine(){
        if(hwmachine == null){
            try{
                // hwmachine takes Build.MODEL, while hwmodel below takes Build.DEVICE.
                hwmachine = Build.MODEL;
            }catch(Throwable e){
                hwmachine = "";
                SLog.e(e.getMessage());
            }
        }
        return hwmachine;
    }
    
    public static String getHwModel(){
        if(hwmodel == null){
            try{
                hwmodel = Build.DEVICE;
            }catch(Throwable e){
                hwmodel = "";
                SLog.e(e.getMessage());
            }
        }
        return hwmodel;
    }

    /**
     * <code>getImei</code> 获得imei信息
     * 
     * @return 设备imei。空字符串表示无法获得，否则直接返回imei
     */
    public synchronized static String getImei() {
        // The method is synchronized, so concurrent first calls query telephony only once; later
        // calls return the cached value for the life of the process.
        if (SystemUtil.imei == null) {
            try {
                TelephonyManager tm = (TelephonyManager) Utils.CONTEXT
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A null device ID or any exception, such as a missing permission or a null
                // context, is cached as the empty string and never retried.
                String _imei = tm != null ? tm.getDeviceId() : null;
                if (_imei != null) {
                    SystemUtil.imei = _imei;
                } else {
                    SystemUtil.imei = "";
                }
            } catch (Throwable e) {
                SystemUtil.imei = "";
            }
        }
        return SystemUtil.imei;
    }
    
    /**
     * 获取本地ip地址
     * @return
     */
    public static String getLocalIpAddress(){
        try {
            for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements();){
                NetworkInterface intf = en.nextElement();
                for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements();){
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first address that is neither loopback nor link-local wins, in
                    // enumeration order, and it may be IPv4 or IPv6; null means none qualified or
                    // enumeration failed.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Throwable ex) {
            SLog.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }
    
    /**
     * 获取mac地址，优先读取缓存
     * @return String
     */
    public static String getMac() {
        if (SystemUtil.macAddress != null) {
            return SystemUtil.macAddress;
        }
        try {
            // A stored preference skips the system query, so a MAC saved once is reused across
            // restarts.
            macAddress = Utils.getPreference("macAddress", null);
            if(macAddress != null) {
                return macAddress;
            }
            WifiManager wifiManager = (WifiManager) Utils.CONTEXT.getSystemService(Context.WIFI_SERVICE);  
     
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
            // Only non-empty values are upper-cased and stored. A null from WifiInfo is returned
            // as null and retried on the next call, while an exception caches the empty string.
            if (!TextUtils.isEmpty(macAddress)) {
                macAddress = macAddress.toUpperCase();
                Utils.putPreference("macAddress", macAddress);
            }
        } catch (Throwable e) {
            macAddress = "";
        }
        return SystemUtil.macAddress;
    }
    
    /**
     * @Description: 返回话机型号
     * 
     * @return String
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取网络状态 String 
     * 
     * mraid专用网络获取函数
     * @param context
     * @return
     */
    public static String getMraidNetworkStatus(Context context) {
    	String status = getNetStatus(context);
    	// Only the default unavailable status is renamed to offline; every other value passes
    	// through, and the result is never null.
    	if (status.equals("unavailable")) {
    		status = "offline";
    	}
    	return status;
    }

    /**
     * 获取网络状态 String
     * 
     * @return
     */
    public static String getNetStatus() {
    	return getNetStatus(Utils.CONTEXT);
    }
    public static String getOpenUdid() {
        try {
            // An empty result from OpenUDID is cached as well, but null is not, so a null result
            // is retried on the next call.
            if (openUdid == null) {
                openUdid = OpenUDID.getOpenUDIDInContext();
            }
        } catch (Throwable e) { }
        return openUdid;
    }

    public static String getOsVersion() {
        if(osversion == null){
            osversion = "Android " + Build.VERSION.RELEASE;
        }
        return osversion;
    }
    public static String getPackageName() {
        if (packageName == null) {
            try {
                if (Utils.CONTEXT != null) {
                    packageName = Utils.CONTEXT.getPackageName();
                }
            } catch (Throwable e) {
            }
        }
        if (packageName == null) {
            // A null or failed read is cached as the empty string, so a null Utils.CONTEXT on the
            // first call leaves the name empty for good.
            packageName = "";
        }
        return packageName;
    }

    public static String getPf() {
        // The value is rebuilt from AdSetting on every call, so a change of app type is reflected
        // at once.
        if(AdSetting.getApp() == AdSetting.APP.TV) {
            platform = "atv";
        } else {
            platform = "aphone";
        }
        return platform;
    }

    public static String getResolution() {
        if (SystemUtil.resolution == null) {
            // Cached as width x height, for example 1080x1920, so the Utils dimensions must be set
            // before the first call.
            SystemUtil.resolution = Utils.sWidth + "x" + Utils.sHeight;
        }
        return SystemUtil.resolution;
    }
    
    public synchronized static String getRouterMacAddress() {
        if (routerMacAddress == null) {
            // updateNetworkStatus fills this field and wifiName together. The empty fallback means
            // that once nothing is found, the lookup is never repeated.
            updateNetworkStatus();
        }
        if (routerMacAddress == null) {
            routerMacAddress = "";
        }
        return routerMacAddress;
    }

    public static String getScreenSize() {
        // Until Utils.sDpi is non-zero this returns null and retries on the next call. Example:
        // 1080 px at 441 dpi and 1920 px at 441 dpi give about 2.45 by 4.35 inches, a diagonal of
        // 4.9955, formatted as 5.0.
        if (screenSize == null && Utils.sDpi != 0.0F) {
            float x = (Utils.sWidth) / Utils.sXDpi;
            float y = (Utils.sHeight) / Utils.syDpi;
            double screenInches = Math.sqrt(x * x + y * y);
            screenSize = DECIMAL_FORMAT.format(screenInches);
        }
        return screenSize;
    }

    /**
     * 获取 sdkversion
     * 
     * @return String
     */
    public static String getSdkVersion() {
        return sdkversion;
    }

    /**
     * <code>getSimOperator</code> 获得SIM卡的信息
     * 
     * @return sim卡的信息。空字符串表示无法获得或无卡，有卡返回运营商代码
     */
    public synchronized static String getSimOperator() {
        if (simOperator == null) {
            try {
            	Context ctx = Utils.CONTEXT;
                // In airplane mode, or when the SIM is not ready, simOperator stays null and is
                // cached as the empty string, so the system is never queried again.
                if (Settings.System.getInt(ctx.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 1) {
                    TelephonyManager tm = (TelephonyManager) ctx
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    int simState = -1;
                    if (tm != null) {
                        simState = tm.getSimState();
                        if (simState == TelephonyManager.SIM_STATE_READY) {
                            simOperator = tm.getSimOperator();
                        }
                    }
                }
            } catch (Throwable e) {
            }
            if (simOperator == null) {
                simOperator = "";
            }
        }
        return simOperator;
    }

    /**
     * 创建 timestamp
     * 
     * @return String
     */
    public static String getSystemTimestamp() {
        // Whole seconds, truncated; for example, 1234567 ms gives 1234.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Creates HashMap containing the user's information
     * 
     * @return HashMap
     */
    public static HashMap<String, String> getUserMap() {
        HashMap<String, String> userMap = new HashMap<String, String>();

        // Several getters below do their first system lookup here and cache it, so the first call
        // of this method is the slow one.
        userMap.put("openudid", SystemUtil.getOpenUdid());
        userMap.put("macaddress", SystemUtil.getMac());
        userMap.put("wifiName", SystemUtil.getWifiName());
        userMap.put("routerMacAddress", SystemUtil.getRouterMacAddress());
        userMap.put("hwmodel", SystemUtil.getHwModel());
        userMap.put("hwmachine", SystemUtil.getHwMachine());
        userMap.put("timestamp", SystemUtil.getSystemTimestamp());
        userMap.put("osversion", SystemUtil.getOsVersion());
        userMap.put("netstatus", SystemUtil.getNetStatus());
        userMap.put("appname", SystemUtil.getAppName());
        userMap.put("imei", SystemUtil.getImei());
        userMap.put("mobileNetworkCode", SystemUtil.getSimOperator());
        userMap.put("brands", SystemUtil.getBrand());
        userMap.put("resolution", SystemUtil.getResolution());
        userMap.put("screenSize", SystemUtil.getScreenSize());
        userMap.put("sdkversion", SystemUtil.getSdkVersion());
        userMap.put("androidid", SystemUtil.getAndroidId());
        // mid and guid are always put, even when null. The account fields that follow are added
        // only when non-empty, so their keys may be missing.
        userMap.put("mid", AdStore.getInstance().getMid());// 终端id
        
        if (!TextUtils.isEmpty(AdStore.getInstance().getUin())) {
            userMap.put("qq", AdStore.getInstance().getUin());
        } 
        
        if (!TextUtils.isEmpty(AdStore.getInstance().getOpenId())) {
            userMap.put("openid", AdStore.getInstance().getOpenId());
        }
        if (!TextUtils.isEmpty(AdStore.getInstance().getQqOpenid())) {
            userMap.put("qqopenid", AdStore.getInstance().getQqOpenid()); 
        }
        if (!TextUtils.isEmpty(AdStore.getInstance().getQqAppid())) {
            userMap.put("qqappid", AdStore.getInstance().getQqAppid());
        }
        if (!TextUtils.isEmpty(AdStore.getInstance().getConsumerId())) {
            userMap.put("oauth_consumer_key", AdStore.getInstance().getConsumerId());
        }
        if (!TextUtils.isEmpty(AdStore.getInstance().getAppId())) {
            userMap.put("appid", AdStore.getInstance().getAppId());
        }
        if (!TextUtils.isEmpty(AppAdConfig.getInstance().getAppChannel())) {
            userMap.put("app_channel", AppAdConfig.getInstance().getAppChannel());
        }
        userMap.put("chid", String.valueOf(AdSetting.getChid()));// 渠道id
        // appversion comes from the fixed value in getAppVersionCode, not from the package
        // manager.
        userMap.put("appversion", SystemUtil.getAppVersionCode());// APP版本号
        userMap.put("pf", SystemUtil.getPf());
        userMap.put("guid", AdStore.getInstance().getGuid());

        return userMap;
    }

    /**
     * 通过wifi获取路由器名称
     * 
     * @return String
     */
    public synchronized static String getWifiName() {
        // Once the lookup finds no SSID, the empty string is cached and Wi-Fi is not queried
        // again.
        if (wifiName == null) {
            updateNetworkStatus();
        }
        if (wifiName == null) {
            wifiName = "";
        }
        return wifiName;
    }

    /**
     * 当前是否移动网络
     * 
     * @return
     */
    public static boolean is3G() {
        boolean is3G = false;
        Context ctx = Utils.CONTEXT;
        if (ctx != null) {
            ConnectivityManager connect = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect != null) {
                NetworkInfo activeNet = connect.getActiveNetworkInfo();
                // Any active mobile connection gives true, whatever its generation; a null context
                // or no active network gives false.
                if (activeNet != null && activeNet.getType() == ConnectivityManager.TYPE_MOBILE) {
                    is3G = true;
                }
            }

        }
        return is3G;
    }

    /**
     * 当前是否4G网络
     * 
     * @return
     */
    public static boolean is4G() {
        boolean is4G = false;
        Context ctx = Utils.CONTEXT;
        if (ctx != null) {
            // This delegates to getNetStatus, so it agrees with the reported netstatus value.
            is4G = "4g".equals(getNetStatus(ctx));
        }
        return is4G;
    }

    /**
     * 当前是否有可用的网络
     * 
     * @return
     */
    public static boolean isNetworkAvailable() {
    	Context ctx = Utils.CONTEXT;
        if (ctx != null) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity == null) {
                    return false;
                }
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    // The result is true if any network of any type is connected; exceptions are
                    // swallowed and give false.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * 当前是否wifi网络
     * 
     * @return
     */
    public static boolean isWifiConnected() {
        boolean rtn = false;
        Context ctx = Utils.CONTEXT;
        if (ctx == null) {
            return rtn;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                // Only the Wi-Fi network's state is checked, and exceptions give false.
                NetworkInfo nInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED) {
                    rtn = true;
                }
            }
        } catch (Throwable e) {
        }
        return rtn;
    }

    /**
     * The method is synchronized like its callers, so the name and the BSSID are updated together.
     */
    public synchronized static void updateNetworkStatus() {
        Context ctx = Utils.CONTEXT;
        if (ctx == null) {
            return;
        }
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);  
     
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
                if (wifiInfo != null) {
                    // A quoted name such as "Home" becomes Home. A null SSID throws at startsWith,
                    // which is swallowed, and routerMacAddress is then left unset.
                    wifiName = wifiInfo.getSSID();
                    if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                        wifiName = wifiName.substring(1, wifiName.length() - 1);
                    }
                    
                    routerMacAddress = wifiInfo.getBSSID();
                    if (!TextUtils.isEmpty(routerMacAddress)) {
                        routerMacAddress = routerMacAddress.toUpperCase();
                    }
                }
            }
        } catch (Throwable e) { 
        }
    }

    /**
     * 用于统一获取网络连接信息，各地方的信息应该保持一致
     * 
     * @param ctx
     * @return
     */
    public static String getNetStatus(Context ctx) {
        // The result is always one of unavailable, wifi, 2g, 3g, 4g or wwan, never null.
        String status = "unavailable";// 默认
        if (ctx != null) {
            ConnectivityManager connect;
            try {
                connect = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connect != null) {
                    NetworkInfo nwWifiInfo = connect
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Wi-Fi is checked first, so a device connected to both Wi-Fi and mobile
                    // reports wifi.
                    if (nwWifiInfo != null
                            && nwWifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                        status = "wifi";
                    } else {
                        NetworkInfo nwMobileInfo = connect
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                        // isConnectedOrConnecting already covers isConnected, so a mobile network
                        // that is still connecting is classified too.
                        if (nwMobileInfo != null && (nwMobileInfo.isConnected() ||
                                nwMobileInfo.isConnectedOrConnecting())) {
                        	int subType = nwMobileInfo.getSubtype();
                        	
                        	// The listed older subtypes give 2g, LTE gives 4g, an unknown subtype
                        	// gives wwan, and every other subtype falls to 3g.
                        	switch (subType) {
                        		case TelephonyManager.NETWORK_TYPE_GPRS:
                        		case TelephonyManager.NETWORK_TYPE_EDGE:
                        		case TelephonyManager.NETWORK_TYPE_CDMA:
                        		case TelephonyManager.NETWORK_TYPE_1xRTT:
                        		case TelephonyManager.NETWORK_TYPE_IDEN:
                        			status = "2g";
                        			break;
                        		case TelephonyManager.NETWORK_TYPE_LTE:
                        		    status = "4g";
                        		    break;
                        		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        		    status = "wwan";
                        		    break;
                        		default:
                        		    status = "3g";
                        		    break;
                        	}
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return status;
    }
    /**
     * 读取当前版本号
     * 
     * @return String
     */
    public static String getAppVersionCode() {
        // A fixed value, independent of the installed package's version.
        return "190308";
    }
}
