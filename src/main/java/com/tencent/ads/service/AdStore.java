/*
 * Keeps one process-wide instance of ad session state: login and identity strings, a device code,
 * an intercept list with its white-list flag, an OS flag, and at most one preloaded ad item.
 * Callers fill it through the setters and read it back through the getters. The preloaded item is
 * handed out only when it passes its own isValidAd check against the request. Only getInstance is
 * synchronized, so the other accessors add no locking.
 */
package com.tencent.ads.service;

import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.view.AdRequest;

import java.util.List;

public class AdStore {
	private static AdStore mAdStore = null;
	private String uin = "";
	private String skey = "";
	private String openid = "";
	private String consumerid = "";
	private String appid = "";
	private String qqOpenid = "";
	private String qqAppid = "";
	/**
	 * Unlike the strings above, this starts as null until setLoginCookie is called; guid below
	 * behaves the same way.
	 */
	private String loginCookie;
	private LoadAdItem loadAdItem = null;
	private List<String> mInterceptList;
	private boolean isWhiteList;

	private boolean isOS;
	
	private String mid = "";
	private String guid;
	
	/**
	 * Static, so it belongs to the class rather than the instance, and starts at 1.
	 */
	private static int device = 1;

	private AdStore() {

	}

	/**
	 * Creates the instance on the first call; the lock keeps two threads from each building one.
	 */
	public synchronized static AdStore getInstance() {
		if (mAdStore == null) {
			mAdStore = new AdStore();
		}
		return mAdStore;
	}

	public String getAppId() {
		return appid;
	}

	public String getConsumerId() {
		return consumerid;
	}

	public int getDevice() {
		return device;
	}

	public String getGuid() {
		return guid;
	}

	public List<String> getInterceptList() {
		return mInterceptList;
	}

	public String getLoginCookie() {
		return loginCookie;
	}

	public String getMid() {
		return mid;
	}

	public String getOpenId() {
		return openid;
	}

	/**
	 * Returns null both when no item is stored and when the stored one fails isValidAd, so callers
	 * cannot tell those two cases apart.
	 */
	public LoadAdItem getPreLoadAd(AdRequest adRequest) {
		if (loadAdItem != null && loadAdItem.isValidAd(adRequest)) {
			return loadAdItem;
		} else {
			return null;
		}
	}

	public String getQqAppid() {
		return qqAppid;
	}

	public String getQqOpenid() {
		return qqOpenid;
	}

	public String getSkey() {
		return skey;
	}

	public String getUin() {
		return uin;
	}

	/**
	 * Runs the same validity check as getPreLoadAd, so a stored but invalid item counts as absent.
	 */
	public boolean hasPreLoadAd(AdRequest adRequest) {
		return getPreLoadAd(adRequest) != null;
	}

	public boolean isOS() {
		return isOS;
	}

	public boolean isWhiteList() {
		return isWhiteList;
	}

	public void setAppId(String appid) {
		this.appid = appid;
	}

	public void setConsumerId(String consumerid) {
		this.consumerid = consumerid;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * The list and its flag are replaced together, so the flag matches the list it was set with.
	 */
	public void setInterceptList(List<String> list, boolean isWhiteList) {
		this.mInterceptList = list;
		this.isWhiteList = isWhiteList;
	}

	public void setLoginCookie(String loginCookie) {
		this.loginCookie = loginCookie;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setOS(boolean isOS) {
		this.isOS = isOS;
	}

	public void setOpenId(String openid) {
		this.openid = openid;
	}

	public void setPreLoadAd(LoadAdItem loadAdItem) {
		this.loadAdItem = loadAdItem;
	}

	public void setQqAppid(String qqAppid) {
		this.qqAppid = qqAppid;
	}

	public void setQqOpenid(String qqOpenid) {
		this.qqOpenid = qqOpenid;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}
}
