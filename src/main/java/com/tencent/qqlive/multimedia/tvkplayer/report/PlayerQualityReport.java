/*
 * Collects per-playback state from player plugin events and sends it as a custom event through
 * BossReporter, under the command given to the constructor. onEvent updates a ReportState that
 * holds user, payment, album, ad and play fields. Event 15 resets that state and sets the report
 * id. Event 16 saves a snapshot to a disk cache keyed by that id. Events 107, 108 or 113 clear
 * that cached entry and send the final report once per reset. A static ReportCache is shared by
 * all instances, and the first background task to run resends whatever the cache holds, so a
 * snapshot that was saved but never cleared is delivered on a later start.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportCache;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;

import analytics.stat.BossReporter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

public abstract class PlayerQualityReport implements PluginEventListener
{
	private static final String TAG = "TVKPlayerQualityReportBase[TVKPlayerQualityReportBase.java]";
	
	/**
	 * Static and read under the class lock, so the cached backlog is resent only once per process,
	 * by whichever instance's task runs first.
	 */
	private static boolean cachedReportsSent = false;
	/**
	 * Shared by every instance for saving and clearing snapshots; created lazily by the first
	 * constructor under the class lock.
	 */
	private static ReportCache logger = null;
	
	private Context context = null;
	/**
	 * Guards reportStart so the final report goes out once until reset() clears it.
	 */
	private boolean reported = false;
	private ReportState state = new ReportState();
	private Map<String, String> reportInfoMap = null;
	private String cmd = null;
	
	/**
	 * Not cleared by reset(), only by event 901, so event 16 after a new report id saves nothing
	 * until 901 arrives.
	 */
	private boolean basicInfoSent = false;
	
	/**
	 * elapsedRealtime when an ad started (event 502), or 0 when no ad segment is being timed.
	 */
	private long adStartTime = 0;
	private long statusTime = 0;
	/**
	 * Per-playback values copied into every report by fillParams; reset() replaces the whole
	 * object and carries over only reportId.
	 */
	private static class ReportState
	{
		private String uin;
		private String vuserId;
		private String openId;
		private int loginType;	//1: qq 2: wx
		private Boolean isVip;
		
		/**
		 * Key under which the snapshot is saved to and cleared from the cache; set by event 15.
		 */
		private String reportId;
		
		/**
		 * 0 for free, 1 or 2 from event 1's pay flags, or a value taken from event 201.
		 */
		private int payType ;
		private int hotFlag;
		
		private String album;
		
		/**
		 * Milliseconds summed by addPlayTime; sent only when positive.
		 */
		private long playDuration;
		private int playStatus;
		
		private boolean adCall;
		/**
		 * Milliseconds of ad playback summed by flushAdPlayTime.
		 */
		private long adPlayTime;
		private long adDuration;
		/**
		 * Sent as ad_play_step; starts at 50 and becomes 60 once event 503 arrives.
		 */
		private int adPlayStep = 50;
		
	}
	
	/**
	 * Creates the shared cache if needed, then queues a task that resends cached snapshots once
	 * per process, under the cmd of whichever instance's task runs first.
	 */
	public PlayerQualityReport(Context context, final String cmd)
	{
		this.context = context;
		synchronized (PlayerQualityReport.class)
		{
			if (PlayerQualityReport.logger == null)
			{
				PlayerQualityReport.logger = new ReportCache(context, "TVKPlayerQualityReportBase");
			}
		}
		// Assigned before the task is queued because sendCachedReports sends the backlog under
		// this cmd.
		this.cmd = cmd;
		ExecutorUtils.executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (PlayerQualityReport.class)
				{
					if (cachedReportsSent == false)
					{
						sendCachedReports(PlayerQualityReport.this.context);
						cachedReportsSent = true;
					}
				}
			}
		});
	}
	
	/**
	 * Fills the fields on the calling thread, then on the executor adds network and device fields
	 * and saves the set under the report id, so a later process can resend it if the entry is
	 * never cleared.
	 */
	private void sendBasicInfo()
	{
		final ReportParams params = new ReportParams();
		
		fillParams(params);
		
		ExecutorUtils.executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				params.put("net_type", DeviceInfoUtils.getNetworkType(TVKCommParams.getApplicationContext()));
				params.put("network_type", DeviceInfoUtils.getNetworkTypeName(TVKCommParams.getApplicationContext()));
				params.put("os_ver", Build.VERSION.RELEASE);
				params.put("dev_model", Build.MODEL);
				logger.save(state.reportId, params.toProperties());
			}
		});
	}

	/**
	 * The flag is set before queuing, so repeated end events send only one report per reset.
	 */
	private void reportStart()
	{
		if (reported == false)
		{
			reported = true;
			final ReportParams paramsApp = new ReportParams();
			fillParams(paramsApp);
			sendReportAsync(context, paramsApp, cmd);
		}
	}
	
	/**
	 * Adds the time since event 502 and zeroes the start, so a second call adds nothing; for
	 * example, a start at 10000 ms and a flush at 14500 ms add 4500.
	 */
	private void flushAdPlayTime()
	{
		if (adStartTime <= 0)
			return ;
		
		state.adPlayTime += (SystemClock.elapsedRealtime() - adStartTime);
		adStartTime = 0;
	}
	
	/**
	 * Sends each non-null saved set synchronously on the executor thread; a load failure is logged
	 * and nothing is sent, and the cache is not cleared here.
	 */
	@SuppressWarnings("unchecked")
	private void sendCachedReports(Context context)
	{
		ArrayList<Properties> data = null;
		try
		{
			data = (ArrayList<Properties>) logger.load();
		}
		catch (Exception e)
		{
			TVKLog.e(TAG, e);
			return ;
		}
		if (data == null)
		{
			return ;
		}
		for (int i = 0; i < data.size(); ++i)
		{
			Properties params = data.get(i);
			if (params != null)
			{
				sendReport(context, cmd, params);
			}
		}
	}
	
	/**
	 * Keeps reportId so a later save or clear still targets the same cache entry; event 15
	 * overwrites it right after calling this.
	 */
	protected void reset()
	{
		String lastId  = this.state.reportId;
		this.state = new ReportState();
		state.reportId = lastId;
		this.state.playDuration = 0;
		this.reported = false;
		this.reportInfoMap = null;
		this.adStartTime = 0;
		this.statusTime = 0;
	}
	
	/**
	 * Runs on the caller's thread, so the values reflect state at the time of the event.
	 * reportInfoMap entries are written last, so a same-named key from the video's map overrides a
	 * field set above, and entries with a null key or value are skipped.
	 */
	protected void fillParams(ReportParams p)
	{
		p.put("qq", state.uin);
		p.put("sta_guid", TVKCommParams.getStaGuid());
		if(DeviceInfoUtils.getGuid(TVKCommParams.getApplicationContext()) != null){
			p.put("guid", DeviceInfoUtils.getGuid(TVKCommParams.getApplicationContext()));
		}

		if(!TextUtils.isEmpty(PlayerBaseInfo.getBizType())){
			p.put("biz_type", PlayerBaseInfo.getBizType());
		}

		p.put("app_ver", PlayerBaseInfo.getVersion());
		p.put("th3_app", DeviceInfoUtils.getThirdAppId(TVKCommParams.getApplicationContext()));
		p.put("player_ver", PlayerBaseInfo.getVersion());
		if(!TextUtils.isEmpty(String.valueOf(DeviceInfoUtils.getMarketId(TVKCommParams.getApplicationContext())))){
			p.put("market_id", String.valueOf(DeviceInfoUtils.getMarketId(TVKCommParams.getApplicationContext())));
		}
		p.put("hot_play_flag", this.state.hotFlag);

		if(!android.text.TextUtils.isEmpty(this.state.album)){
			p.put("ablum", this.state.album);
			
		}
		p.put("openid", this.state.openId);

		// play is left out until addPlayTime has added a positive total.
		if(this.state.playDuration > 0)
		{
			p.put("play", this.state.playDuration);
		}
		p.put("play_status", this.state.playStatus);
		
		p.put("adcall", this.state.adCall?1:0);
		p.put("ad_time", this.state.adDuration);
		p.put("ad_play_time", this.state.adPlayTime);
		p.put("ad_play_step", this.state.adPlayStep);
		p.put("vuserid", this.state.vuserId);
		// isVip is a boxed Boolean. Before event 11 has set it, it is null and reported as 0.
		p.put("is_vip", Boolean.TRUE.equals(this.state.isVip)?1:0);
		
		p.put("pay_type", this.state.payType);
		
		//上报的时间
		p.put("realEventTime", System.currentTimeMillis());
		p.put("main_login", state.loginType);
		if(this.reportInfoMap != null && this.reportInfoMap.size() > 0){

			for(Map.Entry<String, String> entry : this.reportInfoMap.entrySet()){
				String key = entry.getKey();
				String value = entry.getValue();
				if(key != null && value != null){
					p.put(key, value);
				}
			}
		}
	}
	
	/**
	 * Exceptions from BossReporter are caught and logged, so one failed send does not stop the
	 * loop in sendCachedReports.
	 */
	private void sendReport(final Context context, final String cmd, Properties params)
	{
		try{
			BossReporter.trackCustomEvent(context, cmd, params, ReportConfig.getConfig());
		}catch(Exception e){
			TVKLog.e(TAG, e);
		}

		String content = params.toString();
		TVKLog.i(TAG, "PlayerQuality, Cmd:" + cmd + ", Msg Content =>{" + content + "}");
	}
	
	/**
	 * Only network, OS and model are added on the executor thread; everything else was filled by
	 * the caller beforehand.
	 */
	private void sendReportAsync(final Context context, final ReportParams params, final String cmd)
	{
		ExecutorUtils.executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				params.put("net_type", DeviceInfoUtils.getNetworkType(TVKCommParams.getApplicationContext()));
				params.put("network_type", DeviceInfoUtils.getNetworkTypeName(TVKCommParams.getApplicationContext()));
				params.put("os_ver", Build.VERSION.RELEASE);
				params.put("dev_model", Build.MODEL);
				sendReport(context, cmd, params.toProperties());
				String content = params.toString();
				TVKLog.i(TAG, "PlayerQuality, Cmd:" + cmd + ", Msg Content =>{" + content + "}");
			}
		});
	}

	/**
	 * reportId is captured at call time, so a later event 15 does not change which entry is
	 * cleared.
	 */
	private void clearCache(final String reportId)
	{
		ExecutorUtils.executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				logger.clear(reportId);
			}
		});
	}

	/**
	 * Most cases only update state; the report is sent only from the 107/108/113 case, and the
	 * cache is written only from event 16.
	 */
	@Override
	public void onEvent(int eventID, int arg1, int arg2, String strInfo, Object objInfo)
	{
		TVKLog.i(TAG, "MsgID:" + eventID);
		switch (eventID)
		{
			case 1:
			{
				// Only live video info updates payType here; other payloads leave it unchanged.
				if (objInfo instanceof TVKLiveVideoInfo)
				{
					TVKNetVideoInfo videoInfo = (TVKNetVideoInfo) objInfo;
					int isCharge = videoInfo.getIsPay();
					int needPay = videoInfo.getNeedPay();
					int get_vip_type = 0;
					// 1 when pay is needed but the video is not charged, 2 when both flags are 1,
					// otherwise 0; for example, isPay 1 and needPay 1 give 2.
					if (isCharge == 0 && 1 == needPay)
					{
						get_vip_type = 1;
					}
					else if (1 == isCharge && 1 == needPay)
					{
						get_vip_type = 2;
					}
					state.payType = get_vip_type;
				}
				break;
			}
			case 5:
			{
				// Non-map payloads are ignored, and a missing key keeps the current hotFlag.
				if (objInfo == null || !(objInfo instanceof Map))
				{
					break;
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> report_data = (Map<String, Object>) ((Map<String, Object>) objInfo);
				state.hotFlag = MapUtils.getInt(report_data,  "hotvideoflag", state.hotFlag);
				break;
			}
			case 11:
			{
				if (objInfo instanceof TVKUserInfo)
				{
					TVKUserInfo u = (TVKUserInfo) objInfo;
					state.uin = u.getUin();
					state.vuserId = u.getVUserId();
					state.openId = u.getWxOpenID();
					state.isVip = u.isVip();
					// 1 for QQ, 2 for WeChat, 0 for any other login type.
					state.loginType = (TVKUserInfo.LoginType.LOGIN_QQ == u.getLoginType()?1:(TVKUserInfo.LoginType.LOGIN_WX == u.getLoginType()?2:0));
				}
				break;
			}
			case 12:
			{
				if (objInfo instanceof TVKPlayerVideoInfo)
				{
					TVKPlayerVideoInfo videoInfo = (TVKPlayerVideoInfo) objInfo;
					// Set only when the cid is non-empty and differs from the vid; otherwise the
					// previous album stays.
					if (android.text.TextUtils.isEmpty(videoInfo.getCid()) == false && videoInfo.getCid().equals(videoInfo.getVid()) == false)
					{
						state.album = videoInfo.getCid();
					}
					// Replaces the extra fields that fillParams merges last.
					reportInfoMap = videoInfo.getReportInfoMap();
				}
				break;
			}
			case 15:
			{
				// A null payload leaves the state untouched; otherwise it must be a String, which
				// becomes the new cache key.
				if (objInfo != null)
				{
					reset();
					state.reportId = (String) objInfo;
				}
				break;
			}
			case 16:
			{
				if (!basicInfoSent)
				{
					sendBasicInfo();
					basicInfoSent = true;
				}
				break;
			}
			case 103:
			{
				// Cast without a type check, so the payload must be a map; a missing key keeps the
				// current playStatus.
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>)objInfo;
				state.playStatus = MapUtils.getInt(map, "playstatus", state.playStatus);
				statusTime = SystemClock.elapsedRealtime();
				break;
			}
			case 105:
			{
				statusTime = SystemClock.elapsedRealtime();
				break;
			}
			case 107:
			case 108:
			case 113:
			{
				// Only 107 is checked: with switchDefn "true" the whole end sequence is skipped,
				// so ad time, cache and report stay pending.
				if (eventID == 107)
				{
					if (objInfo != null)
					{
						@SuppressWarnings("unchecked")
						Map<String, Object> map = (Map<String, Object>) objInfo;
						
						String switchDefn = (String) map.get("switchDefn");
						// a definition switch does not send the report
						if (!TextUtils.isEmpty(switchDefn) && switchDefn.equalsIgnoreCase("true"))
						{
							break;
						}
					}
				}
				// Finishes any running ad timing so ad_play_time includes it, drops the saved
				// snapshot, then sends once.
				flushAdPlayTime();
				clearCache(state.reportId);
				reportStart();
				break;
			}
			case 201:
			{
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) objInfo;
				state.payType = MapUtils.getInt(map, "paytype", state.payType);
				break;
			}
			case 300:
			{
				state.adCall = true;
				break;
			}
			case 301:
			{
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>)objInfo;
				state.adDuration = MapUtils.getLong(map, "adduration", state.adDuration);
				break;
			}
			case 502:
			{
				// A second 502 without a flush restarts the timing and drops the earlier partial
				// segment.
				this.adStartTime = SystemClock.elapsedRealtime();
				break;
			}
			case 503:
			{
				flushAdPlayTime();
				state.adPlayStep = 60;
				break;
			}
			case 900:
			{
				flushAdPlayTime();
				break;
			}
			case 901:
			{
				// Lets the next event 16 save a fresh snapshot and discards the current one.
				basicInfoSent = false;
				clearCache(state.reportId);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Accumulates play time in milliseconds from outside the event flow; reset() zeroes it.
	 */
	public void addPlayTime(long ms)
	{
		state.playDuration += ms;
	}
	
}
