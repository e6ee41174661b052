/*
 * Pairs an HttpCookie with a separate expiry Date in a plain mutable holder; nothing here compares
 * that date with the clock, so callers decide when the cookie counts as expired.
 */
package com.tencent.ads.network;

import java.net.HttpCookie;
import java.util.Date;

/**
 * 适用于兼容后Cookie保存
 */
public class CompatibleCookie {

	private Date expiredTime;
	
	private HttpCookie cookie;
	
	public CompatibleCookie(HttpCookie cookie, Date expiredTime) {
		this.cookie = cookie;
		this.expiredTime = expiredTime;
	}
	
	public HttpCookie getCookie() {
		return this.cookie;
	}
	
	public Date getExpiredTime() {
		return this.expiredTime;
	}
	
	public void setCookie(HttpCookie cookie) {
		this.cookie = cookie;
	}
	
	public void setExpiredTime(Date expiredTime) {
		this.expiredTime = expiredTime;
	}
}
