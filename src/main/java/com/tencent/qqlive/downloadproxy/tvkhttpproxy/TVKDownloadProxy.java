/*
 * Sets up and configures the download module through static state shared by all callers.
 * initDownload runs once until deInit clears the flag. It resolves the cache directories and reads
 * the stored config, then gives TVKDownloadFacade a looper. Next, getLocalInit applies hevc and
 * CGI settings, on TV merges in host config, starts the facade and pushes device and user data
 * through setConfig. Init also registers a screen on/off receiver that forwards events to the
 * facade and starts a thread that polls memory every five seconds. saveServerConfig and
 * setServerConfig update the stored config, cKeyVer and isHevc at any time.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKConfigStorage;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKFileSystem;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKVcSystemInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIConfig;
import com.tencent.qqlive.downloadproxy.tvkp2pproxy.TVKDownloadFacade;
import com.tencent.qqlive.moduleupdate.UpdateLibFacade;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TVKDownloadProxy 
{

	private static final String FILE_NAME = "TVKDownloadProxy.java";
	
	private static final String TAG = "downloadProxy";
	
	/**
	 * Holds ckey_version from the last config seen by setServerConfig. It stays 0 until then and
	 * returns to 0 when a config's httpproxy_config lacks the key, because optInt falls back to 0.
	 */
	private static int cKeyVer = 0;
	
	// 是否初始化
	private static boolean isInit = false;

	// 是否开启h265
	private static boolean isHevc = true;
	/**
	 * When true, getLocalInit merges the host config into the server config before the facade is
	 * started.
	 */
	public static boolean isTv = false;
	
	// 调用能力组件时的接口回调
	private static ITVKDownloadListener mDownloadListener = null;
	
	//get wifi变量
	private static boolean mIsWifiOn = false;
	
	public static boolean getWifiOn(){
		return mIsWifiOn;
	}
	
	public static void setWifi(boolean mIswifion){
		mIsWifiOn = mIswifion;
	}
	
	public static boolean isInit()
	{
		return isInit;
	}

	/** True when the p2p engine's library loaded (TVKDownloadFacade's load check). */
	public static boolean isP2PExist()
	{
		return TVKDownloadFacade.isLoadSuccess();
	}

	public static ITVKDownloadListener getDownloadListener() 
	{
		return mDownloadListener;
	}

	/**
	 *
	 * 获取Ckey Version
	 *
	 * @return CkeyVer
	 */
	public static int getCkeyVer(){
		return cKeyVer;
	}
	
	/**
	 * 	    
	 *	    是否开启h265
	 */
	public static boolean isHevclv() {
		return isHevc;
	}

	/**
	 * 设置监听器
	 * @param downloadListener
	 * @return void
	 */
	public static void setDownloadListener(ITVKDownloadListener downloadListener) 
	{
		mDownloadListener = downloadListener;
	}

	/**
	 * 反初始化
	 */
	public static void deInit()
	{

		// Only the flag is cleared. The handler thread, the receiver and the memory-polling thread
		// keep running. A later initDownload reruns the setup, reusing handlerThread but
		// registering another receiver and starting another polling thread.
		isInit = false;
	
	}
	
	/**
	 * Created on the first init and kept afterwards, so repeated inits reuse the same looper.
	 */
	private static HandlerThread handlerThread;
	/**
	 * 初始化下载模块
	 */
	public synchronized static void initDownload() 
	{
		// Together with synchronized, this guard makes concurrent or repeated calls return until
		// deInit clears the flag.
		if(isInit) return;
		
		// Without an application context the whole init is skipped and isInit stays false, so a
		// later call can try again.
		if (!TVKTencentDownloadProxy.isInit()) {
	        if (TVKTencentDownloadProxy.getApplicationContext() == null)
	            return;
		}
		
		final String subDir = "download";
		File cacheDirObj = null;
		File internalCacheDirObj = null;
		
		// A failed directory lookup is only printed. The directory stays null, and null paths are
		// later passed to the facade.
		try{
			cacheDirObj = TVKFileSystem.getProperCacheDirectory(TVKTencentDownloadProxy.getApplicationContext(), subDir);
			internalCacheDirObj = TVKFileSystem.getInternalDirectory(TVKTencentDownloadProxy.getApplicationContext(), subDir);
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		String configContent = TVKConfigStorage.getDownProxyConfig(TVKTencentDownloadProxy.getApplicationContext());
		TVKUtils.printTag(FILE_NAME, 434, Log.INFO, TAG, "download-->QQLiveDownloader::initDownloadDir()" + cacheDirObj + internalCacheDirObj + configContent);
	    
		// Applies the stored config first so cKeyVer and isHevc match it. getLocalInit calls
		// setServerConfig again with the possibly merged config.
		setServerConfig(configContent);
		
		if(handlerThread==null){
			handlerThread = new HandlerThread( "DownloadFacadeHandlerThread" );
			handlerThread.setPriority(Thread.NORM_PRIORITY);
			handlerThread.start();
		}
		
		Looper handlerLooper = null;
		// Looper fallback order is the handler thread's looper, then the main looper, then the
		// calling thread's looper. HandlerThread.getLooper waits until the started thread has
		// created its looper.
		if(handlerThread != null && (handlerLooper=handlerThread.getLooper())!=null){
			TVKDownloadFacade.instance().initHandler(handlerLooper);
		}else if((handlerLooper=Looper.getMainLooper())!=null){
			TVKDownloadFacade.instance().initHandler(handlerLooper);
		}else if((handlerLooper=Looper.myLooper())!=null){
			TVKDownloadFacade.instance().initHandler(handlerLooper);
		} else
		{
			TVKUtils.printTag("DownloadConfig", 0, Log.ERROR, TAG, "Download init, handler is not init");
			
		}
	    
		String cacheDir = null;
		String internalCacheDir = null;
		if (cacheDirObj != null)
		{
			cacheDir = cacheDirObj.getAbsolutePath();
		}
		
		if (internalCacheDirObj != null)
		{
			internalCacheDir = internalCacheDirObj.getAbsolutePath();
		}
		
		getLocalInit(cacheDir, internalCacheDir, configContent, TVKTencentDownloadProxy.getUin(), TVKTencentDownloadProxy.getApplicationContext());
		
	    String soPath = UpdateLibFacade.getInstance().getLibFilePath("p2p", "libp2plive.so");
	    TVKUtils.printTag("sopath ", 0, Log.INFO, TAG, "sopath : " + soPath);
	    try {
	    	TVKDownloadFacade.instance().pushEvent(19);
	    	TVKDownloadFacade.instance().setLiveLibraryPath(soPath);
	  	} catch (Throwable e) {
	  		e.printStackTrace();
	    }
		
	    try {
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction("android.intent.action.SCREEN_OFF");
	        intentFilter.addAction("android.intent.action.SCREEN_ON");
	        intentFilter.addAction("android.intent.action.USER_PRESENT");

	        final TVKDownloadFacade downloadFacade = TVKDownloadFacade.instance();
	        // SCREEN_OFF pushes event 20 and SCREEN_ON pushes event 19, the same event sent just
	        // above. Any other action matches neither branch and is ignored.
	        BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
	            public void onReceive(Context context, Intent intent) {
	        
		            if (intent != null && downloadFacade != null) {
		                String action = intent.getAction();
		                if ("android.intent.action.SCREEN_OFF".equals(action)) {
		                    downloadFacade.pushEvent(20);
		                } else if ("android.intent.action.SCREEN_ON".equals(action)) {
		                	downloadFacade.pushEvent(19);
		                }
		            } else {
		            	TVKUtils.printTag("TVKDownloadProxy", 0, Log.ERROR, TAG, "intent is null or downloadFacade is null");
		            }
	            }   
	        };
	        TVKTencentDownloadProxy.getApplicationContext().registerReceiver(mBatteryReceiver, intentFilter);
	        // Polls forever on its own thread. Any exception, including an interrupt during sleep,
	        // breaks the loop for good.
	        new Thread(new Runnable() {
	            public void run() {
	            	while (true) {
	            		try {
		                    ActivityManager am = (ActivityManager) TVKTencentDownloadProxy.getApplicationContext()
		                            .getSystemService("activity");
		                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	
		                    am.getMemoryInfo(memoryInfo);
		                    TVKDownloadFacade.instance()
		                            .setMemoryStatus(memoryInfo.lowMemory, memoryInfo.threshold >> 20);
		                    // availMem >> 10 gives KiB for the log line only.
		                    TVKUtils.printTag("DownloadConfig", 0, Log.INFO, TAG, "avalibleMemory: " + (memoryInfo.availMem >> 10) + "k, is low Memory: "
		                            + memoryInfo.lowMemory + ", threshold Memory: " + memoryInfo.threshold);
		                    Thread.sleep(5000);
	            		} catch (Throwable th) {
	            			TVKUtils.printTag("DownloadConfig ", 0, Log.ERROR, TAG, "set memory status failed");
	            			break;
	            		} 
		            }
	        	}
	    	}).start();
	    } catch (Throwable e) {
	        e.printStackTrace();
	    }

	    // Set even if earlier steps failed, because every failure above is caught. A second call
	    // therefore returns early instead of retrying.
	    isInit = true;
    }
	
	/**
	 * 初始化下载channel
	 */
	private static void getLocalInit(String cacheDir, String internalCacheDir,
			String serverConfig, String caUin, Context app) {
		// Applies config-driven flags, optionally merges host config, then starts the facade and
		// reports user data. It is called from initDownload after the handler is set.
		TVKUtils.printTag(FILE_NAME, 0, Log.DEBUG, TAG, "getLocalInit." );

		// 判断服务器是否控制开启H265
		if(serverConfig != null)
		{
			// hevclv equal to 1 enables hevc, any other present value disables it, and an absent
			// key leaves isHevc as is. getInt throws on a non-numeric value and skips the keys
			// after it, so "CgiRequestTimeout":"abc" leaves the retry and https settings
			// unapplied.
			try
			{
				JSONObject jsonObj = new JSONObject(serverConfig);
				if (jsonObj.has("httpproxy_config"))
				{
					JSONObject httpproxycfg = jsonObj.optJSONObject("httpproxy_config");

					if (httpproxycfg != null)
					{
						if (httpproxycfg.has("hevclv"))
						{
							if (httpproxycfg.optInt("hevclv") == 1) {
								isHevc = true;
							}
							else {
								isHevc = false;
							}
						}
						
						if (httpproxycfg.has("CgiRequestTimeout")) {
							int CgiRequestTimeout = httpproxycfg.getInt("CgiRequestTimeout");
							TVKCGIConfig.getInstance().setCgiTimeoutMS(CgiRequestTimeout);
						}
						if (httpproxycfg.has("CgiRetryTime")) {
							int CgiRetryTime = httpproxycfg.getInt("CgiRetryTime");
							TVKCGIConfig.getInstance().setCgiRetryTime(CgiRetryTime);
						}
						if (httpproxycfg.has("CgiEnableHttps")) {
							int CgiEnableHttps = httpproxycfg.getInt("CgiEnableHttps");
							TVKCGIConfig.getInstance()
									.setEnableHttps(CgiEnableHttps == 1);
						}
						if (httpproxycfg.has("vinfoEnableHttps")) {
							int vinfoHttps = httpproxycfg.getInt("vinfoEnableHttps");
							TVKCGIConfig.getInstance()
									.setVinfoEnableHttps(vinfoHttps == 1);
						}
						if (httpproxycfg.has("vkeyEnableHttps")) {
							int vkeyHttps = httpproxycfg.getInt("vkeyEnableHttps");
							TVKCGIConfig.getInstance()
									.setVkeyEnableHttps(vkeyHttps == 1);
						}
					}
				}

			}
			catch(Throwable th)
			{
				th.printStackTrace();
			}
		}
		
		// 合并宿主配置与服务器下发的下载配置
		if (isTv) {
			// An empty host config leaves serverConfig unchanged. Otherwise the host's
			// httpproxy_config is the base and server keys overwrite matching ones. For example,
			// host {a:1,b:2} and server {b:3} give {a:1,b:3}. A server config that fails to parse
			// leaves oldObj null, so only host values remain.
			String hostconf = TVKProxyConfig.getInstance().getHostConfig();
			if(!TextUtils.isEmpty(hostconf)){
				JSONObject oldObj = null ;
				if(!TextUtils.isEmpty(serverConfig)){
					try {
						JSONObject jsonObj = new JSONObject(serverConfig);
						if (jsonObj.has("httpproxy_config")) {
							oldObj = jsonObj.getJSONObject("httpproxy_config");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					JSONObject object = new JSONObject(hostconf);
					if(object.has("httpproxy_config")){
						JSONObject nowObj = object.getJSONObject("httpproxy_config");
						if(oldObj != null){
							for(Iterator iterator = oldObj.keys() ; iterator.hasNext();){  
				                String key = (String) iterator.next();  
				                Object value = oldObj.get(key);
				                nowObj.put(key,value);                
				            }
						}
						JSONObject newconfig = new JSONObject();
						newconfig.put("httpproxy_config", nowObj);
						// Only httpproxy_config survives the merge. Any other top-level keys of
						// the server config are dropped.
						serverConfig = newconfig.toString();
					}else{
						// A host config without httpproxy_config empties serverConfig, so the
						// facade starts without server settings.
						serverConfig = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// setServerConfig runs on the merged config, which is how host values reach cKeyVer and
		// isHevc. An exception from setServerConfig or facade init skips setConfig.
		try {
			//获取服务器返回的ckeyver
			setServerConfig(serverConfig);
			TVKDownloadFacade.instance().init( cacheDir, internalCacheDir, serverConfig,
					TVKTencentDownloadProxy.getUserData());
			//上报设备与用户数据到下载模块
			setConfig();
		}catch(Throwable th) {
			th.printStackTrace();
		}
	}
	
	
	/**
	 * 保存下载配置，只保留httpproxy_config
	 * @param decodedJson
	 */
	public synchronized static void saveServerConfig( String decodedJson){
		// A null context or null input returns without storing anything. Input without
		// httpproxy_config is also not stored, so the previously saved config stays.
		Context context = TVKTencentDownloadProxy.getApplicationContext();
		if(context == null) {
			TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "saveServerConfig error,context is null");
			return;
		}
		TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG, "saveServerConfig getInstance------serverConfig"
				+ decodedJson);
		if(decodedJson == null)
			return;
		
		try {
            JSONObject jsonObj = new JSONObject(decodedJson);
            if (jsonObj.has("httpproxy_config")) {
                /*减去其他配置，只保留httpproxy_config配置*/
                String[] str = {"httpproxy_config"};
                // The JSONObject(JSONObject, String[]) constructor copies only the named keys into
                // a new object.
                JSONObject whiteConfig = new JSONObject(jsonObj, str);
                TVKConfigStorage.setDownProxyConfig(context, whiteConfig.toString());
                // whiteConfig's top level holds only httpproxy_config, and the check looks for
                // hevclv at that level.
                if (whiteConfig.has("hevclv")) {
                    if (whiteConfig.optInt("hevclv") == 1) {
                            isHevc = true;
                    } else {
                        isHevc = false;
                    }
                }
            }

		} catch (JSONException e) {
			TVKUtils.printTag(null, 0, Log.ERROR, TAG, e.getMessage());
		}
	}
	
	/** 
	* 记录服务器返回的ckey version
	* @param decodedJson
	*/
	public synchronized static void setServerConfig(String decodedJson)
	{
		TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG, "setServerConfig getInstance------serverConfig" + decodedJson);
		if(decodedJson == null)
		{
			return;
		}
		
		try {
			JSONObject jsonObj = new JSONObject(decodedJson);
			if (jsonObj.has("httpproxy_config"))
			{
				JSONObject httpproxycfg = jsonObj.optJSONObject("httpproxy_config");
				if(httpproxycfg != null)
				{
					// optInt gives 0 for a missing or non-numeric ckey_version, which overwrites
					// any earlier value.
					cKeyVer = httpproxycfg.optInt("ckey_version");
				}
				
				if (httpproxycfg != null && httpproxycfg.has("hevclv"))
				{
					if (httpproxycfg.optInt("hevclv") == 1) {
						isHevc = true;
					}
					else {
						isHevc = false;
					}
				}
			}
		} catch (JSONException e) {
			TVKUtils.printTag(null, 0, Log.ERROR, TAG, e.getMessage());
		}
	}
	
	/**
	 * 上报设备与用户数据到下载模块
	 */
	public static void setConfig() {
		// A new map is built on each call and handed to the facade in one setUserData call.
		Map<String, Object> mapUserData = new HashMap<String, Object>();
		Context context = TVKTencentDownloadProxy.getApplicationContext();
		
		if(context!=null){
            //网络信息
            try{
            	// A throw here drops the entries after it. For example, a failing
            	// getAppVersionName leaves out the version code, network type and mac. A null
            	// context skips the whole block.
            	Configuration configuration=context.getResources().getConfiguration();
                mapUserData.put("MNC", configuration.mnc);
                mapUserData.put("MCC", configuration.mcc);
                mapUserData.put("device_id", Settings.System.getString(context.getContentResolver(), "android_id"));
                mapUserData.put("app_version_name", TVKVcSystemInfo.getAppVersionName(context));
                mapUserData.put("app_version_code", TVKVcSystemInfo.getAppVersionCode(context, context.getPackageName()));
                mapUserData.put("network_type", TVKVcSystemInfo.getNetWorkType(context));
                
                mapUserData.put("mac", TVKVcSystemInfo.getDeviceMacAddr(context));
            }catch(Throwable e){
            	e.printStackTrace();
            }
        }
		mapUserData.put("platform", TVKProxyConfig.getInstance().getPlatform());
		mapUserData.put("sdtfrom_online", TVKProxyConfig.getInstance().getOnlineSdtfrom());
        mapUserData.put("os_version", Build.VERSION.RELEASE);
        mapUserData.put("device_model", Build.MODEL); // 设备型号,由厂家在固件上定义,如 U930,MI 1s
        mapUserData.put("ckey_version", TVKProxyConfig.getInstance().getEncryptVer());
        
        // logUin is always empty at this check, so GUID always comes from getStaGuid.
        String logUin = "";
        if (TextUtils.isEmpty(logUin)) {
            
            logUin = TVKProxyConfig.getInstance().getStaGuid();
        }
        mapUserData.put("GUID", logUin);
        
        WifiInfo wifiInfo = null;
        if (context != null) {
            try{
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
                if (wifiMgr != null) {
                	wifiInfo = wifiMgr.getConnectionInfo();
                }
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
        // SSID and BSSID are added only when wifi info was obtained. A null value becomes "" and
        // BSSID is uppercased.
        if (wifiInfo != null) {
        	mapUserData.put("SSID", (wifiInfo.getSSID() == null) ? "" : wifiInfo.getSSID());
        	mapUserData.put("BSSID", (wifiInfo.getBSSID() != null) ? wifiInfo.getBSSID().toUpperCase() : "");
        }
        
        TVKDownloadFacade.instance().setUserData(mapUserData);
	}
}
