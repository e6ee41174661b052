/*
 * Collects statistics for one ad request in a shared key/value map and turns them into the JSON
 * body of a monitor report. Callers start the clock with init or setStartReqTime, then fill
 * dataMap through the setters as the request and playback go on. toJsonObject joins the per-item
 * stats up to currentAdIndex into comma-separated fields, snapshots dataMap, and wraps it with
 * true-view details, user data and app/config fields. getAndSetIsReport lets AdPing.doMonitorPing
 * send that report only once per monitor.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.ErrorCode;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMonitor {

	/**
	 * Baseline for "adtt"; set by init or setStartReqTime.
	 */
	private long startReqTime;
	/**
	 * Stays zero until setStartFbt runs, and setFbt records nothing while it is zero.
	 */
	private long startFbt;
	private AdMediaItemStat[] adItemStats;

	/**
	 * Comes from Utils.getUserData(requestId) and is sent as "data"; it keeps its previous value
	 * if that call throws.
	 */
	private String dataStr;

	private int currentAdIndex;
	/**
	 * Read and replaced only through the synchronized getAndSetIsReport.
	 */
	private boolean isReported;

	private static final String ADTYPE = "adtype";
	private static final String SUFFIX = ",";

	public String getRequestId() {
		return requestId;
	}

	private String requestId;

	public TrueView trueView = new TrueView();

	public class TrueView {
		public boolean isExist = false;
		public boolean isUserClose;
		public String oid;
		public long adDuration;
		public long playDuration;
	}
	
	private Map<String, String> extraParam;
	
	/**
	 * A Hashtable rejects null keys and values, so a put with null throws NullPointerException;
	 * most setters skip empty strings first, while addOid and setOtherInfo do not.
	 */
	private Map<String, Object> dataMap = new Hashtable<String, Object>();
	
	/**
	 * Builds a comma-separated list, e.g. "a" then "b" gives "a,b"; a null oid throws on the first
	 * add but becomes the text "null" on later ones.
	 */
	public void addOid(String oid) {
		Object object = dataMap.get("oid");
		if (object != null) {
			dataMap.put("oid", object + SUFFIX + oid);
		} else {
			dataMap.put("oid", oid);
		}
	}
	
	/**
	 * Returns the previous flag and stores the new one: the first call with true returns false,
	 * and every later call returns true.
	 */
	public synchronized boolean getAndSetIsReport(boolean isFinished) {
		boolean isReported = this.isReported;
		this.isReported = isFinished;
		return isReported;
	}

	/**
	 * Resets only the start time, item stats and index; dataMap, startFbt, trueView and the report
	 * flag keep their values.
	 */
	public void init() {
		this.startReqTime = System.currentTimeMillis();
		this.adItemStats = null;
		this.currentAdIndex = 0;
	}
	
	public void setAdQualityArray(AdMediaItemStat[] array) {
		this.adItemStats = array;
	}
	
	public void setAdType(int adType, boolean isClip) {
		String adTypeStr = Utils.getAdType(adType, isClip);
		if (!TextUtils.isEmpty(adTypeStr)) {
			dataMap.put(ADTYPE, adTypeStr);
		}
	}
	
	/**
	 * 广告素材id
	 */
	public void setAid(String aid) {
		if (!TextUtils.isEmpty(aid)) {
			dataMap.put("adid", aid);
		}
	}
	
	/**
	 * 广告源id与活动id映射表token
	 */
	public void setAid2oid(long aid2oid) {
		dataMap.put("aid2oid", String.valueOf(aid2oid));
	}
	
	/**
	 * 广告对应cid
	 */
	public void setCoverid(String coverid) {
		if (!TextUtils.isEmpty(coverid)) {
			dataMap.put("coverid", coverid);
		}
	}
	
	/**
	 * Inclusive upper bound on which items toJsonObject reports.
	 */
	public void setCurrentAdIndex(int adIndex) {
		this.currentAdIndex = adIndex;
	}
	
	/**
	 * 广告播报错误码
	 */
	public void setErrorCode(ErrorCode code) {
		dataMap.put("errorcode", String.valueOf(code.getCode()));
	}
	
	public void setExtraParam(Map<String, String> params) {
		this.extraParam = params;
	}
	
	/**
	 * 广告首次缓冲到缓冲结束时间，只记录一次
	 */
	public void setFbt() {
		// Recorded once: setStartFbt at 1000 and setFbt at 1350 give "350", and later calls skip
		// because the key already exists.
		if (startFbt > 0 && !dataMap.containsKey("videofbt")) {
			dataMap.put("videofbt", String.valueOf(System.currentTimeMillis() - startFbt));
		}
	}
	
	/**
	 * 广告播放时间，请求开始至播放结束总时长
	 */
	public void setFinishPlayTime(long finishPlayTime) {
		// E.g. start 5000 and finish 12000 give "7000".
		long adtt = finishPlayTime - startReqTime;
		dataMap.put("adtt", String.valueOf(adtt));
	}
	
	/**
	 * 是否点击跳过按钮,true=点击跳过，false=广告播完
	 */
	public void setIsskip(boolean isSkip) {
		if (isSkip) {
			dataMap.put("isskip", "1");
		} else {
			dataMap.put("isskip", "0");
		}
	}
	
	/**
	 * 子窗口广告控制位，不填=前贴，1=后贴
	 */
	public void setMerge(String merge) {
		if (!TextUtils.isEmpty(merge)) {
			dataMap.put("merged", merge);
		}
	}
	
	/**
	 * 广告id
	 */
	public void setMovieId(String mvid) {
		if (!TextUtils.isEmpty(mvid)) {
			dataMap.put("mvid", mvid);
		}
	}
	
	/**
	 * Kept in a field, not in dataMap, and copied into the map on each toJsonObject call; it
	 * defaults to "0".
	 */
	public void setOffline(String status) {
		this.offline = status;
	}
	
	/**
	 * 广告源id与图片token映射表token
	 */
	public void setOid2img(long oid2img) {
		dataMap.put("oid2img", String.valueOf(oid2img));
	}
	
	/**
	 * 活动id与下载链接映射表token
	 */
	public void setOid2url(long oid2url) {
		dataMap.put("oid2url", String.valueOf(oid2url));
	}
	
	public void setOtherInfo(Map<String, String> otherInfo) {
		if (otherInfo != null) {
			// Overwrites any existing keys of the same name; a null value in the map throws.
			dataMap.putAll(otherInfo);
		}
	}
	
	/**
	 * 是否提前获取广告
	 */
	public void setPreLoad(boolean isPreLoad) {
		if (isPreLoad) {
			dataMap.put("preload", "1");
		} else {
			dataMap.put("preload", "0");
		}
	}
	
	public void setPu(int pu) {
		dataMap.put("pu", String.valueOf(pu));
	}
	
	private String offline = "0";
	
	public void setRequestId(String requestId) {
		this.requestId = requestId;
		try {
			this.dataStr = Utils.getUserData(this.requestId);
		} catch (Throwable e) {
		}
	}
	
	/**
	 * 子窗口广告映射表id
	 */
	public void setSoid(String soid) {
		if (!TextUtils.isEmpty(soid)) {
			dataMap.put("soid", soid);
		}
	}
	
	public void setStartFbt() {
		this.startFbt = System.currentTimeMillis();
	}
	
	public void setStartReqTime(long startReqTime) {
		this.startReqTime = startReqTime;
	}
	
	public void setTpid(String tpid) {
		if (!TextUtils.isEmpty(tpid)) {
			dataMap.put("tpid", tpid);
		}
	}

	public void setVid2aid(long vid2aid) {
		dataMap.put("vid2aid", String.valueOf(vid2aid));
	}
	
	public void setVideoDuration(long videoDuration) {
		dataMap.put("videoDuration", String.valueOf(videoDuration));
	}
	
	/**
	 * invoked when sending ping
	 */
	public JSONObject toJsonObject() {
		
		try {
			JSONObject totalJsonObj = new JSONObject();
			
			JSONArray adItemStatsArray = null;
			
			// Skipped when there are no stats, so values from an earlier call stay in dataMap.
			if (adItemStats != null && adItemStats.length > 0) {
				adItemStatsArray = new JSONArray();
				
				StringBuilder videottSb = new StringBuilder();
				StringBuilder videoptSb = new StringBuilder();
				StringBuilder pageViewCostSb = new StringBuilder();
				StringBuilder pageLoadCostSb = new StringBuilder();
				StringBuilder vidSb = new StringBuilder();
				
				// Null slots still advance index: with [s0, null, s2, s3] and currentAdIndex 2,
				// only s0 and s2 are reported.
				int index = 0; // only output items up to the current ad
				for (AdMediaItemStat adItemStat : adItemStats) {
					
					if (adItemStat != null && index <= currentAdIndex) {
						videottSb.append(adItemStat.getVideott()).append(SUFFIX);
						videoptSb.append(adItemStat.getVideopt()).append(SUFFIX);
						pageViewCostSb.append(adItemStat.getPageViewCost()).append(SUFFIX);
						// One zero is written per reported item, so this list lines up with the
						// others.
						pageLoadCostSb.append(0).append(SUFFIX);
						vidSb.append(adItemStat.getVid()).append(SUFFIX);
						
						JSONObject adItemStatsObj = adItemStat.toJsonObject();
						if (adItemStatsObj != null) {
							adItemStatsArray.put(adItemStatsObj);
						}
					}
					index++;
					
				}
				// Drops the trailing comma, e.g. "15,20," becomes "15,20"; when no item was
				// reported, each field is "".
				if (videottSb.length() > 0) {
					videottSb.deleteCharAt(videottSb.length() - 1);
				}
				if (videoptSb.length() > 0) {
					videoptSb.deleteCharAt(videoptSb.length() - 1);
				}
				if (pageViewCostSb.length() > 0) {
					pageViewCostSb.deleteCharAt(pageViewCostSb.length() - 1);
				}
				if (pageLoadCostSb.length() > 0) {
					pageLoadCostSb.deleteCharAt(pageLoadCostSb.length() - 1);
				}
				if (vidSb.length() > 0) {
					vidSb.deleteCharAt(vidSb.length() - 1);
				}
				
				dataMap.put("videopt", videoptSb.toString());
				dataMap.put("videott", videottSb.toString());
				dataMap.put("pageviewcost", pageViewCostSb.toString());
				dataMap.put("pageloadcost", pageLoadCostSb.toString());
				dataMap.put("vid", vidSb.toString()); // 当前素材id
			}
			
			// These two are written into dataMap itself, so they stay there after the call.
			dataMap.put("offline", offline);
			dataMap.put("adaptor", AdConfig.getInstance().getAdaptor());
			
			JSONObject adStatObj = null;
			
			// Locks the same monitor that Hashtable's own methods use, so no put can run during
			// the copy.
			synchronized (dataMap) {
				Map<String, Object> finalMap = new HashMap<String, Object>(dataMap);
				adStatObj = new JSONObject(finalMap);
			}
			
			JSONObject extraObj = new JSONObject();

			if (trueView.isExist) {
				JSONObject trueViewObj = new JSONObject();
				trueViewObj.put("user_close", trueView.isUserClose ? "Y" : "N");
				trueViewObj.put("oid", trueView.oid);
				trueViewObj.put("adDuration", String.valueOf(trueView.adDuration));
				trueViewObj.put("playDuration", String.valueOf(trueView.playDuration));
				extraObj.put("trueView", trueViewObj);
			}

			// "extra" is always present, as an empty object when there is no true-view data.
			adStatObj.put("extra", extraObj);
			
			// "mediaItemsStat" is left out when no item produced JSON.
			if (adItemStatsArray != null && adItemStatsArray.length() > 0) {
				totalJsonObj.put("mediaItemsStat", adItemStatsArray);
			}
			
			totalJsonObj.put("adStat", adStatObj);
			
			totalJsonObj.put("data", dataStr);
			totalJsonObj.put("configversion", AdConfig.getInstance().getVersion());
			totalJsonObj.put("pf", SystemUtil.getPf());
			totalJsonObj.put("appversion", SystemUtil.getAppVersionCode());
			totalJsonObj.put("chid", AdSetting.getChid());
			
			if (extraParam != null) {
				// Works on a copy and drops the null key, because JSONObject's map constructor
				// cannot take one.
				HashMap<String, String> extraParamMap = new HashMap<String, String>(extraParam);
				if (extraParamMap.containsKey(null)) {
					extraParamMap.remove(null);
				}
				if (extraParamMap.size() > 0) {
					totalJsonObj.put("appExtParam", new JSONObject(extraParamMap));
				}
			}
			
			return totalJsonObj;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
