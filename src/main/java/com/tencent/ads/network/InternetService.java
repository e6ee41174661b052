/*
 * Static HTTP helpers for the ad code: they fetch and check the XML configuration, fetch XML ad
 * documents with retries, load remote properties, build query URLs and send report pings. Reports
 * enter through doPing, which picks a JSON POST or a GET whose URL createUrl assembles from the
 * event's data map. httpGetXml also builds its URL with createUrl before its retry loop.
 * Configuration fetching stores response headers in the AdConfig singleton and answers failures
 * with AdPing feedback pings. Each method catches its own errors and signals failure by returning
 * null or false rather than throwing.
 */
package com.tencent.ads.network;

import android.text.TextUtils;

import com.tencent.ads.data.AdHttpRequest;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.ReportEvent;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class InternetService {
	private final static String TAG = "InternetService";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private InternetService() {
	}
	
	/**
	 * Sends cid as the POST body and returns the parsed XML only when the MD5 of the body text
	 * matches the sdk-xml-check header; on a mismatch or any error it returns null after a
	 * feedback ping whose code depends on the path taken.
	 */
	public static Document getXmlConfig(String configUrl, String cid) {
		Document document = null;
		HttpURLConnection urlConnection = null;
		// Starts empty so a failure before the headers arrive still pings with a non-null soid.
		String soid = "";
		try {
			SLog.d(TAG, "configurl: " + configUrl);
			URL url = new URL(configUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setConnectTimeout(60000);
			urlConnection.setReadTimeout(60000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type",
					"application/json");
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(
					urlConnection.getOutputStream());
			wr.writeBytes(cid);
			urlConnection.connect();
			String xmlCheck = urlConnection.getHeaderField("sdk-xml-check");
			soid = urlConnection.getHeaderField("soid");
			// soid and version are stored before the checksum test, so they change even when the
			// document is then rejected.
			AdConfig.getInstance().setSoid(soid);
			String version = urlConnection.getHeaderField("sdk-xml-id-version");
			AdConfig.getInstance().setVersion(version);
			String xmlString = Utils.inputStream2String(urlConnection.getInputStream());
			SLog.d(TAG, "config xml: " + xmlString);
			
			// 校验失败（MD5不匹配）
			if (!Utils.toMd5(xmlString).equalsIgnoreCase(xmlCheck)) {
				// A missing checksum header yields null, and equalsIgnoreCase(null) is false, so
				// an absent header is handled like a mismatch.
				AdPing.doFeedbackPing(soid, 401);
				
				return null;
			}
			
						
			InputStream inputStream = Utils.string2InputStreamUtf(xmlString);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			if(null != inputStream) {
				SLog.d(TAG, "get config xml succeed.");
				document = builder.parse(inputStream);
			}
		} catch (SocketTimeoutException e) {
			// Timeouts get their own code; every other failure, parse errors included, falls
			// through to the Throwable branch below.
			AdPing.doFeedbackPing(soid, 403);
		} catch (Throwable t) {
			AdPing.doFeedbackPing(soid, 402);
		}

		return document;
	}
	
	/**
	 * Returns null for a null request, when all four attempts fail to open a stream, or when
	 * parsing fails.
	 */
	public static Document httpGetXml(AdHttpRequest request) {
		if (request == null) {
			return null;
		}
		String url = request.getUrl();
		String ua = request.getUa();
		boolean needRetryParam = request.isNeedRetryParam();
		int timeout = 0;
		// A positive request timeout wins; otherwise the configured value is scaled by 1000, e.g.
		// 2.5 gives 2500, doubled to 5000 on 3G.
		if (request.getTimeout() > 0) {
			timeout = request.getTimeout();
		} else {
			timeout = (int) (AdConfig.getInstance().getPerTimeout() * 1000);
			if (SystemUtil.is3G()) {
				timeout *= 2;
			}
		}
		url = createUrl(url, request.getDataMap(), request.isNeedEncryptData(), request.getReqId());
		SLog.d(TAG, "httpGetXml url: " + url);
		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		Document document = null;
		try {
			int count = 0;
			URL rtUrl;
			rtUrl = new URL(url);
			// 最多尝试4次
			do {
				try {
					// From the second attempt on, the attempt number is appended when the request
					// asks for it: url&rt=1, then &rt=2, then &rt=3.
					if (count > 0 && needRetryParam) {
						String rtUrlStr = url + "&rt=" + count;
						rtUrl = new URL(rtUrlStr);
					}
					urlConnection = (HttpURLConnection) rtUrl.openConnection();
					urlConnection.setInstanceFollowRedirects(true);
					if (!TextUtils.isEmpty(ua)) {
						urlConnection.setRequestProperty("User-Agent", System.getProperty("http.agent") + ua);
					}
					urlConnection.setRequestMethod("GET");
					urlConnection.setRequestProperty("Accept", "application/xml");
					urlConnection.setConnectTimeout(timeout);
					urlConnection.setReadTimeout(timeout);
					inputStream = urlConnection.getInputStream();
					// Leaves the loop on the first attempt that yields a response stream; a failed
					// attempt only increments count.
					break;
				} catch (Throwable t) {
					count++;
				}
			} while (count <= 3);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// If every attempt failed, inputStream is still null and the method returns null
			// without parsing.
			if(null != inputStream) {
				document = builder.parse(inputStream);
			}

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Disconnect comes after parsing because the stream being parsed belongs to this
			// connection.
			try {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Throwable t1) {
				t1.printStackTrace();
			}
		}
		return document;
	}
	
	/**
	 * Any failure returns null rather than an empty Properties object.
	 */
	public static Properties getProperties(String url) {
		Properties properties = new Properties();
		try {
			properties.load(new URL(url).openStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return properties;
	}
	
	public static String encodeUrl(String fullUrl) {
		String encodeUrl = fullUrl;
		try {
			URL url = new URL(fullUrl);
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			encodeUrl = uri.toURL().toString();
		} catch (Exception e) {
			e.printStackTrace();
			return fullUrl;
		}
		return encodeUrl;
	}
	
	/**
	 * 获取url地址，其中包含参数
	 * @param url 地址basic部分
	 * @param dataMap 地址的参数
	 * @param needEncryptData 是否需要加密参数
	 * @param reqId 请求id
	 * @return 地址的完整部分
	 */
	public static String createUrl(String url,Map<String,String> dataMap, boolean needEncryptData,String reqId){
		String returnUrl = "";
		// With no map, the URL is returned exactly as given, without any separator added.
		if (url == null || dataMap == null) {
			return url;
		}
		if (dataMap != null) {
			// Removes ty from the caller's own map when the URL targets this host, so later users
			// of that map no longer see it.
			if (url != null && url.contains("livep.l.qq.com")
					&& dataMap.containsKey("ty")) {
				dataMap.remove("ty");
			}
		}
		if (!url.contains("?")){
			url += "?";
		}
		if (!url.endsWith("?") && !url.endsWith("&")){
			url += "&";
		}
		String dataUrl = "";
		try {
			Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				if(null != entry) {

					String key = entry.getKey();
					String value = "";
					try {
						if (entry.getValue() != null) {
							// URLEncoder turns spaces into "+", which is rewritten to %20, so "x
							// y" becomes "x%20y"; null values and encoding failures become empty
							// values.
							value = URLEncoder.encode(entry.getValue(), "UTF-8").replace("+", "%20");
						} else {
							value = "";
						}
					} catch (Exception e) {
						value = "";
					}
					// Keys already present in the URL are skipped, so a value in the base URL is
					// never duplicated or overridden by the map.
					if (!url.contains("&" + key + "=") && !url.contains("?" + key + "=")){
						dataUrl += key + "=" + value + "&";
					}
				}
			}
		} catch (Exception e) {
		}
		dataUrl = url + dataUrl;
		
		if(needEncryptData){
			String data = "";
			try {
				data = URLEncoder.encode(Utils.getUserData(reqId), "UTF-8").replace("+", "%20");
			} catch (Exception e) {
				data = "";
			}
			// The encoded user data always goes last and has no trailing "&", so the trim below
			// leaves it intact.
			dataUrl +="data=" + data;
		}
		SLog.v(TAG, "createUrl-->"+dataUrl);
		if (dataUrl.endsWith("&")){
			dataUrl = dataUrl.substring(0,dataUrl.length()-1);
		}
		returnUrl = dataUrl;
		return returnUrl;		
	}
	
	/**
	 * Returns false for a null event, otherwise whether the POST or GET ping got a status below
	 * 400.
	 */
	public static boolean doPing(ReportEvent reportEvent) {
		if (null == reportEvent) {
			return false;
		}
		
		SLog.d(TAG, "start ping, url:" + reportEvent.getUrl());
		
		//POST方法ping
		if (!TextUtils.isEmpty(reportEvent.getJson())) {
			return doPostPing(reportEvent.getUrl(),reportEvent.getJson());
		} else {
			//GET方法ping
			String url = createUrl(reportEvent.getUrl(), reportEvent.getData(), reportEvent.isNeedEncryptData(), reportEvent.reqId);
			if (!doGetPing(url)) {
				// After a failed GET, the event keeps the fully built URL; a later pass through
				// createUrl would skip keys it already contains.
				reportEvent.setUrl(url);
				return false;
			} else {
				return true;
			}
		}	

	}
	
	/**
	 * Returns false at once when no network is available; otherwise posts the JSON with the stored
	 * login cookie attached when one exists.
	 */
	public static boolean doPostPing(String url, String json){
		SLog.d(TAG, "doPostPing: "+json);
		if(!SystemUtil.isNetworkAvailable()){
			return false;
		}
		boolean result = false;
		HttpURLConnection urlConnection =null;
		DataOutputStream dataOutputStream = null;
		try{
			URL targetUrl = new URL(url);
			urlConnection =(HttpURLConnection)targetUrl.openConnection();
			urlConnection.setInstanceFollowRedirects(true);
			String loginCookie = AdStore.getInstance().getLoginCookie();
			if (!TextUtils.isEmpty(loginCookie)) {
				urlConnection.setRequestProperty("Cookie", loginCookie);
			}
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type",
					"application/json");
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);
			dataOutputStream = new DataOutputStream(
					urlConnection.getOutputStream());
			dataOutputStream.writeBytes(json);
			urlConnection.connect();
			
			int code = urlConnection.getResponseCode();
			// getResponseCode gives -1 for a response that is not valid HTTP; only 0 to 399,
			// redirects included, count as success.
			if (code > -1 && code < 400) {
				result = true;
				SLog.d(TAG, "ping " + url+json + " succeed");
			} else {
				result = false;
				SLog.d(TAG, "ping " + url+json + " failed");
			}
		} catch (Throwable t) {
			t.printStackTrace();
			result = false;
			SLog.d(TAG, "ping " + url+json + " failed");
		} finally {
			try {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if(null!=dataOutputStream){
					dataOutputStream.close();
				}
			} catch (Throwable t1) {
				t1.printStackTrace();
			}
		}		
		return result;
	}
	
	/**
	 * 对于给出的URL，访问并且获取返回状态，如果收到的状态码小于400，
	 * 证明访问成功，client能够到达此URL，因此，我们不需要对返回状态进行解析。
	 * 
	 * @param url 请求地址
	 * @return 返回是否请求成功;
	 */
	public static boolean doGetPing(String url) {
		// Only the status code is checked; the response body is never read.
		if(!SystemUtil.isNetworkAvailable()){
			return false;
		}
		boolean result = false;
		HttpURLConnection urlConnection = null;
		try {
			URL targetUrl = new URL(url);
			urlConnection = (HttpURLConnection) targetUrl.openConnection();
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			int code = urlConnection.getResponseCode();
			if (code > -1 && code < 400) {
				result = true;
				SLog.d(TAG, "ping " + url + " succeed");
			} else {
				result = false;
				SLog.d(TAG, "ping " + url + " failed");
			}
		} catch (Throwable t) {
			t.printStackTrace();
			result = false;
			SLog.d(TAG, "ping " + url + " failed");
		} finally {
			try {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Throwable t1) {
				t1.printStackTrace();
			}
		}
		return result;
	}
}
