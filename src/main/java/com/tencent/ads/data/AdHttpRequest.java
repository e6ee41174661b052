/*
 * Carries the settings of one outgoing HTTP request, filled through setters and read by the
 * network layer; VideoInfo.requestInfo, for one, sets the URL, both flags, the parameter map and a
 * request id, then passes the request to InternetService.httpGetXml.
 */
package com.tencent.ads.data;

import java.util.Map;

public class AdHttpRequest {

	// http请求参数
	private String url;
	private String ua;
	private boolean needEncryptData;
	private boolean needRetryParam;
	private Map<String, String> dataMap;
	private String reqId;

	/**
	 * Left at 0 unless setTimeout is called.
	 */
	private int timeout;

	public AdHttpRequest(String url) {
		this.url = url;
	}

	public Map<String, String> getDataMap() {
		return this.dataMap;
	}

	public String getReqId() {
		return reqId;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getUa() {
		return ua;
	}

	public String getUrl() {
		return url;
	}

	public boolean isNeedEncryptData() {
		return needEncryptData;
	}

	public boolean isNeedRetryParam() {
		return needRetryParam;
	}

	/**
	 * Stores the caller's map itself, so later changes to that map show through this request.
	 */
	public void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}

	public void setNeedEncryptData(boolean needEncryptData) {
		this.needEncryptData = needEncryptData;
	}

	public void setNeedRetryParam(boolean needRetryParam) {
		this.needRetryParam = needRetryParam;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
