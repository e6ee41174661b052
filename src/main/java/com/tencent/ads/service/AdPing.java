/*
 * Builds ad tracking pings and hands each one as a ReportEvent (URL, form data or JSON body,
 * optional encryption) to PingService.getInstance().doPing. For exposure, handlePing decides
 * whether an item's own report is due, then doOtherPing sends the item's third-party URLs and,
 * when both configs allow MMA, its URLs wrapped by the Countly MMA SDK. ReportItem's pinged flag
 * is set before sending, so each report item goes out once. getPingMap and getLViewMap build the
 * shared parameter sets that the inner, empty and step pings extend. Monitor and exception reports
 * send JSON bodies, and monitor ones are sampled by the configured report rate.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.mma.api.Countly;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdPing {

	private AdPing() {
	}

	/**
	 * do click ping for third party
	 * 
	 * @param reportClickItems
	 */
	public static void doClickPing(ReportClickItem[] reportClickItems) {
		if (reportClickItems == null || reportClickItems.length == 0) {
			return;
		}

		// MMA is used only when both the SDK config and the app config enable it.
		boolean isUseMma = AdConfig.getInstance().isUseMma() && AppAdConfig.getInstance().isUseMma();

		for (ReportClickItem clickItem : reportClickItems) {
			// Only items with click type 1 are sent; report type 1 goes straight to pingUrl, and
			// any other type is sent through MMA only when MMA is enabled and is otherwise
			// dropped.
			if (clickItem == null || clickItem.getClickType() != 1) {
				continue;
			}
			if (clickItem.getReportType() == 1) {
				SLog.d("doClickPing API: " + clickItem.getUrl());
				pingUrl(clickItem.getUrl());
			} else {
				if (isUseMma) {
					SLog.d("doClickPing SDK: " + clickItem.getUrl());
					Countly countly = Countly.sharedInstance();
					// Countly is initialised with the current MMA config before each URL is built.
					countly.init(Utils.CONTEXT, AdConfig.getInstance().getMmaConfig());
					String url = countly.getReportUrl(clickItem.getUrl());

					ReportEvent event = new ReportEvent();
					event.setUrl(url);

					PingService.getInstance().doPing(event);
				}
			}
		}
	}

	/**
	 * empty ad api
	 * 
	 * @param adResponse
	 * @param adItem
	 */
	public static void doEmptyPing(AdResponse adResponse, AdItem adItem) {
		if (adResponse == null || adItem == null || adItem.getReportItem() == null) {
			return;
		}
		ReportItem reportItem = adItem.getReportItem();
		// Uses the item's lcount and adds no "t", unlike the inner ping.
		Map<String, String> reqMap = getPingMap(adResponse, adItem.getLcount());
		ReportEvent event = new ReportEvent();
		event.setLivep(true);
		event.setUrl(reportItem.getUrl());
		event.setData(reqMap);
		event.setNeedEncryptData(true);
		event.reqId = adResponse.getRequestId();
		PingService.getInstance().doPing(event);
		
		// t 0 with force true sends every other report item at once, whatever its report time.
		doOtherPing(adItem, 0, true);
	}

	/**
	 * send exception ping to server
	 * 
	 * @param eventMsg
	 */
	public static void doExcptionPing(String eventMsg) {
		doExcptionPing(null, eventMsg);
	}

	/**
	 * feedback ping for an ad
	 * 
	 * @param oid
	 * @param errorType
	 */
	public static void doFeedbackPing(String oid, int errorType) {
		Map<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("soid", oid);
		eventMap.put("errortype", String.valueOf(errorType));

		ReportEvent event = new ReportEvent();
		event.setData(eventMap);
		// The suffix starts with "&", so the configured feedback URL is expected to already
		// contain a query string.
		event.setUrl(AdConfig.getInstance().getFeedBack() + "&status=400&confid=0");
		
		PingService.getInstance().doPing(event);
	}

	/**
	 * inner ping for ad online monitor
	 * 
	 * @param adResponse
	 * @param eventCode
	 * @param reportItem
	 * @param adIndex
	 */
	private static void doInnerPing(AdResponse adResponse, int eventCode, ReportItem reportItem, int adIndex) {
		if (adResponse == null) {
			return;
		}
		
		// Marked before the event is queued, so a later handlePing for the same item skips it.
		reportItem.setPinged(true);
		ReportEvent event = new ReportEvent();
		event.setLivep(true);
		
		// adIndex must be a valid index into the item array; handlePing checks this before
		// calling.
		Map<String, String> reqMap = getPingMap(adResponse,
				adResponse.getAdItemArray()[adIndex].getLcount());
		// "t" carries the playback time that handlePing passes as the event code.
		reqMap.put("t", String.valueOf(eventCode));

		event.setUrl(reportItem.getUrl());
		event.setData(reqMap);
		event.setNeedEncryptData(true);
		event.reqId = adResponse.getRequestId();

		PingService.getInstance().doPing(event);
	}

	public static void doMindPing(String mid, String actid) {
		ReportEvent event = new ReportEvent();

		Map<String, String> eventMap = new HashMap<String, String>();
		
		eventMap.put("actid", actid);
		eventMap.put("mid", mid);
		// The same mid value is sent as both "mid" and "oid".
		eventMap.put("oid", mid);
		
		event.setData(eventMap);
		event.setUrl(AdConfig.getInstance().getSecClick());
		event.setNeedEncryptData(true);

		PingService.getInstance().doPing(event);
	}

	/**
	 * AdMonitor monitor ping
	 * 
	 * @param adMonitor
	 */
	public static void doMonitorPing(AdMonitor adMonitor) {
		SLog.d("doMonitorPing");
		if (adMonitor == null) {
			return;
		}
		// The first call gets false back and goes on; every later call returns here, so one
		// monitor reports once.
		if (adMonitor.getAndSetIsReport(true)) {
			return;
		}
		// Stamped just before serializing, so "adtt" runs from request start to now.
		adMonitor.setFinishPlayTime(System.currentTimeMillis());
		monitorPing(adMonitor.toJsonObject());
	}

	private static void doOtherPing(AdItem adItem, int t, boolean force) {
		if (adItem == null) {
			SLog.i("doOtherPing adItem == null");
			return;
		}
		
		ReportItem[] reportItems = adItem.getReportUrlOther();
		if (reportItems != null) {
			for (ReportItem reportItem : reportItems) {
				if (reportItem != null) {
					doThirdPing(reportItem, t, force);
				}
			}
		}

		boolean isUseMma = AdConfig.getInstance().isUseMma() && AppAdConfig.getInstance().isUseMma();
		if (isUseMma) {
			ReportItem[] sdkItems = adItem.getReportSdkItem();
			if (sdkItems != null) {
				for (ReportItem sdkItem : sdkItems) {
					// doMmaSdkPing skips null entries itself.
					doMmaSdkPing(sdkItem, t, force);
				}
			}
		}
	}
	
	/**
	 * handle step 100
	 * 
	 * @param adRequest
	 * @param l
	 */
	public static void doStepPing100(AdRequest adRequest, int l) {
		SLog.d("Step100: " + adRequest + "-" + l);
		// Codes 200, 201 and 605 send no step-100 ping; any other code does.
		if (l != 200 && l != 201 && l != 605) {
			Map<String, String> parameter = getLViewMap(adRequest, false);

			parameter.put("l", String.valueOf(l));
			parameter.put("oadid", "");
			parameter.put("step", "100");
			parameter.put("real_adid", adRequest.getAid());

			ReportEvent event = new ReportEvent();
			event.setLivep(true);
			event.setData(parameter);
			event.setUrl(AdConfig.getInstance().getOidUrl());
			event.setNeedEncryptData(true);
			event.reqId = adRequest.getRequestId();

			PingService.getInstance().doPing(event);
		}

	}

	/**
	 * handle step 200
	 * 
	 * @param adItem
	 * @param request
	 * @param l
	 */
	public static void doStepPing200(AdItem adItem, AdRequest request, int l) {
		SLog.d("Step200: " + l);
		if (adItem == null || adItem.getReportItem() == null || request == null || request.getAdResponse() == null) {
			return;
		}
		
		AdResponse adResponse = request.getAdResponse();
		ReportItem reportItem = adItem.getReportItem();

		Map<String, String> reqMap = getPingMap(adResponse, adItem.getLcount());
		// The same l is also written into the URL by preDealStep200Url.
		reqMap.put("t", "0");
		reqMap.put("step", "200");
		reqMap.put("l", String.valueOf(l));
		reqMap.put("real_adid", adResponse.getAid());

		String stepUrl = reportItem.getUrl();
		stepUrl = preDealStep200Url(stepUrl, String.valueOf(l));

		ReportEvent event = new ReportEvent();
		event.setLivep(true);
		event.setUrl(stepUrl);
		event.reqId = request.getRequestId();
		event.setData(reqMap);
		event.setNeedEncryptData(true);

		PingService.getInstance().doPing(event);
	}

	/**
	 * do third party ping
	 * 
	 * @param reportItem
	 * @param t
	 * @param force
	 */
	private static void doThirdPing(ReportItem reportItem, int t, boolean force) {
		// Due once t reaches the item's report time, or at once when forced; an item already
		// pinged is never sent again.
		if (t >= reportItem.getReportTime() || force) { // reach the report time
			if (reportItem.isPinged()) { // has been pinged, then return
				return;
			}
			Map<String, String> reqMap = new HashMap<String, String>();
			String url = reportItem.getUrl();
			// Marked before sending so that a repeated call cannot queue it twice.
			reportItem.setPinged(true);

			ReportEvent event = new ReportEvent();
			event.setUrl(url);
			event.setData(reqMap);

			SLog.d("onExposed! API " + event.getUrl());

			PingService.getInstance().doPing(event);
		}
	}

	/**
	 * get common click Map
	 * 
	 * @param adResponse
	 * @param t
	 */
	public static Map<String, String> getClickMap(AdResponse adResponse, int t) {
		Map<String, String> reqMap = getPingMap(adResponse, t);

		if (adResponse != null) {
			// Adds the response aid as "target" on top of the common ping map.
			reqMap.put("target", adResponse.getAid());
		}

		return reqMap;
	}

	public static Map<String, String> getLViewMap(AdRequest adRequest, boolean isClip) {
		Map<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("ty", "web");
		reqMap.put("from", AdParam.FROM_VALUE);
		reqMap.put("v", SystemUtil.getSdkVersion());
		reqMap.put("pf", SystemUtil.getPf());
		reqMap.put("adaptor", String.valueOf(AdConfig.getInstance().getAdaptor()));
		reqMap.put("appversion", SystemUtil.getAppVersionCode());
		reqMap.put("chid", String.valueOf(AdSetting.getChid()));
		reqMap.put("openudid", SystemUtil.getOpenUdid());
		
		// The music app adds pt=6 to every view map.
		if (AdSetting.getApp() == AdSetting.APP.MUSIC) {
			reqMap.put("pt", "6");
		}

		if (adRequest != null) {
			reqMap.put("vid", adRequest.getVid());
			reqMap.put("pu", String.valueOf(adRequest.getPu()));
			reqMap.put("live", String.valueOf(adRequest.getLive()));
			reqMap.put("coverid", adRequest.getCid());
			reqMap.put("guid", adRequest.getGuid());
			reqMap.put("ad_type", Utils.getAdType(adRequest.getAdType(), false));
			
			if (adRequest.isPreload()) {
				reqMap.put("preload", "1");
			}

			if (adRequest.getRequestInfoMap() != null) {
				// Added after the base keys, so request info wins over any of them with the same
				// name.
				reqMap.putAll(adRequest.getRequestInfoMap());
			}

			if (isClip) {
				reqMap.put("dtype", adRequest.getDtype());
				reqMap.put("defn", adRequest.getFmt());
				reqMap.put("platform", adRequest.getPlatform());
			}
		}
		
		// "clip" and "device" are added even when adRequest is null.
		if (isClip) {
			reqMap.put("clip", "1");
			reqMap.put("device", SystemUtil.getDevice());
		}
		
		return reqMap;
	}

	/**
	 * get common Ping Map
	 * 
	 * @param adResponse
	 * @param lcount
	 */
	public static Map<String, String> getPingMap(AdResponse adResponse, int lcount) {
		Map<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("pf", SystemUtil.getPf());
		reqMap.put("lcount", String.valueOf(lcount));
		reqMap.put("v", SystemUtil.getSdkVersion());
		reqMap.put("ty", "web");
		reqMap.put("openudid", SystemUtil.getOpenUdid());
		reqMap.put("appversion", SystemUtil.getAppVersionCode());
		reqMap.put("chid", String.valueOf(AdSetting.getChid()));
		reqMap.put("guid", AdStore.getInstance().getGuid());

		if (adResponse != null) {
			reqMap.put("dura", String.valueOf(adResponse.getVideoDuration()));
			reqMap.put("vid", adResponse.getVid());
			reqMap.put("coverid", adResponse.getCid());
			// "l" carries the response aid here; step pings overwrite it with their own code.
			reqMap.put("l", adResponse.getAid());
			reqMap.put("oadid", adResponse.getOaid());
			reqMap.put("tpid", adResponse.getTpid());
			if (adResponse.isPreload()) {
				reqMap.put("preload", "1");
			}

			AdRequest adRequest = adResponse.getAdRequest();
			if (adRequest != null) {
				if (adRequest.getRequestInfoMap() != null) {
					reqMap.putAll(adRequest.getRequestInfoMap());
				}
				if (adRequest.getReportInfoMap() != null) {
					// Report info goes in last, so it wins over request info and the base keys.
					reqMap.putAll(adRequest.getReportInfoMap());
				}
			}
		}

		return reqMap;
	}

	public static void handlePing(AdRequest adRequest, int index, int t, boolean isPlaying, boolean isPlayFinished) {
		
		if (adRequest == null || index < 0) {
			SLog.i("request == null || index < 0");
			return;
		}

		AdResponse adResponse = adRequest.getAdResponse();
		if (adResponse == null || Utils.isEmpty(adResponse.getAdItemArray())
				|| index >= adResponse.getAdItemArray().length) {
			SLog.i("handlePing response empty");
			return;
		}
		
		AdItem adItem = adResponse.getAdItemArray()[index];
		if (adItem == null) {
			SLog.i("handlePing adItem == null");
			return;
		}
		ReportItem reportItem = adItem.getReportItem();

		// Sent when t reaches the report time or playback is running or finished, and only if not
		// yet pinged.
		if ((t >= reportItem.getReportTime() || isPlaying || isPlayFinished) && !reportItem.isPinged()) {
			// E.g. report time 5 and playback finishing at t=3 raise t to 5; the raised t is also
			// passed to doOtherPing.
			if (isPlayFinished && t < reportItem.getReportTime()) {
				t = reportItem.getReportTime();
			}
			SLog.d("doInnerPing:" + adItem);
			doInnerPing(adResponse, t, reportItem, index);
		}

		// Runs on every call, and forces all other items once playback has finished.
		doOtherPing(adItem, t, isPlayFinished);
	}

	/**
	 * ping a report item through the MMA SDK
	 * 
	 * @param reportItem
	 */
	private static void doMmaSdkPing(ReportItem reportItem, int t, boolean force) {
		if (reportItem != null && (t >= reportItem.getReportTime() || force) && !reportItem.isPinged()) { // reach the report time

			// Marked before the URL check, so an item with an empty URL is used up without being
			// sent.
			reportItem.setPinged(true);

			if (TextUtils.isEmpty(reportItem.getUrl())) {
				reportItem.setPinged(true);
				return;
			}

			SLog.d("onExposed! SDK " + reportItem.getUrl());
			Countly countly = Countly.sharedInstance();
			countly.init(Utils.CONTEXT, AdConfig.getInstance().getMmaConfig());
			String url = countly.getReportUrl(reportItem.getUrl());

			ReportEvent event = new ReportEvent();
			event.setUrl(url);

			PingService.getInstance().doPing(event);
		}
	}

	/**
	 * monitor ping, track the ad list and the detail for each ad
	 * 
	 * @param jsonObject
	 */
	private static void monitorPing(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// Gives a sample from 0 to 99; a rate of 30 sends for samples 0 to 29 (about 30 percent),
		// 0 never sends and 100 always does.
		int reportRate = (int) (Math.random() * 100);
		if (AdConfig.getInstance().getReportRate() <= reportRate) { // sampled out by the report rate
			return;
		}
		String monitorUrl = AdConfig.getInstance().getMonitorUrl();

		ReportEvent event = new ReportEvent();
		event.setUrl(monitorUrl);
		event.setJson(jsonObject.toString());

		PingService.getInstance().doPing(event);
	}

	/**
	 * ping url provided by third party api
	 * 
	 * @param url
	 */
	public static void pingUrl(String url) {
		// Anything that Utils.isHttpUrl rejects is dropped without a ping.
		if (!Utils.isHttpUrl(url)) { // the url is invalid
			return;
		}
		ReportEvent event = new ReportEvent();
		event.setUrl(url);

		PingService.getInstance().doPing(event);
	}

	/**
	 * preDeal Step 200 url: replace the value of the l parameter.
	 * 
	 * @param url
	 *            step 200 ping url
	 * @param l
	 */
	private static String preDealStep200Url(String url, String l) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(l)) {
			return url;
		}
		// Looks for "&l=" first, then "?l="; lIndex + 3 points just past the "=".
		int lIndex = url.indexOf("&l=");
		if (lIndex < 0) {
			lIndex = url.indexOf("?l=");
		}
		if (lIndex < 0) {
			return url;
		} else {
			// Searching from lIndex + 1 skips the "&" that starts the match, e.g. "p?a=1&l=0&b=2"
			// with l "605" becomes "p?a=1&l=605&b=2".
			int nextAndIndex = url.indexOf("&", lIndex + 1);
			if (nextAndIndex < 0) {
				// With no parameter after l, everything after "l=" is replaced.
				return url.substring(0, lIndex + 3) + l;
			} else {
				return url.substring(0, lIndex + 3) + l + url.substring(nextAndIndex);
			}
		}
	}

	/**
	 * convert ex to json string
	 * 
	 * @param ex
	 */
	private static String toJsonObject(Throwable ex, String eventMsg) {
		try {
			JSONObject jsonObject = new JSONObject();
			
			String reason = "";
			String msg = "";
			
			// With a null exception the JSON holds only the message, user data, app name and pf.
			if (ex != null) {
				if (ex.getClass() != null) {
					jsonObject.put("ex_name", ex.getClass().getName());
				}
				if (ex.getCause() != null) {
					reason = ex.getCause().toString();
				}
				if (ex.getMessage() != null) {
					msg = ex.getMessage();
				}
				StackTraceElement[] stackTracesArray = ex.getStackTrace();
				if (stackTracesArray != null && stackTracesArray.length > 0) {
					JSONArray stackjsonArray = new JSONArray();
					// Counts only non-null frames, so the array has no gaps.
					int index = 0;
					for (StackTraceElement stackTraceElement : stackTracesArray) {
						if (stackTraceElement != null) {
							stackjsonArray.put(index++, stackTraceElement.toString());
						}
					}
					jsonObject.put("ex_callStackSymbols", stackjsonArray);
				}
			}
			if (!TextUtils.isEmpty(eventMsg)) {
				// When the exception had no message, the result starts with a space, e.g. "
				// eventMsg".
				msg += " " + eventMsg;
			}
			if (!TextUtils.isEmpty(reason)) {
				jsonObject.put("ex_reason", reason);
			}
			if (!TextUtils.isEmpty(msg)) {
				jsonObject.put("ex_msg", msg);
			}

			jsonObject.put("data", Utils.getUserData());

			jsonObject.put("appname", SystemUtil.getApkName());
			// pf is fixed to "aphone" here, while the other pings use SystemUtil.getPf.
			jsonObject.put("pf", "aphone");

			return jsonObject.toString();
		} catch (Throwable thr) {
			// Rethrows the failure as-is, checked JSONException included; doExcptionPing catches
			// Exception, so Error subclasses still pass through it.
			throw sneakyThrow(thr);
		}
	}

	public static void doExcptionPing(Throwable ex, String eventMsg) {
		String json = null;
		try {
			json = toJsonObject(ex, eventMsg);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// An empty result sends nothing.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		String exceptionUrl = AdConfig.getInstance().getExceptionUrl();

		ReportEvent event = new ReportEvent();
		event.setUrl(exceptionUrl);
		event.setJson(json);

		PingService.getInstance().doPing(event);

	}

	/**
	 * rethrow a throwable unchanged without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so any Throwable is thrown unchanged; the
		// RuntimeException return type lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

}
