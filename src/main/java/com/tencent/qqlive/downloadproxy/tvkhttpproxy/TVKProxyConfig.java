/*
 * Holds proxy settings in a lazily created singleton. Most getters prefer values from
 * TVKUtils.getUtils() when that object exists and pass them through getObjValue, so empty, -1, 0
 * or wrongly typed values fall back to a default. TVKDownloadProxy uses these getters for the ckey
 * version, platform, GUID, host config and sdtfrom it sends to the download facade.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy;

import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKVcSystemInfo;

import java.util.HashMap;
import java.util.Map;

public class TVKProxyConfig
{

    public static final int PLAYER_LEVEL_11 = 11;
    
	/**
	 * Used as-is when getUtils() is null, and as the fallback when the utils value is rejected by
	 * getObjValue.
	 */
	private int mEncryptVer = 20739;
	private Map<String, Object> mMapConfig = new HashMap<String, Object>();
	
	private boolean mIsAuthorized = true;

	private String mCookie = "";
	
	private boolean mEnableXmlParser = true;
	
	private static TVKProxyConfig mProxyConfig = null;
	
	private TVKProxyConfig()
	{
	}

	
	/**
	 * synchronized ensures concurrent first calls create a single instance.
	 */
	public static synchronized TVKProxyConfig getInstance()
	{
		if (null == mProxyConfig)
		{
			mProxyConfig = new TVKProxyConfig();
		}

		return mProxyConfig;
	}

	public void setCookie(String cookie)
	{
		mCookie = cookie;
	}

	public String getCookie()
	{
		return mCookie;
	}

	public void setEnableXmlParser(boolean enable)
	{
		mEnableXmlParser = enable;
	}

	public boolean isEnableXmlParser()
	{
		return mEnableXmlParser;
	}
	
	public void setUserData(String key,Object data)
	{
		mMapConfig.put(key, data);
	}
	
	public Object getUserData(String key)
	{
		return mMapConfig.get(key);
	}
	
	// 返回有效值，空字符串、-1、0或类型不符时返回默认值
	private Object getObjValue(Object value, Object defValue) {
		// Types must match exactly, so a Long 5 against an Integer default returns the default.
		// Types other than String and Integer always return the default. For example,
		// getEncryptVer receiving 0 returns 20739.
		if (value != null
				&& value.getClass() == defValue.getClass()) {
			if (value.getClass() == String.class) {
				if (TextUtils.isEmpty((String) value)) {
					return defValue;
				}
				return value;
			}
			if (value.getClass() == Integer.class
					&& -1 != ((Integer) value).intValue() && 0 != ((Integer) value)
							.intValue()) {
				return value;
			}
		}
		return defValue;
	}
	
	public int getEncryptVer() {
		if (TVKUtils.getUtils() == null) {
			return mEncryptVer;
		}
		Object objValue = TVKUtils.getUtils().getEncryptVer();
		return (Integer) getObjValue(objValue, mEncryptVer);
	}
	
	public int getPlatform() {
		if (TVKUtils.getUtils() == null) {
			return -1;
		}
		// The raw platform goes through optInt with -1, then through getObjValue, so 0 or -1 both
		// yield -1.
		Object objValue = TVKUtils.optInt(TVKUtils.getUtils().getPlatfrom(),-1);
		return (Integer) getObjValue(objValue, -1);
	}
	
	public String getPlayerVersion() {
		if (TVKUtils.getUtils() == null) {
			return "";
		}
		Object objValue = TVKUtils.getUtils().getPlayerVersion();
		return (String) getObjValue(objValue, "");
	}

	public String getStaGuid() {
		if (TVKUtils.getUtils() == null) {
			// Without utils, the stored guid is used, and a fixed string when none is stored. With
			// utils, an empty guid yields "".
			String vcguid = TVKVcSystemInfo.getGuidFromStorage(TVKTencentDownloadProxy.getApplicationContext());
			if(TextUtils.isEmpty(vcguid)){
				vcguid = "asdafsdgcvdgerxfsdf";
			}
			return vcguid;
		}
		Object objValue = TVKUtils.getUtils().getStaGuid();
		return (String) getObjValue(objValue, "");
	}
	
	public boolean isAuthorized() {
		if (TVKUtils.getUtils() == null) {
			return mIsAuthorized;
		}
		// The utils answer is returned unfiltered, and mIsAuthorized only applies when no utils
		// object exists.
		return TVKUtils.getUtils().isAuthorized();
	}
	
	public String getHostConfig() {
		if (TVKUtils.getUtils() == null) {
			return "";
		}
		Object objValue = TVKUtils.getUtils().getHostConfig();
		return (String) getObjValue(objValue, "");
	}
	
	public String getOnlineSdtfrom() {
		if (TVKUtils.getUtils() == null) {
			return "";
		}
		Object objValue = TVKUtils.getUtils().getOnlineSdtfrom();
		return (String) getObjValue(objValue, "");
	}
}
