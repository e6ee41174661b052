/*
 * Resolves one device identifier per process and stores it in shared preferences so later runs
 * reuse it. syncContext reads a stored value, first from a shared package's preferences when that
 * context can be created and otherwise from the app's own. When no value is stored, the generate
 * methods try the Wi-Fi MAC, the Android ID, the telephony device ID and then a random UUID, each
 * hashed by Utils.toMd5, and they pass their result to one another through the static _openUdid
 * field.
 */
package com.tencent.ads.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class OpenUDID {
    public static final String PREF_KEY = "openudid";
    public static final String PREFS_NAME = "openudid_prefs";

    /**
     * This is fixed at true, so generateImeiId never takes its early return.
     */
    private static final boolean _UseImeiFailback = true;
    private static String _openUdid = null;
    public final static String TAG = "OpenUDID";

    private static void generateImeiId(Context context) {
        if(!_UseImeiFailback)
            return;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imeiId = telephonyManager.getDeviceId();
            // Device IDs beginning with three zeros are rejected; an ID shorter than 3 characters
            // makes substring throw, the empty catch swallows it, and _openUdid stays unchanged.
            if(imeiId!=null && !(imeiId.substring(0, 3).equals("000"))) {
                _openUdid = Utils.toMd5("IMEI:" + imeiId);
            }
        }
        /**
         * READ_PHONE_STATE is not a compulsory permission
         */
        catch(Exception e) { }
    }

    private static void generateOpenUDIDInContext(Context context) {
        // try with WiFi MacAddress
        generateWifiId(context);
        // Later sources are tried only when the MAC step left _openUdid null.
        if(_openUdid!=null)
            return;

        // ANDROID ID
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                                                     Settings.Secure.ANDROID_ID);

    	// Only Android IDs longer than 14 characters that differ from the one excluded value are
    	// accepted.
    	if (androidId!=null && androidId.length()>14
    		    && !androidId.equals("9774d56d682e549c")
                 ) {
  			_openUdid=Utils.toMd5("ANDROID:" + androidId); 
			return;
		} 
    	// _openUdid is reset before the telephony step, so only that step's result decides whether
    	// the UUID fallback runs.
    	_openUdid = null;
        generateImeiId(context);
        if(_openUdid!=null)
            return;

        /**
         * Failback
         */
        _openUdid = Utils.toMd5(Utils.getUUID());
    }

    private static void generateWifiId(Context context){
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wm.getConnectionInfo();
            String macAddress = wInfo.getMacAddress();
            // A null MAC or the listed placeholder address leaves _openUdid unchanged, which sends
            // generation on to the next source.
            if(macAddress!=null && !macAddress.equals("02:00:00:00:00:00"))
                _openUdid = Utils.toMd5("WIFIMAC:" + macAddress);
        }
        catch (Exception e) {
            /**
             * ACCESS_WIFI_STATE is not a compulsory permission
             */
        }
    }
    
    public static String getOpenUDIDInContext() {
    	// If syncContext throws, the empty string is cached and resolution never runs again; a
    	// null Utils.CONTEXT leaves the field null, so the next call retries.
    	if (_openUdid == null) {
    	    try {
    	        syncContext();
    	    } catch (Throwable e) {
    	        _openUdid = "";
    	    }
    	}
    	return _openUdid;
    }

    private static void syncContext() {
        
    	 Context context = Utils.CONTEXT;
    	 if(context==null)
    	     return;
    	
    		
        Context ctx;
        //The management Service : all apps carrying this library will automatically synchronize their OpenUDID
        try {
            // CONTEXT_IGNORE_SECURITY lets this read another installed package's preferences; if
            // that package is absent, the catch falls back to the app's own context.
            ctx = context.createPackageContext("net.openudid.android", Context.CONTEXT_IGNORE_SECURITY);
            
        } catch (Throwable e) {
            ctx = context;  // 无则使用自身的context
        }
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String udid = prefs.getString(PREF_KEY, null);
        // An ID is generated only when none is stored. commit writes synchronously, so the value
        // is persisted before this returns.
        if (udid == null)
        {
        	generateOpenUDIDInContext(ctx);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putString(PREF_KEY, _openUdid);
            edit.commit();
        }
        else {
            _openUdid = udid;
        }
    }
}
