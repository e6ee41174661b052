/*
 * Keeps one preloaded ad request together with its response, error code and request time, and
 * decides whether a new request may reuse it.
 */
package com.tencent.ads.data;

import com.tencent.ads.service.AdResponse;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

public class LoadAdItem {

	// 预加载广告有效时间：10分钟
	private static final long EXPIRED_TIME = 10 * 60 * 1000;

	private AdRequest adRequest;
	private AdResponse adResponse;
	private long requestTime;
	private ErrorCode errorCode;

	public AdRequest getAdRequest() {
		return adRequest;
	}

	public AdResponse getAdResponse() {
		return adResponse;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public long getRequestTime() {
		return requestTime;
	}

	/**
	 * Reuse needs both requests non-null, equal ad type, vid, cid and pu, a non-null stored vid
	 * and cid, and an age under 600,000 ms: stored at 1,000,000, a check at 1,599,999 passes and
	 * one at 1,600,000 fails. If requestTime was never set it stays 0, so the age is the whole
	 * clock value and the check fails.
	 */
	public boolean isValidAd(AdRequest adRequest) {
		if (this.adRequest == null || adRequest == null) {
			return false;
		}
		// 如果请求的广告类型不同，则认为无效
		if (this.adRequest.getAdType() != adRequest.getAdType()) {
			return false;
		}

		String vid = this.adRequest.getVid();
		String cid = this.adRequest.getCid();
		int pu = this.adRequest.getPu();
		long time = System.currentTimeMillis();
		if (vid != null && vid.equals(adRequest.getVid()) && cid != null
				&& cid.equals(adRequest.getCid()) && time - this.requestTime < EXPIRED_TIME && pu == adRequest.getPu()) {
			return true;
		}

		return false;
	}

	public void setAdRequest(AdRequest adRequest) {
		this.adRequest = adRequest;
	}

	public void setAdResponse(AdResponse adResponse) {
		this.adResponse = adResponse;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

}
