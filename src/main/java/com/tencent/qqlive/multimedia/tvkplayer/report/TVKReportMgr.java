/*
 * Collects playback-quality statistics for one player and sends each one as a custom analytics
 * event carrying a JSON "data" payload. onEvent maps plugin events to internal message codes, and
 * postMessage queues them on a dedicated HandlerThread, where ReportHandler hands them to
 * parseVInfoResponse. That dispatcher updates per-stage holders (ads, getvinfo, loading, first
 * frame, buffering, seeks, switches, play end) and calls report methods that fill the common
 * fields and go through sendReport. init must run before any post, and release or event 1000 ends
 * the thread. Reports made in background are kept and saved under the flow id in a shared
 * ReportCache, which is replayed once per process.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.LoadingStatReporter;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportCache;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import analytics.stat.BossReporter;
import jce.struct.OrderInfo;
import jce.struct.PackageData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 日志上报管理.
 */
public class TVKReportMgr implements PluginEventListener, ReportOption
{
	private static final String TAG = "MediaPlayerMgr[TVKReportMgr.java]";

	/**
	 * Holds the fields copied into every report by fillCommonFields; seq and most per-flow values
	 * are cleared by resetAllInfo when a new flow id arrives (message 4103).
	 */
	private ReportInfo reportInfo = new ReportInfo();
	private VideoInfo2 videoInfo = new VideoInfo2();
	private ProgramInfo programInfo = new ProgramInfo();
	private StartupInfo startupInfo = new StartupInfo();
	private CreatePlayerInfo createPlayerInfo = new CreatePlayerInfo();
	private AdInfo adInfo = new AdInfo();
	private VInfoRequestInfo vInfoRequestInfo = new VInfoRequestInfo();
	private PrepareInfo prepareInfo = new PrepareInfo();
	private AdLoadingInfo adLoadingInfo = new AdLoadingInfo();
	/**
	 * Ad metadata keyed by the "adloadingindex" value from addAdItem. It is separate from
	 * adLoadingInfo.items, which holds the timing records, and reportAdPlay walks this array to
	 * build its list.
	 */
	private SparseArray<AdItem2> adItems = new SparseArray<AdItem2>();
	private VideoLoadingInfo videoLoadingInfo = new VideoLoadingInfo();
	private FirstFrameInfo firstFrameInfo = new FirstFrameInfo();
	private BufferInfo bufferInfo = new BufferInfo();
	private SeekInfo seekInfo = new SeekInfo();
	private PlayStatInfo playStatInfo = new PlayStatInfo();
	private EnterBackInfo enterBackInfo = new EnterBackInfo();
	private ReturnForeInfo returnForeInfo = new ReturnForeInfo();
	private DecodeInfo decodeInfo = new DecodeInfo();
	private SwitchDefInfo switchDefInfo = new SwitchDefInfo();
	private SwitchLoadingInfo switchLoadingInfo = new SwitchLoadingInfo();
	/**
	 * CDN entries parsed from the latest getvinfo response. The whole array is replaced on each
	 * parse and stays null when the response lists none.
	 */
	private CdnUrl[] cdnUrls = null;
	/**
	 * Position in cdnUrls whose host matches currentUrl, or -1 when unknown. Report methods use it
	 * to pick vt and urlindex, and parseVInfoPayload sets it back to -1 whenever the list is
	 * replaced.
	 */
	private int currentCdnIndex = -1;
	private String currentUrl = null;

	/**
	 * Start/end pairing flags. A record method runs only while its flag is false and then sets it,
	 * and the matching report runs only while it is true, so a second start before a report is
	 * ignored.
	 */
	private boolean videoLoadingStarted = false;
	private boolean switchLoadingStarted = false;
	private boolean switchDefStarted = false;
	/**
	 * True between an enter-background event (14106) and the next return-foreground event (14107),
	 * so repeated background events produce one report and only the first return is reported.
	 */
	private boolean playerSwitching = false;
	private boolean firstFrameWaiting = false;
	/**
	 * Handshake with quitLock used by release on API levels below 18: the report thread sets it
	 * after handling the quit marker, and release waits until it is true.
	 */
	private boolean quitAcknowledged = false;
	/**
	 * Set by release; once it is true, postMessage drops every message.
	 */
	private boolean released = false;

	private final Object quitLock = new Object();
	private Context context;
	private HandlerThread reportThread;
	private ReportHandler reportHandler;
	/**
	 * Copied into each new BufferItem as scene and levent, so they describe conditions at the
	 * moment a buffering episode starts. They are set by updateSceneType, recordActionTypeFromSkip
	 * and the seek and background handlers.
	 */
	private int sceneType = 0;
	private int actionType = 0;
	private int playType = 0;
	/**
	 * Sequence number captured when background events are saved (14116) and restored on return to
	 * foreground. Reports resent in foreground therefore reuse the numbers the saved copies
	 * carried, and those copies are dropped at the same time.
	 */
	private int savedSeq = 0;
	/**
	 * Play timing in elapsedRealtime milliseconds. playStartTime is the start of the running
	 * interval, or 0 when no interval is open, and playDuration is the sum of the closed
	 * intervals.
	 */
	private long playStartTime = 0;
	private long playDuration = 0;
	private PLAYER_STATUS playerStatus = PLAYER_STATUS.PREPARING;
	/**
	 * Properties built by sendReport in background mode; savePendingEvents persists them under the
	 * flow id and then drops the list. pendingEventsFlag makes the save happen once per background
	 * period and is cleared on return to foreground.
	 */
	private ArrayList<Properties> pendingEvents = null;
	private boolean pendingEventsFlag = false;
	
	//signal strength
	private int signalStrength = 0;
	private TelephonyManager telephonyManager = null;
    /**
     * Keeps signalStrength current from telephony callbacks. It is registered in init through
     * startSignalListen and removed in release, and the value goes into every report's "sstrength"
     * field.
     */
    private PhoneStateListener signalListener = new PhoneStateListener()
    {
		@Override
        public void onSignalStrengthsChanged(SignalStrength strength)
        {
            super.onSignalStrengthsChanged(strength);
			try {
				// The LTE value comes from the text form of SignalStrength split on spaces, using
				// the tenth token (index 9), and only when there are at least ten tokens. A
				// non-numeric token yields 0 through MapUtils.parseInt.
				String ssignal = strength.toString();
				String[] parts = ssignal.split(" ");
				int netType = TVKReportMgr.this.telephonyManager.getNetworkType();
				int value;
				// Three cases. LTE with enough tokens reads the token above. Any type other than
				// HSDPA, HSPA, HSUPA or UMTS, including LTE with fewer than ten tokens, converts
				// the GSM reading as reading*2−113, so 20 gives −73. Those four types use the
				// operator-based branch below.
				if (netType == TelephonyManager.NETWORK_TYPE_LTE && parts.length > 9)
				{
					// signal4G
					value = MapUtils.parseInt(parts[9], 0);
				}
				else if (netType != TelephonyManager.NETWORK_TYPE_HSDPA
						&& netType != TelephonyManager.NETWORK_TYPE_HSPA
						&& netType != TelephonyManager.NETWORK_TYPE_HSUPA
						&& netType != TelephonyManager.NETWORK_TYPE_UMTS)
				{
					//gsm
					value = strength.getGsmSignalStrength() * 2 - 113;
				}
				else
				{
					// For the four listed types the operator code decides. A null code, or a code
					// starting with 46000, 46002 or 46007, gives 0. Exactly 46001 reads CDMA dBm,
					// exactly 46003 reads EVDO dBm, and anything else gives 0. A null
					// TelephonyManager returns without changing the stored value.
					TelephonyManager phoneMgr = (TelephonyManager) TVKReportMgr.this.context.getSystemService(Context.TELEPHONY_SERVICE);
					if (phoneMgr == null) {
						return;
					}

					String netOperator = phoneMgr.getNetworkOperator();
					// operators 46000/46002/46007 (and unknown operators) report 0
					if (netOperator != null
							&& !netOperator.startsWith("46000")
							&& !netOperator.startsWith("46002")
							&& !netOperator.startsWith("46007"))
					{
						if (netOperator.equals("46001")) {
							value = strength.getCdmaDbm();
						} else if (netOperator.equals("46003")) {
							value = strength.getEvdoDbm();
						} else {
							value = 0;
						}
					}
					else
					{
						value = 0;
					}
				}
            	
				// Any exception above skips this write, so the previous reading stays in place.
				TVKReportMgr.this.signalStrength = value;
			} catch (Throwable e) {
				// ignore
			}
        }
    };
	
	/**
	 * Shared by every instance. The disk cache is created once under the class lock, and
	 * sReportStarted makes only the first initialized instance queue the replay of saved events.
	 */
	static private ReportCache sReporter;
	static private boolean sReportStarted = false;
	
	public TVKReportMgr(Context context) {
		this.context = context;
	}
	
	/**
	 * Must run before postMessage, which dereferences reportHandler. It creates the cache if
	 * needed and starts the report thread and signal listening. Only the first instance in the
	 * process queues the replay of events saved to disk.
	 */
	void init() {
		synchronized (TVKReportMgr.class) {
			if (sReporter == null) {
				sReporter = new ReportCache(context, "TVKReportMgr");
			}
		}
		
		reportThread = new HandlerThread("TVK_reportsyncThread");
		reportThread.start();
		reportHandler = new ReportHandler(reportThread.getLooper());
		
		startSignalListen(context);
		
		synchronized (TVKReportMgr.class) {
			if (sReportStarted == false) {
				sReportStarted = true;
				// startPending lives on each handler, but this marker is sent only once per
				// process, so saved events are replayed by one instance only.
				postMessage(2147483644, null);
			}
		}
	}
	
	/**
	 * release joins the report thread and may wait on it, so it runs on the shared pool instead of
	 * on the thread that delivered event 1000. If submitting the task throws OutOfMemoryError, the
	 * release does not happen.
	 */
	private void quitAsync() {
		try {
			ExecutorUtils.threadPool.execute(new Runnable() {
	
				@Override
				public void run() {
					release();
				}
				
			});
		} catch (OutOfMemoryError e) {
			//ignore it
		}
	}
	
	private void resetEnterBackInfo() {
		enterBackInfo.reason = 0;
		enterBackInfo.operationTime = 0;
		enterBackInfo.playTime = 0;
	}
	
	private void resetReturnForeInfo() {
		returnForeInfo.reason = 0;
		returnForeInfo.operationTime = 0;
		returnForeInfo.playTime = 0;
	}
	
	//type: play_duration
	private long takePlayDuration() {
		if (playerStatus == PLAYER_STATUS.PREPARING || 
				playerStatus == PLAYER_STATUS.PREPARED) {
			return 0;
		}
		
		long currentTime = SystemClock.elapsedRealtime();
		long temp = currentTime - playStartTime;
		if (temp > 0 && playStartTime > 0) {
			playDuration += temp;
		}
		
        playStartTime = 0;
		return playDuration;
	}
	
	/**
	 * Adds the open interval to playDuration and closes it. It does nothing while PREPARING or
	 * PREPARED, or when no interval is open.
	 */
	private void pauseTiming() {
		if (playerStatus == PLAYER_STATUS.PREPARING || 
				playerStatus == PLAYER_STATUS.PREPARED) {
			return;
		}
		
		if (playStartTime > 0) {
			long temp = SystemClock.elapsedRealtime() - playStartTime;
			if (temp > 0) {
				playDuration += temp;
			}
		
			playStartTime = 0;
		}
	}
	
	/**
	 * Opens a new interval when the status is PREPARED with no interval open, or when the status
	 * is PLAYING, PAUSE or BUFFERING. Callers set playerStatus before calling, so the status must
	 * be updated first.
	 */
	private void resumeTiming() {
		if (playerStatus != PLAYER_STATUS.PREPARED || playStartTime > 0) {
			if (playerStatus != PLAYER_STATUS.PLAYING && 
					playerStatus != PLAYER_STATUS.PAUSE &&
					playerStatus != PLAYER_STATUS.BUFFERING) {
				return;
			}
		}
		
		playStartTime = SystemClock.elapsedRealtime();
	}
	
	/**
	 * Also returns the status to PREPARING, in which takePlayDuration reports 0 and pauseTiming
	 * does nothing.
	 */
	private void resetTiming() {
		playStartTime = 0;
		playDuration = 0;
		playerStatus = PLAYER_STATUS.PREPARING;
	}
	
	private void stopSignalListen() {
		if (telephonyManager == null) {
			return;
		}
		
		telephonyManager.listen(signalListener, android.telephony.PhoneStateListener.LISTEN_NONE);
	}

	private void resetSwitchDefInfo() {
		switchDefInfo.reason = 0;
		switchDefInfo.auto = 0;
		switchDefInfo.format = 0;
		
		switchDefInfo.playStartTime = 0;
		switchDefInfo.playEndTime = 0;
		switchDefInfo.code = "";

		switchDefInfo.bufferStartTime = 0;
		switchDefInfo.bufferEndTime = 0;
		
		switchDefInfo.url = "";
		switchDefInfo.vt = 0;
		switchDefInfo.urlIndex = 0;
		
		switchDefStarted = false;
	}
	
	private void resetSwitchLoadingInfo() {
		switchLoadingInfo.type = 0;
		switchLoadingInfo.startTime = 0;
		switchLoadingInfo.endTime = 0;
		
		switchLoadingInfo.bufferDuration = 0;
		switchLoadingInfo.code = "";
		
		switchLoadingInfo.reserved = "";
		switchLoadingInfo.vt = 0;
		switchLoadingInfo.urlIndex = 0;
		
		switchLoadingStarted = false;
	}
	
	/**
	 * Drops the item array so the next startBufferRecord creates a new one and restarts count and
	 * total at zero. It also closes any open buffering episode.
	 */
	private void resetBufferInfo() {
		if (bufferInfo.items != null) {
			bufferInfo.items.clear();
			bufferInfo.items = null;
		}
		
		bufferInfo.count = 0;
		bufferInfo.totalDuration = 0;
		
		bufferInfo.startTime = 0;
		bufferInfo.buffering = false;
	}
	
	private void resetSeekInfo() {
		if (seekInfo.items != null) {
			seekInfo.items.clear();
			seekInfo.items = null;
		}
		
		seekInfo.count = 0;
		seekInfo.bufferCount = 0;
		seekInfo.bufferDuration = 0;
		
		seekInfo.idle = true;
		seekInfo.seekStartTime = 0;
		
		seekInfo.playStartTime = 0;
		
		seekInfo.loadingStartTime = 0;
		seekInfo.loadingEndTime = 0;
	}
	
	private void resetVideoLoadingInfo() {
		videoLoadingInfo.startTime = 0;
		videoLoadingInfo.endTime = 0;
		videoLoadingInfo.bufferDuration = 0;
		videoLoadingInfo.code = "";
		
		videoLoadingInfo.url = "";
		videoLoadingInfo.reserved = 0;
		videoLoadingInfo.urlIndex = 0;
		
		videoLoadingStarted = false;
	}
	
	private void resetFirstFrameInfo() {
		firstFrameWaiting = false;
		firstFrameInfo.startTime = 0;
		firstFrameInfo.endTime = 0;
		firstFrameInfo.code = "";
	}
	
	private void resetPrepareInfo() {
		prepareInfo.startTime = 0;
		prepareInfo.endTime = 0;
		prepareInfo.ip = "";
		prepareInfo.code = "";
	}
	
	private void resetVInfoRequestInfo() {
		vInfoRequestInfo.startTime = 0;
		vInfoRequestInfo.endTime = 0;
		vInfoRequestInfo.ip = "";
		vInfoRequestInfo.code = "";
	}
	
	private void resetAdInfo() {
		adInfo.startTime = 0;
		adInfo.endTime = 0;
		adInfo.ip = "";
		adInfo.code = "";
	}
	
	private void resetCreatePlayerInfo() {
		createPlayerInfo.startTime = 0;
		createPlayerInfo.endTime = 0;
		createPlayerInfo.code = "";
	}
	
	private void resetStartupInfo() {
		startupInfo.startTime = 0;
		startupInfo.code = "";
	}
	
	private void resetPlayStatInfo() {
		playStatInfo.reason = 0;
		playStatInfo.playDuration = 0.0f;
		playStatInfo.code = "";
		playStatInfo.endTime = 0;
	}
	
	/**
	 * Gives a new flow (message 4103) a clean start: seq restarts at 0 and cdnId returns to its
	 * initial value. cdnUrls, currentUrl, currentCdnIndex, flowId, the background flags and
	 * pendingEvents are left as they are. The caller sets flowId right after.
	 */
	private void resetAllInfo() {
		reportInfo.seq = 0;
		reportInfo.cdnId = 0xfffffffe;
		sceneType = 0;
		actionType = 0;
		resetPlayStatInfo();
		resetSwitchDefInfo();
		resetSwitchLoadingInfo();
		resetBufferInfo();
		resetSeekInfo();
		resetVideoLoadingInfo();
		resetFirstFrameInfo();
		resetAdLoadingInfo();
		resetPrepareInfo();
		resetVInfoRequestInfo();
		resetAdInfo();
		resetCreatePlayerInfo();
		resetStartupInfo();
		resetPlayerFields();
		resetPlayerType();
		resetVideoFields();
		resetReportStrings();
		resetCdnInfo();
		resetReturnForeInfo();
		resetEnterBackInfo();
		resetDecodeInfo();
		resetTiming();
		resetProgramInfo();
	}
	
	/**
	 * Stops reporting. The released flag is set first so new posts are dropped, then signal
	 * listening stops and the thread is ended and joined. On API 18 and later, quitSafely lets
	 * messages already due run first. On older levels a quit marker is sent and this thread waits
	 * for the handler to acknowledge it, so everything queued ahead of the marker is handled
	 * before quit() runs. A second call finds reportThread null and only repeats the first two
	 * steps.
	 */
	public void release() {
		released = true;
		stopSignalListen();
		if (reportThread != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				reportThread.quitSafely();
			} else {
				//request quit
				synchronized (quitLock) {
					// The flag is cleared under the lock before the marker is sent. The loop
					// re-checks it after every wake-up or 5-second timeout, so an early or
					// spurious wake-up does not end the wait.
					quitAcknowledged = false;
	                Message msg = Message.obtain();
	                msg.what = 2147483645;
	                reportHandler.sendMessage(msg);
	                while (!quitAcknowledged) {
	                    try {
	                    	quitLock.wait(5000, 0);
                        } catch (InterruptedException e) {
                        	TVKLog.printException(TAG, e);
                        }
	                }
	            }
				reportThread.quit();
			}
			
			try {
				reportThread.join();
			} catch (InterruptedException e) {
				TVKLog.printException(TAG, e);
			}
			reportThread = null;
		}
	}
	
	@Override
	public void onEvent(int id, int param1, int param2, String param3, Object param4) {
		int requestId;
		
		switch (id) {
		case 0:
			requestId = 4097;
			break;
		case 10:
			requestId = 5095;
			break;
		case 11:
			requestId = 4098;
			break;
		case 12:
			requestId = 4102;
			break;
		case 13:
			requestId = 5136;
			break;
		case 14:
			requestId = 14097;
			break;
		case 15:
			requestId = 4103;
			break;
		case 16:
			requestId = 14116;
			break;
		case 100:
			param4 = System.currentTimeMillis();
			requestId = 5097;
			break;
		case 101:
			requestId = 5098;
			break;
		case 102:
			requestId = 5147;
			break;
		case 103:
			requestId = 14100;
			break;
		case 104:
			requestId = 14098;
			break;
		case 105:
			requestId = 14099;
			break;
		case 107:
			if (param4 != null) {
				// For event 107, param4 must be a Map. When its "switchDefn" entry is "true" in
				// any letter case, the event is dropped instead of triggering the final report
				// (5196).
				String switchDefn = (String) ((Map) param4).get("switchDefn");
				if (!TextUtils.isEmpty(switchDefn) && switchDefn.equalsIgnoreCase("true")) {
					return;
				}
			}
			requestId = 5196;
			break;
		case 108:
		case 113:
			requestId = 5196;
			break;
		case 109:
			requestId = 5176;
			break;
		case 110:
			requestId = 5177;
			break;
		case 111:
			requestId = 5166;
			break;
		case 112:
			requestId = 5167;
			break;
		case 114:
			param4 = System.currentTimeMillis();
			requestId = 5179;
			break;
		case 115:
			param4 = System.currentTimeMillis();
			requestId = 5180;
			break;
		case 200:
			requestId = 5116;
			break;
		case 201:
			requestId = 5117;
			break;
		case 300:
			param4 = System.currentTimeMillis();
			requestId = 5106;
			break;
		case 301:
			requestId = 5108;
			break;
		case 400:
			requestId = 5126;
			break;
		case 401:
			requestId = 5127;
			break;
		case 500:
			param4 = System.currentTimeMillis();
			requestId = 5137;
			break;
		case 501:
			param4 = System.currentTimeMillis();
			requestId = 5138;
			break;
		case 502:
			param4 = System.currentTimeMillis();
			requestId = 5139;
			break;
		case 503:
			requestId = 5140;
			break;
		case 600:
			requestId = 5146;
			break;
		case 601:
			requestId = 5147;
			break;
		case 700:
			requestId = 5156;
			break;
		case 701:
			requestId = 5157;
			break;
		case 800:
			requestId = 5186;
			break;
		case 801:
			requestId = 5187;
			break;
		case 900:
			requestId = 14106;
			break;
		case 901:
			requestId = 14107;
			break;
		case 1000:
			quitAsync();
			requestId = -1;
			break;
		case 4000:
			requestId = 14126;
			break;
		case 4001:
			requestId = 14127;
			break;
		case 5300:
			requestId = 14196;
			break;
		case 5302:
			param4 = param1;
			requestId = 14197;
			break;
		case 5501:
			requestId = 14296;
			break;
		case 6200:
			param4 = System.currentTimeMillis();
			requestId = 14396;
			break;
		case 6201:
			requestId = 14397;
			break;
		default:
			return;
		}
		
		if (requestId > 0)
		{
			postMessage(requestId, param4);
		}
	}
	
	/**
	 * Public entry point that queues any message code with its payload on the report thread; init
	 * must already have created reportHandler. After release, the message is logged and then
	 * dropped.
	 */
	public void postMessage(int what, Object obj) {
		TVKLog.info(TAG, "TVKReportMgr, id="+ what + 
				new StringBuilder(", params:").append(obj != null ? obj.toString() : "null").toString());

		if (released) {
			return;
		}

		Message message = reportHandler.obtainMessage(what, obj);
	    message.sendToTarget();
	}

	////////////////////////////////////////
	private void fillCommonFields(ReportParams params, int step) {
		// Post-increment, so the first report after a reset carries seq 0.
		params.put("seq", reportInfo.seq++);
		params.put("step", step);
		params.put("loginid", reportInfo.loginId);
		params.put("loginex", reportInfo.loginEx);
		params.put("logintype", reportInfo.loginType);
		params.put("guid", reportInfo.guid);
		params.put("uip", reportInfo.uip);
		params.put("cdnuip", reportInfo.cdnUip);
		params.put("cdnip", reportInfo.cdnIp);
		params.put("longitude", String.valueOf(reportInfo.longitude));
		params.put("latitude", String.valueOf(reportInfo.latitude));
		params.put("vip", reportInfo.vip);
		params.put("downloadkit", reportInfo.downloadKit);
		params.put("online", reportInfo.online);
		params.put("p2p", reportInfo.p2p);
		params.put("freetype", reportInfo.freeType);
		params.put("sstrength", reportInfo.signalLevel);	
		params.put("network", getNetworkTypeCode(context));
		params.put("speed", reportInfo.speed);
		params.put("device", reportInfo.device);
		params.put("resolution", reportInfo.resolution);
		params.put("osver", reportInfo.osVersion);
		params.put("testid", reportInfo.testId);
		params.put("p2pver", reportInfo.p2pVersion);
		params.put("appver", reportInfo.appVersion);
		params.put("playerver", reportInfo.playerVersion);
		params.put("playertype", reportInfo.playerType);
		params.put("confid", reportInfo.confId);
		params.put("cdnid", reportInfo.cdnId);
		params.put("flowid", videoInfo.flowId);
		params.put("platform", PlayerBaseInfo.getPlatform());
		params.put("dltype", videoInfo.dlType);
		params.put("vid", videoInfo.vid);
		params.put("fmt", videoInfo.format);
		params.put("rate", videoInfo.rate);
		params.put("clip", videoInfo.clip);
		params.put("status", videoInfo.status);
		params.put("type", videoInfo.type);
		params.put("duration", String.valueOf(videoInfo.duration));
		params.put("cid", programInfo.cid);
		params.put("baseid", getBaseStationInfo(context));
		params.put("sstrength", String.valueOf(signalStrength));
	}
	
	/**
	 * Failures inside the tracker are logged and not rethrown, so one failed send does not stop
	 * the reports that follow. The log line is written either way.
	 */
	private void sendEvent(Context context, String eventCode, Properties params) {
		try {
			BossReporter.trackCustomEvent(context, eventCode, params, ReportConfig.getInstance());
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}
		
		TVKLog.info(TAG, "Event Msg ==> (" + params.toString() + ")");
	}
	
	/**
	 * Removes the entry stored under the given key (callers pass the flow id) from the shared disk
	 * cache, so a saved background copy is not replayed after the live reports go out. An empty
	 * key does nothing.
	 */
	private void sendRawReport(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		
		try {
			sReporter.remove(data);
		} catch (Exception e) {
			TVKLog.printException(TAG, e);
		}
	}
	
	/**
	 * In background mode the payload is stored as a JSON string so the Properties can be written
	 * to disk, and it is kept only when a flow id exists to save it under. In foreground mode the
	 * JSON object is sent at once. Either way the CDN fields set by applyCdnParams are cleared
	 * afterwards, so they apply to one report only.
	 */
	private void sendReport(ReportParams params, Context context, JSONObject jsonOBject, boolean backgroundReport) {
		if (backgroundReport) {
			params.put("data", jsonOBject.toString());
			
			if (pendingEvents == null) {
				pendingEvents = new ArrayList<Properties>();
			}
			
			if (!TextUtils.isEmpty(videoInfo.flowId)) {
				pendingEvents.add(params.toProperties());
				TVKLog.info(TAG, "Write Disk Event Msg ==> (" + params.toString() + ")");
			}
		} else {
			params.put("data", jsonOBject);
			sendEvent(this.context, "boss_cmd_player_quality_feitian_sdk", params.toProperties());
		}
		
		resetCdnInfo();
	}
	
	/**
	 * Step 0 report. The start time comes straight from the message, and the code is always empty.
	 */
	private void reportStartupTime(Context context, long stime) {
		ReportParams params = new ReportParams();
		fillCommonFields(params, 0);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("stime", stime);
			jsonObject.put("code", "");//code 为空成功，否则为errcode
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, false);
		resetStartupInfo();
	}
	
	/**
	 * Step 20 report. The end time is taken when message 5127 is handled; the start time was set
	 * by 5126.
	 */
	private void reportPrepareStat(Context context) {
		ReportParams params = new ReportParams();
		fillCommonFields(params, 20);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("stime", prepareInfo.startTime);
			jsonObject.put("etime", System.currentTimeMillis());
			jsonObject.put("ip", TextUtils.isEmpty(prepareInfo.ip) ? "" : prepareInfo.ip);
			jsonObject.put("code", prepareInfo.code);//code 为空成功，否则为errcode
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, false);
		
		resetPrepareInfo();
	}
	
	/**
	 * Nulls each slot so the old entries are dropped even if another reference to the array
	 * remains; the caller then discards the array itself.
	 */
	private void clearCdnUrls(CdnUrl[] urls) {
		if (urls != null) {
			for (int n = 0; n < urls.length; ++n) {
				urls[n] = null;
			}
		}
	}
	
	/**
	 * Rebuilds format, rate, duration, status, type, clip, test id, download type, user IP and the
	 * CDN list from a getvinfo result. The old CDN list and index are cleared first, so a failed
	 * or empty parse leaves no CDN data. Text responses are parsed as XML when they contain an XML
	 * declaration and as JSON otherwise; without text, the structured PackageData is read. Any
	 * exception is logged, and fields set before it are kept.
	 */
	private void parseVInfoPayload(Object object) {
		clearCdnUrls(cdnUrls);
		currentCdnIndex = -1;
		cdnUrls = null;
		
		if (object == null) {
			return;
		}
		
		try {
			if (object instanceof TVKVideoInfo) {
				TVKVideoInfo vInfo = (TVKVideoInfo) object;
				String info = vInfo.getOriginalResponse();
				if (info != null) {
					if (info.contains("<?xml")) {
						parseXmlVInfo(info);
					} else {
						parseJsonVInfo(info);
					}
				} else {
					PackageData data = (PackageData) vInfo.getResponseData();
					if (data == null) {
						return;
					}
					
					// The order entry with orderId 1 supplies format (orderState) and rate
					// (item.itemId); if several entries match, the last one wins.
					for (OrderInfo format : data.orders) {
						if (format.orderId == 1) {
							videoInfo.format = format.orderState;
							switchDefInfo.format = videoInfo.format;
							if (format.item != null) {
								videoInfo.rate = format.item.itemId;
							}
						}
					}
					
					videoInfo.duration = data.detail.ratio;
					videoInfo.status = data.detail.userId;
					videoInfo.type = data.detail.type;
					videoInfo.clip = data.detail.accountLevel;
					
					if (TextUtils.isEmpty(videoInfo.vid)) {
						videoInfo.vid = data.detail.username;
					}
					
					reportInfo.testId = (int) data.header.total;
					videoInfo.dlType = data.detail.limit;
					reportInfo.uip = data.header.description;
					
					// CDN entries come from the replies of the first task: author becomes the URL
					// and score becomes vt. An empty task list throws, which the catch below logs,
					// leaving the fields above already set.
					int cdnnum = data.taskList.get(0).replies.size();
					if (cdnnum > 0) {
						int n = 0;
						cdnUrls = new CdnUrl[data.taskList.get(0).replies.size()];
						for (n = 0; n < cdnnum; ++n) {
							cdnUrls[n] = new CdnUrl();
							cdnUrls[n].url = data.taskList.get(0).replies.get(n).author;
							cdnUrls[n].vt = data.taskList.get(0).replies.get(n).score;
						}
					}
				}
			}
		} catch (Exception ex) {
			TVKLog.error(TAG, "getvinfo response ==> ("+object+")");
			TVKLog.printException(TAG, ex);
		}
	}
	
	/**
	 * Reads the XML form of the response. External entity loading is turned off where the parser
	 * supports those features; where it does not, the exception is ignored and parsing continues.
	 */
	private void parseXmlVInfo(String info) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (Exception e) {
			// feature not supported by this parser
		}
		try {
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// feature not supported by this parser
		}
        DocumentBuilder builder = factory.newDocumentBuilder(); 
        Document doc = builder.parse(new InputSource(new StringReader(info)));
        NodeList nodeList = doc.getElementsByTagName("ip");
        if (nodeList.getLength() > 0) {
        	// The first "ip" element's first child text becomes the user IP. An element with no
        	// child throws and ends the parse.
        	reportInfo.uip = nodeList.item(0).getFirstChild().getNodeValue();
        }
        
        nodeList = doc.getElementsByTagName("tstid");
        if (nodeList.getLength() > 0) {
        	reportInfo.testId = MapUtils.parseInt(nodeList.item(0).getTextContent(), 0);
        }

        // Picks the first "fi" whose "sl" child is 1 and takes its "id" as format and its "br" as
        // rate. Example: fi[0] with sl 0 is passed over, and fi[1] with sl 1, id 10 and br 500
        // sets format 10 and rate 500 and stops the loop. If no fi has sl 1, format and rate keep
        // their previous values.
        int defSel = 0;
        nodeList = doc.getElementsByTagName("fi");
        for (int n = 0; n < nodeList.getLength(); ++n) {
        	defSel = -1;
        	int nid = 0;
        	int ncapacity = 0;
        	NodeList childList = nodeList.item(n).getChildNodes();
        	for (int i = 0; i < childList.getLength(); ++i) {
        		if (childList.item(i).getNodeName().equalsIgnoreCase("sl")) {
        			if (MapUtils.parseInt(childList.item(i).getTextContent(), 0) == 1) {
        				defSel = n;
        			}
        		} else if (childList.item(i).getNodeName().equalsIgnoreCase("id")) {
        			nid = MapUtils.parseInt(childList.item(i).getTextContent(), 0);
        		} else if (childList.item(i).getNodeName().equalsIgnoreCase("br")) {
        			ncapacity = MapUtils.parseInt(childList.item(i).getTextContent(), 0);
        		}
        	}
        	
        	if (defSel >= 0) {
        		videoInfo.format = nid;
        		switchDefInfo.format = nid;
        		videoInfo.rate = ncapacity;
        		break;
        	}
        }

        nodeList = doc.getElementsByTagName("dltype");
        if (nodeList.getLength() > 0) {
        	videoInfo.dlType = MapUtils.parseInt(nodeList.item(0).getFirstChild().getNodeValue(), 0);
        }
        
        // Every "vi" element is read, and later ones overwrite earlier values. clip comes from the
        // first "fc" child of "cl", and vid is filled only when the player info did not already
        // set one.
        nodeList = doc.getElementsByTagName("vi");
        for (int n = 0; n < nodeList.getLength(); ++n) {
        	NodeList childList = nodeList.item(n).getChildNodes();
        	for (int i = 0; i < childList.getLength(); ++i) {
        		if (childList.item(i).getNodeName().equalsIgnoreCase("cl")) {
        			NodeList grandsonList = childList.item(i).getChildNodes();
        			for (int j = 0; grandsonList != null && j < grandsonList.getLength(); ++j) {
        				if (grandsonList.item(j).getNodeName().equalsIgnoreCase("fc")) {
        					videoInfo.clip = MapUtils.parseInt(grandsonList.item(j).getTextContent(), 0);
        					break;
        				}
        			}
        		} else if (childList.item(i).getNodeName().equalsIgnoreCase("vst")) {
        			videoInfo.status = MapUtils.parseInt(childList.item(i).getTextContent(), 0);
        		} else if (childList.item(i).getNodeName().equalsIgnoreCase("type")) {
        			videoInfo.type = MapUtils.parseInt(childList.item(i).getTextContent(), 0);
        		} else if (childList.item(i).getNodeName().equalsIgnoreCase("td")) {
        			videoInfo.duration = (float) MapUtils.parseDouble(childList.item(i).getTextContent(), 0.0);
        		} else if (childList.item(i).getNodeName().equalsIgnoreCase("vid"))	{
        			if (TextUtils.isEmpty(videoInfo.vid)) {
        				videoInfo.vid = childList.item(i).getTextContent();
        			}
        		}
        	}
        }

        // Creates one CdnUrl per "ui" element, with vt and url read from its children; a missing
        // child leaves vt 0 or url null. With no "ui" elements the list stays null.
        nodeList = doc.getElementsByTagName("ui");
        if (nodeList.getLength() <= 0) {
        	return;
        }
        
        int n = 0;
        cdnUrls = new CdnUrl[nodeList.getLength()];
        for (n = 0; n < nodeList.getLength(); ++n) {
        	cdnUrls[n] = new CdnUrl();
        	NodeList childList = nodeList.item(n).getChildNodes();
        	for (int i = 0; i < childList.getLength(); ++i) {
        		if (childList.item(i).getNodeName().equalsIgnoreCase("vt")) {
        			cdnUrls[n].vt = MapUtils.parseInt(childList.item(i).getTextContent(), 0);
        		} else if (childList.item(i).getNodeName().equalsIgnoreCase("url")) {
        			cdnUrls[n].url = childList.item(i).getTextContent();
        		}
        	}
        }
	}
	
	/**
	 * Reads the JSON form; nothing is taken unless "s" equals "o". Missing required keys such as
	 * "fl", "vl", "dltype" or "ip" throw JSONException, which ends the parse with only the earlier
	 * fields set. The CDN list is therefore built only when all of them are present.
	 */
	private void parseJsonVInfo(String info) throws Exception {
		JSONObject jsonObject = new JSONObject(info);
		if (!"o".equals(jsonObject.getString("s"))) 
		{
			return;
		}
		
		JSONArray fi = jsonObject.getJSONObject("fl").getJSONArray("fi");//fl
		// Unlike the XML path this loop does not stop, so the last "fi" entry with sl 1 sets
		// format and rate.
		for (int n = 0; n < fi.length(); ++n) {
			if (!fi.getJSONObject(n).has("sl") || fi.getJSONObject(n).optInt("sl") != 1) 
			{
				continue;
			}
			
			if (fi.getJSONObject(n).has("id")) 
			{
				videoInfo.format = fi.getJSONObject(n).optInt("id");
				switchDefInfo.format = videoInfo.format;
			}
			
			if (fi.getJSONObject(n).has("br")) 
			{
				videoInfo.rate = fi.getJSONObject(n).optInt("br");
			}
		}

		fi = jsonObject.getJSONObject("vl").getJSONArray("vi");//vi
		if (fi.length() > 0) 
		{
			if (fi.getJSONObject(0).has("td")) 
			{
				videoInfo.duration = (float) fi.getJSONObject(0).optDouble("td");
			}
			
			if (fi.getJSONObject(0).has("type")) 
			{
				videoInfo.type = fi.getJSONObject(0).optInt("type");
			}	
			
			if (fi.getJSONObject(0).has("vst")) 
			{
				videoInfo.status = fi.getJSONObject(0).optInt("vst");
			}	
			
			if (fi.getJSONObject(0).has("cl")) 
			{
				videoInfo.clip = fi.getJSONObject(0).getJSONObject("cl").optInt("fc");
			}	
			
			if (fi.getJSONObject(0).has("vid"))	
			{
				if (TextUtils.isEmpty(videoInfo.vid)) {
					videoInfo.vid = fi.getJSONObject(0).getString("vid");
				}
			}
		}
		
		if (jsonObject.has("tstid")) 
		{
			reportInfo.testId = jsonObject.getInt("tstid");
		}
		
		videoInfo.dlType = jsonObject.getInt("dltype");
		reportInfo.uip = jsonObject.getString("ip");

		fi = jsonObject.getJSONObject("vl").getJSONArray("vi");//vi
		if (fi.length() <= 0) {
			return;
		}
		
		fi = fi.getJSONObject(0).getJSONObject("ul").getJSONArray("ui");
		if (fi.length() <= 0) {
			return;
		}
		// Entries lacking "url" keep a null URL, which findCdnIndex skips.
		cdnUrls = new CdnUrl[fi.length()];
		for (int n = 0; n < fi.length(); ++n) {
			cdnUrls[n] = new CdnUrl();
			if (fi.getJSONObject(n).has("url")) {
				cdnUrls[n].url = fi.getJSONObject(n).optString("url");
			}
			
			if (fi.getJSONObject(n).has("vt")) {
				cdnUrls[n].vt = fi.getJSONObject(n).optInt("vt");
			}
		}
	}
	
	/**
	 * Sets login type, ids, VIP flag and free-traffic type from the user info; null input is
	 * ignored. The first two login types store the uin and the open id in opposite fields. Any
	 * other type leaves loginId unchanged and joins both ids into loginEx.
	 */
	private void applyUserInfo(TVKUserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		
		int freeType = 0;
		if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType()) {
			reportInfo.loginType = 1;
			reportInfo.loginId = userInfo.getUin();
			reportInfo.loginEx = userInfo.getWxOpenID();
		} else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType()) {
			reportInfo.loginType = 3;
			reportInfo.loginId = userInfo.getWxOpenID();
			reportInfo.loginEx = userInfo.getUin();
		} else {
			// Builds "openid;uin". For example, "abc" and "123" give "abc;123", an empty open id
			// gives "123", and an empty uin gives "abc;".
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(userInfo.getWxOpenID())) {
				buffer.append(userInfo.getWxOpenID());
			}
			
			if (!TextUtils.isEmpty(buffer)) {
				buffer.append(";");
			}
			
			if (!TextUtils.isEmpty(userInfo.getUin())) {
				buffer.append(userInfo.getUin());
			}
			
			reportInfo.loginType = 0;
			reportInfo.loginEx = buffer.toString();
		}
		
		reportInfo.vip = userInfo.isVip() ? 1 : 0;
		
		// When the first free-flow key has a non-empty value, 0, 1 or 2 maps to type 10, 11 or 12
		// and anything else to 0, and "telcom" is not read. Otherwise a non-empty "telcom" value
		// gives 20. With no free-flow map, or neither key set, freeType keeps its previous value.
		Map<String, String> freeFlowParams = TVKCommParams.freeNetFlowParams;
		if (freeFlowParams != null) {
			String unicomType = freeFlowParams.get("unicomtype");
			if (unicomType != null && !TextUtils.isEmpty(unicomType)) {
				int type = MapUtils.parseInt(unicomType, -1);
				if (type == 0) {
					freeType = 10;
				} else if (type == 1) {
					freeType = 11;
				} else if (type == 2) {
					freeType = 12;
				}
				
				reportInfo.freeType = freeType;
				return;
			}
			
			String telcom = TVKCommParams.freeNetFlowParams.get("telcom");
			if (telcom != null && !TextUtils.isEmpty(telcom)) {
				reportInfo.freeType = 20;
			}
		}
	}
	
	/**
	 * Copies vid, play type, cid and the extra report map from the player's video info, which must
	 * not be null. It also derives the "offline" value and the online flag from the play type and
	 * "file_type", as the switch below shows.
	 */
	private void applyPlayerVideoInfo(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
		videoInfo.vid = tvkPlayerVideoInfo.getVid();
		playType = tvkPlayerVideoInfo.getPlayType();
		programInfo.cid = tvkPlayerVideoInfo.getCid();	
		
		Map<String, String> paynFormatMap = tvkPlayerVideoInfo.getReportInfoMap();
		if (paynFormatMap != null) {
			decodeInfo.reportInfoMap.clear();
			Set<Map.Entry<String, String>> entrys = paynFormatMap.entrySet();
			Iterator<Map.Entry<String, String>> iter = entrys.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				decodeInfo.reportInfoMap.put(entry.getKey(), entry.getValue());
			}
		}
		
		// A missing or non-numeric "file_type" leaves localdl 0, so offline stays 0.
		int localdl = 0;
		try {
			localdl = Integer.parseInt(tvkPlayerVideoInfo.getConfigMapValue("file_type", "0"));
		} catch (Exception e) {
			//ignore it
		}
		
		int userkit = 0;
		int online = 1;
		if (TextUtils.isEmpty(tvkPlayerVideoInfo.getVid()) && tvkPlayerVideoInfo.getPlayType() == 2) {
			decodeInfo.fastOpen = 1;
		}
		
		// Play type 2 stays online and gets offline 2 when file_type is 1. Type 3 gets 1 for
		// file_type 2 and type 4 gets 3 for file_type 3, and both are marked not online. Type 8 is
		// online with offline 0, and every other type has online 0.
		switch (tvkPlayerVideoInfo.getPlayType()) {
		case 2:
			if (localdl == 1) {
				userkit = 2;
			}
			break;
			
		case 3:
			if (localdl == 2) {
				userkit = 1;
			}
			online = 0;
			break;
			
		case 4:
			if (localdl == 3) {
				userkit = 3;
			}
			online = 0;
			break;
			
		case 8:
			break;
			
		default:
			online = 0;
			break;
		}
		
		programInfo.offline = userkit;
		reportInfo.online = online;
	}
	
	/**
	 * Fills device model, OS text, screen size as "width*height" and guid only while they are
	 * empty, so they are computed once per instance. confId is refreshed on every call.
	 */
	private void fillDeviceInfo() {
		if (TextUtils.isEmpty(reportInfo.device)) {
			reportInfo.device = Build.MODEL;
		}
		
		if (TextUtils.isEmpty(reportInfo.osVersion)) {
			reportInfo.osVersion = String.format("android %s", Build.VERSION.RELEASE);
		}
		
		if (TextUtils.isEmpty(reportInfo.resolution)) {
			reportInfo.resolution = String.valueOf(DeviceInfoUtils.getScreenWidth(context))+"*"+String.valueOf(DeviceInfoUtils.getScreenHeight(context));
		}
		
		if (TextUtils.isEmpty(reportInfo.guid)) {
			reportInfo.guid = TVKCommParams.getStaGuid();
		}
		
		reportInfo.confId = TVKCommParams.getConfid();
	}
	
	/**
	 * Fills each version once while it is empty. Every "V" is removed from the player and app
	 * versions, so "V1.2.3" becomes "1.2.3", and every "P2P." is removed from the download-proxy
	 * version. The proxy version is skipped when no play manager exists.
	 */
	private void fillVersionInfo() {
		if (TextUtils.isEmpty(reportInfo.playerVersion)) {
			reportInfo.playerVersion = PlayerBaseInfo.getPlayerVersion();//player version
			if (!TextUtils.isEmpty(reportInfo.playerVersion) && reportInfo.playerVersion.contains("V")) {
				reportInfo.playerVersion = reportInfo.playerVersion.replace("V", "");
			}
		}
		
		if (TextUtils.isEmpty(reportInfo.appVersion)) {
			reportInfo.appVersion = DeviceInfoUtils.getAppVersionName(context);//appversion
			if (!TextUtils.isEmpty(reportInfo.appVersion) && reportInfo.appVersion.contains("V")) {
				reportInfo.appVersion = reportInfo.appVersion.replace("V", "");
			}
		}
		
		if (TextUtils.isEmpty(reportInfo.p2pVersion) && TVKFactoryManager.getPlayManager() != null) {
			reportInfo.p2pVersion = TVKFactoryManager.getPlayManager().getCurrentVersion();//p2p版本号
			if (!TextUtils.isEmpty(reportInfo.p2pVersion) && reportInfo.p2pVersion.contains("P2P.")) {
				reportInfo.p2pVersion = reportInfo.p2pVersion.replace("P2P.", "");
			}
		}
	}
	
	private void applyCdnParams(Map<String, Object> params) {
		if (params == null) {
			return;
		}
		
		Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			if (TextUtils.isEmpty(entry.getKey())) {
				continue;
			}
			
			if (entry.getKey().equalsIgnoreCase("cdnuip")) {
				String param_val = (String) entry.getValue();
				if (!TextUtils.isEmpty(param_val) && !param_val.equalsIgnoreCase("0.0.0.0")) {
					reportInfo.cdnUip = param_val;
				}
			} else if (entry.getKey().equalsIgnoreCase("cdnip")) {
				String param_val = (String) entry.getValue();
				if (!TextUtils.isEmpty(param_val) && !param_val.equalsIgnoreCase("0.0.0.0")) {
					reportInfo.cdnIp = param_val;
				}
			} else if (entry.getKey().equalsIgnoreCase("p2p")) {
				reportInfo.p2p = (Integer) entry.getValue();
			} else if (entry.getKey().equalsIgnoreCase("speed")) {
				reportInfo.speed = (Integer) entry.getValue();
			}
		}
	}
	
	/**
	 * Sets the CDN IPs and p2p from a message, keeping current values for absent keys; speed is
	 * not touched.
	 */
	private void restoreCdnParams(Map<String, Object> params) {
		if (params == null) {
			return;
		}
		
		reportInfo.cdnUip = MapUtils.getString(params, "cdnuip", reportInfo.cdnUip);
		reportInfo.cdnIp = MapUtils.getString(params, "cdnip", reportInfo.cdnIp);
		reportInfo.p2p = MapUtils.getInt(params, "p2p", reportInfo.p2p);
	}
	
	private int findCdnIndex(String url, CdnUrl[] urls) {
		if (urls == null || urls.length <= 0 || TextUtils.isEmpty(url)) {
			return -1;
		}
		
		int i = 0;
		try {
			Pattern pattern = Pattern.compile("://([^\\/]+)");
			Matcher matcher = pattern.matcher(url);
			if (!matcher.find()) {
				return -1;
			}
			
			for (i = 0; i < urls.length; ++i) {
				if (TextUtils.isEmpty(urls[i].url)) {
					continue;
				}
				
				Pattern pattern2 = Pattern.compile("://([^\\/]+)");
				Matcher matcher2 = pattern2.matcher(urls[i].url);
				if (!matcher2.find()) {
					continue;
				}
				
				matcher2.group(1);
				matcher.group(1);
				if (matcher2.group(1).equalsIgnoreCase(matcher.group(1))) {
					break;
				}
			}
		} catch (Exception e) {
			TVKLog.printException(TAG, e);
			return -1;
		}
		
		if (i == cdnUrls.length) {
			TVKLog.info(TAG, "find not current cdn from getvinfo reponse, current cdn:"+url);
			return -1;
		}
		
		return i;
	}
	
	/**
	 * Keeps the previous player type when the message lacks "createplayertype". It runs before
	 * reportCreatePlayer, so the create report carries the new type.
	 */
	private void recordPlayerType(Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		reportInfo.playerType = MapUtils.getInt(messageInfo, "createplayertype", reportInfo.playerType);
	}
	
	/**
	 * Step 5 report. The start time came from message 5097, and a non-empty code is given the
	 * error prefix.
	 */
	private void reportCreatePlayer(Context context, Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		createPlayerInfo.endTime = MapUtils.getLong(messageInfo, "createplayeretime", createPlayerInfo.endTime);
		createPlayerInfo.code = MapUtils.getString(messageInfo, "createplayercode", createPlayerInfo.code);
		if (!TextUtils.isEmpty(createPlayerInfo.code)) {
			createPlayerInfo.code = prefixErrorCode(createPlayerInfo.code);
		}
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 5);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("stime", createPlayerInfo.startTime);
			jsonObject.put("etime", createPlayerInfo.endTime);
			jsonObject.put("code", TextUtils.isEmpty(createPlayerInfo.code) ? "" : createPlayerInfo.code);
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, false);
		resetCreatePlayerInfo();
	}
	
	/**
	 * Records only the first switch-loading start; later starts are ignored until a foreground
	 * report clears switchLoadingStarted.
	 */
	private void recordSwitchLoading(Map<String, Object> messageInfo) {
		if (messageInfo == null || switchLoadingStarted) {
			return;
		}
		
		switchLoadingStarted = true;
		
		switchLoadingInfo.type = MapUtils.getInt(messageInfo, "switchloadingtype", switchLoadingInfo.type);
		switchLoadingInfo.startTime = MapUtils.getLong(messageInfo, "switchloadingstime", switchLoadingInfo.startTime);
	}
	
	/**
	 * Step 31 report for the open switch loading. vt and urlindex come from the current CDN entry,
	 * or -1 each when it is unknown. In background mode the record stays open, so the foreground
	 * report can send it again.
	 */
	private void reportSwitchLoadingFor(Context context, Map<String, Object> messageInfo, boolean backgroundReport) {
		if (messageInfo == null || !switchLoadingStarted) {
			return;
		}
		
		switchLoadingInfo.bufferDuration = MapUtils.getInt(messageInfo, "switchloadingbufferduration", switchLoadingInfo.bufferDuration);
		switchLoadingInfo.endTime = MapUtils.getLong(messageInfo, "switchloadingetime", switchLoadingInfo.endTime);
		switchLoadingInfo.code = MapUtils.getString(messageInfo, "switchloadingcode", switchLoadingInfo.code);
		
		if (!TextUtils.isEmpty(switchLoadingInfo.code)) {
			switchLoadingInfo.code = prefixErrorCode(switchLoadingInfo.code);
		}
		
		applyCdnParams(messageInfo);
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 31);
		
		//current index last known
		if (currentCdnIndex >= 0) {
			switchLoadingInfo.vt = cdnUrls[currentCdnIndex].vt;
			switchLoadingInfo.urlIndex = currentCdnIndex;
		} else {
			switchLoadingInfo.vt = -1;
			switchLoadingInfo.urlIndex = -1;
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", switchLoadingInfo.type);
			jsonObject.put("stime", switchLoadingInfo.startTime);
			jsonObject.put("etime", switchLoadingInfo.endTime);
			jsonObject.put("bufferduration", switchLoadingInfo.bufferDuration);
			jsonObject.put("url", TextUtils.isEmpty(currentUrl) ? "" : currentUrl);
			jsonObject.put("vt", switchLoadingInfo.vt);
			jsonObject.put("urlindex", switchLoadingInfo.urlIndex);
			jsonObject.put("code", !TextUtils.isEmpty(switchLoadingInfo.code) ? switchLoadingInfo.code : "");//code 为空成功，否则为errcode
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, backgroundReport);
		if (!backgroundReport) {
			resetSwitchLoadingInfo();
		}
	}
	
	/**
	 * Step 47 report built only from the message; no state is kept. Semicolons in the code become
	 * dots before the prefix is added, so "1;2" is sent as "101.2". The CDN index and vt are
	 * looked up from the switched-to URL and stay -1 when it is not found.
	 */
	private void reportSwitchCdn(Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		String stime = MapUtils.getString(messageInfo, "switchcdnstime", "");
		String etime = MapUtils.getString(messageInfo, "switchcdnetime", "");
		String url = MapUtils.getString(messageInfo, "switchcdnurl", "");
		String cdnip = MapUtils.getString(messageInfo, "switchcdncdnip", "");
		String code = MapUtils.getString(messageInfo, "switchcdncode", "");

		try {
			if (!TextUtils.isEmpty(code)) {
				code = prefixErrorCode(code.replace(";", "."));
			}
		} catch (Exception ex) {
			// ignore
		}

		int index = -1;
		int vt = -1;
		if (!TextUtils.isEmpty(url)) {
			index = findCdnIndex(url, cdnUrls);
			if (index >= 0) {
				vt = cdnUrls[index].vt;
			}
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("stime", stime);
			jsonObject.put("etime", etime);
			jsonObject.put("url", url);
			jsonObject.put("vt", vt);
			jsonObject.put("urlindex", index);
			jsonObject.put("cdnip", cdnip);
			jsonObject.put("code", code);
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		ReportParams params = new ReportParams();
		fillCommonFields(params, 47);
		sendReport(params, context, jsonObject, false);
	}
	
	/**
	 * Records only the first start of video loading; later starts wait until resetVideoLoadingInfo
	 * clears the flag.
	 */
	private void recordVideoLoadingStart(Map<String, Object> messageInfo) {
		if (videoLoadingStarted || messageInfo == null) {
			return;
		}
		
		videoLoadingInfo.startTime = MapUtils.getLong(messageInfo, "videoloadingstime", videoLoadingInfo.startTime);
		videoLoadingStarted = true;
	}

	/**
	 * Mobile generations 4, 3 and 2 map to themselves. Otherwise network type 1 gives 1, type 5
	 * gives 10, and any other type gives 0.
	 */
	private int getNetworkTypeCode(Context context) {
		int generation = DeviceInfoUtils.getMobileNetType(context);
		int netType = DeviceInfoUtils.getNetworkType(context);
		
		int code = 1;
		
		if (4 == generation) {
			code = 4;
		} else if (3 == generation) {
			code = 3;
		} else if (2 == generation) {
			code = 2;
		} else if (netType != 1) {
			code = netType == 5 ? 10 : 0;
		}
		
		return code;
	}
	
	private String getBaseStationInfo(Context context) {
		try {
			if (telephonyManager == null) {
				return "";
			}
			
			String netOperator = telephonyManager.getNetworkOperator();
			String mcc = "";
			String mnc = "";
			if (!TextUtils.isEmpty(netOperator)) {
				mcc = netOperator.substring(0, 3);
				mnc = netOperator.substring(3);
			}

			CellLocation cellLocation = telephonyManager.getCellLocation();
			if (cellLocation instanceof GsmCellLocation) {
				int lac = ((GsmCellLocation) cellLocation).getLac();
				int cid = ((GsmCellLocation) cellLocation).getCid();
				return String.format("%s.%s.%d.%d", mcc, mnc, lac, cid);
			} else if (cellLocation instanceof CdmaCellLocation) {
				int bid = ((CdmaCellLocation) cellLocation).getBaseStationId();
				int sid = ((CdmaCellLocation) cellLocation).getSystemId();
				int nid = ((CdmaCellLocation) cellLocation).getNetworkId();
				return String.format("%s.%s.%d.%d.%d", mcc, mnc, bid, sid, nid);
			} else {
				TVKLog.error(TAG, "getPhoneInfo, unknown celllocation.");
				return String.format("%s.%s.%d.%d", mcc, mnc, 0, 0);
			}
		} catch (Exception e) {
			return "0.0.0.0";
		}
	}

	/**
	 * Clears the values parsed from getvinfo together with confId and downloadKit, restoring the
	 * defaults the fields start with.
	 */
	private void resetPlayerFields() {
		reportInfo.uip = "";
		reportInfo.testId = 0;
		videoInfo.format = 0;//fmt
		videoInfo.rate = 0;//rate
		videoInfo.dlType = 0;//dltype
		
		videoInfo.duration = 0.0f;
		videoInfo.type = 0;//type
		videoInfo.status = 0;
		videoInfo.clip = 0;//clip
		
		switchDefInfo.format = 0;//format
		switchLoadingInfo.vt = 0;
		switchLoadingInfo.urlIndex = 0;
		switchDefInfo.vt = 0;
		switchDefInfo.urlIndex = 0;
		videoLoadingInfo.reserved = 0;
		videoLoadingInfo.urlIndex = 0;

		reportInfo.confId = 0;//confid
		reportInfo.downloadKit = -1;//downloadkit
	}
	
	private void resetVideoFields() {
		videoInfo.vid = "";
		reportInfo.online = 0;
		playType = 0;
	}
	
	private void resetPlayerType() {
		reportInfo.playerType = -1;
	}
	
	private void resetProgramInfo() {
		programInfo.cid = "";
		programInfo.offline = 0;
	}
	
	/**
	 * Called after every sendReport, so CDN values never carry over into a later report.
	 */
	private void resetCdnInfo() {
		reportInfo.cdnUip = "";
		reportInfo.cdnIp = "";
		reportInfo.p2p = -1;//p2p
		reportInfo.speed = 0;//speed
	}
	
	private void resetReportStrings() {
		reportInfo.loginType = 0;
		reportInfo.loginId = "";
		reportInfo.loginEx = "";
		reportInfo.vip = 0;//is vip
		reportInfo.freeType = 0;//free type
	}

	/**
	 * Stage 2 means no ad cycle is open. The timing list is replaced by a new empty array rather
	 * than left null, and the metadata from addAdItem is cleared as well.
	 */
	private void resetAdLoadingInfo() {
		if (adLoadingInfo.items != null) {
			adLoadingInfo.items.clear();
			adLoadingInfo.items = null;
		}
		
		adLoadingInfo.stage = 2;
		adLoadingInfo.lastTime = 0;
		adLoadingInfo.count = 0;
		adLoadingInfo.items = new SparseArray<AdItem2>();
		adItems.clear();
	}

	private void resetDecodeInfo() {
		decodeInfo.reportInfoMap.clear();
		decodeInfo.decodeMode = "";
		decodeInfo.fastOpen = 0;
	}
	
	/////////////////////////////////////////////////
	private void reportGetVInfo(Context context, Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		vInfoRequestInfo.ip = MapUtils.getString(messageInfo, "getvinfoip", vInfoRequestInfo.ip);
		vInfoRequestInfo.code = MapUtils.getString(messageInfo, "getvinfocode", vInfoRequestInfo.code);
		if (!TextUtils.isEmpty(vInfoRequestInfo.code)) {
			vInfoRequestInfo.code = prefixErrorCode(vInfoRequestInfo.code);
		}
		
		vInfoRequestInfo.endTime = MapUtils.getLong(messageInfo, "getvinfoetime", vInfoRequestInfo.endTime);
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 15);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("stime", vInfoRequestInfo.startTime);
			jsonObject.put("etime", vInfoRequestInfo.endTime);
			jsonObject.put("ip", TextUtils.isEmpty(vInfoRequestInfo.ip) ? "" : vInfoRequestInfo.ip);
			jsonObject.put("code", !TextUtils.isEmpty(vInfoRequestInfo.code) ? vInfoRequestInfo.code : "");//code 为空成功，否则为errcode
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, false);
		resetVInfoRequestInfo();
	}
	
	/**
	 * Step 10 report. The start time came from message 5106.
	 */
	private void reportAd(Context context, Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		adInfo.ip = MapUtils.getString(messageInfo, "adip", adInfo.ip);
		adInfo.code = MapUtils.getString(messageInfo, "adcode", adInfo.code);
		adInfo.endTime = MapUtils.getLong(messageInfo, "adetime", adInfo.endTime);
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 10);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("stime", adInfo.startTime);
			jsonObject.put("etime", adInfo.endTime);
			jsonObject.put("ip", TextUtils.isEmpty(adInfo.ip) ? "" : adInfo.ip);
			jsonObject.put("code", !TextUtils.isEmpty(adInfo.code) ? adInfo.code : "");
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, false);
		resetAdInfo();
	}
	
	/**
	 * Records only the first definition-switch start; reportSwitchDef clears the flag when it runs
	 * in foreground.
	 */
	private void recordSwitchDef(Map<String, Object> messageInfo) {
		if (messageInfo == null || switchDefStarted) {
			return;
		}
		
		switchDefStarted = true;

		switchDefInfo.auto = MapUtils.getInt(messageInfo, "switchdefauto", switchDefInfo.auto);
		
		switchDefInfo.playStartTime = MapUtils.getLong(messageInfo, "switchdefpstime", switchDefInfo.playStartTime);
	}
	
	/**
	 * Step 45 report for the open definition switch. The format is refreshed from the current
	 * video format, vt and urlindex follow the current CDN entry or are -1, and both lstime and
	 * letime are the time of the report. In background mode the record stays open.
	 */
	private void reportSwitchDef(Context context, Map<String, Object> messageInfo, boolean backgroundReport) {
		if (messageInfo == null || !switchDefStarted) {
			return;
		}
		
		switchDefInfo.playEndTime = MapUtils.getLong(messageInfo, "switchdefpetime", switchDefInfo.playEndTime);
		
		switchDefInfo.code = MapUtils.getString(messageInfo, "switchdefcode", switchDefInfo.code);
		if (!TextUtils.isEmpty(switchDefInfo.code)) {
			switchDefInfo.code = prefixErrorCode(switchDefInfo.code);
		}
		
		applyCdnParams(messageInfo);
					
		ReportParams params = new ReportParams();
		fillCommonFields(params, 45);
		
		switchDefInfo.format = videoInfo.format;
		if (currentCdnIndex >= 0) {
			switchDefInfo.vt = cdnUrls[currentCdnIndex].vt;
			switchDefInfo.urlIndex = currentCdnIndex;
		} else {
			switchDefInfo.vt = -1;
			switchDefInfo.urlIndex = -1;
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("reason", switchDefInfo.reason);
			jsonObject.put("auto", switchDefInfo.auto);
			jsonObject.put("format", switchDefInfo.format);
			jsonObject.put("pstime", switchDefInfo.playStartTime);
			jsonObject.put("petime", switchDefInfo.playEndTime);
			jsonObject.put("lstime", System.currentTimeMillis());
			jsonObject.put("letime", System.currentTimeMillis());
			jsonObject.put("url", TextUtils.isEmpty(currentUrl) ? "" : currentUrl);
			jsonObject.put("vt", switchDefInfo.vt);
			jsonObject.put("urlindex", switchDefInfo.urlIndex);
			jsonObject.put("code", "");
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, backgroundReport);
		if (!backgroundReport) {
			resetSwitchDefInfo();
		}
	}
	
	/**
	 * Opens a seek only when none is open, creating the item list on first use with zeroed
	 * counters. After 20 counted seeks the start time is still tracked, but the play start is not
	 * stored.
	 */
	private void recordSeekStart(Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		if (!seekInfo.idle) {
			return;
		}
		
		long pstime = MapUtils.getLong(messageInfo, "seekpstime", 0L);
		long stime = MapUtils.getLong(messageInfo, "seeklstime", 0L);
		
		seekInfo.idle = false;
		
		if (seekInfo.items == null) {
			seekInfo.items = new SparseArray<SeekItem>();
			seekInfo.count = 0;
			seekInfo.bufferCount = 0;
			seekInfo.bufferDuration = 0;
		}
		
		seekInfo.seekStartTime = stime;
		
		if (seekInfo.count >= 20) {
			return;
		}
		
		seekInfo.playStartTime = pstime;
	}
	
	/**
	 * Prepends "10" to an error code, so "1401" becomes "101401".
	 */
	private String prefixErrorCode(String code) {
		return String.format("%s%s", Integer.valueOf(10), code);
	}
	
	/**
	 * Closes the open seek and counts it when it ends no earlier than it started. Without
	 * "seekletime" the end is 0, so an open seek with a positive start is closed without being
	 * counted; this is what the final and flush paths pass. Counts beyond 20 are kept but add no
	 * item.
	 */
	private void recordSeekEnd(Map<String, Object> messageInfo) {
		if (messageInfo == null || seekInfo.items == null) {
			return;
		}
		
		if (seekInfo.idle) {
			return;
		}
		
		long petime = MapUtils.getLong(messageInfo, "seekpetime", 0L);
		long letime = MapUtils.getLong(messageInfo, "seekletime", 0L);
		String err = MapUtils.getString(messageInfo, "seekcode", null);
		if (!TextUtils.isEmpty(err)) {
			err = prefixErrorCode(err);
		}
		
		seekInfo.idle = true;
		
		if (letime < seekInfo.seekStartTime) {
			return;
		}
		
		seekInfo.count++;
		
		if (seekInfo.count > 20) {
			seekInfo.seekStartTime = 0;
			seekInfo.playStartTime = 0;
			seekInfo.loadingStartTime = 0;
			seekInfo.loadingEndTime = 0;
			return;
		}
		
		// A loading window started by 5179 counts as seek buffering only when it starts within the
		// seek, and its end is taken as the seek end. Example: seek start 1000, loading start 1200
		// and seek end 1500 add 300 to bufferDuration and 1 to bufferCount. A loading start of 900
		// would be discarded.
		if (seekInfo.loadingStartTime > 0) {
			seekInfo.loadingEndTime = letime;
			if (seekInfo.loadingEndTime <= seekInfo.loadingStartTime) {
				seekInfo.loadingStartTime = seekInfo.loadingEndTime = 0;
			} else if (seekInfo.loadingStartTime < seekInfo.seekStartTime || seekInfo.loadingStartTime >= letime) {
				seekInfo.loadingStartTime = seekInfo.loadingEndTime = 0;
			} else {
				seekInfo.bufferDuration += (seekInfo.loadingEndTime - seekInfo.loadingStartTime);
				seekInfo.bufferCount++;
			}
		}
		
		// Items are keyed 0, 1, 2 and so on in arrival order. A zero loading start also zeroes the
		// item's loading end.
		SeekItem item = new SeekItem();
		item.format = videoInfo.format;
		item.code = err;
		item.playStartTime = seekInfo.playStartTime;
		item.playEndTime = petime;
		item.loadingStartTime = seekInfo.loadingStartTime;
		item.loadingEndTime = seekInfo.loadingEndTime;
		if (seekInfo.loadingStartTime == 0) {
			item.loadingEndTime = 0;
		}
		
		seekInfo.items.put(seekInfo.items.size(), item);
		
		seekInfo.seekStartTime = 0;
		seekInfo.playStartTime = 0;
		seekInfo.loadingStartTime = 0;
		seekInfo.loadingEndTime = 0;
	}
	
	/**
	 * Step 40 report of all counted seeks; nothing is sent until at least one seek has been
	 * counted. Totals are sent as strings, and in foreground mode the seek state is cleared
	 * afterwards.
	 */
	private void reportSeek(Context context, Map<String, Object> messageInfo, boolean backgroundReport) {
		if (seekInfo.count == 0) {
			return;
		}
		if (seekInfo.items == null) {
			return;
		}
		
		applyCdnParams(messageInfo);
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 40);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tcount", String.valueOf(seekInfo.count));
			jsonObject.put("tbcount", String.valueOf(seekInfo.bufferCount));
			jsonObject.put("tbduration", String.valueOf(seekInfo.bufferDuration));
			
			JSONArray jsonArray = new JSONArray();
			for (int n = 0; n < seekInfo.items.size(); n++) {
				JSONObject itemJson = new JSONObject();
				SeekItem item = (SeekItem)seekInfo.items.get(n);
				if (item == null) {
					continue;
				}
				itemJson.put("format", item.format);
				itemJson.put("pstime", item.playStartTime);
				itemJson.put("petime", item.playEndTime);
				itemJson.put("lstime", item.loadingStartTime);
				itemJson.put("letime", item.loadingEndTime);
				itemJson.put("code", TextUtils.isEmpty(item.code) ? "" : item.code);
				jsonArray.put(itemJson);
			}
			
			jsonObject.put("val", jsonArray);
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}
		
		sendReport(params, context, jsonObject, backgroundReport);
		
		if (!backgroundReport) {
			resetSeekInfo();
		}
	}
	
	/**
	 * Messages 5179 and 5180 set the loading window for the open seek. When a loading start
	 * exists, recordSeekEnd replaces the end set here with the seek end.
	 */
	private void setSeekStartTime(long timePoint) {
		seekInfo.loadingStartTime = timePoint;
	}
	
	private void setSeekEndTime(long timePoint) {
		seekInfo.loadingEndTime = timePoint;
	}
	
	/**
	 * Opens a buffering episode and returns 0. It returns -1 for null input, when an episode is
	 * already open, or under the compact rule below, and the caller then leaves play status and
	 * timing alone. After 20 episodes the start time is still tracked, but no item is added.
	 */
	private int startBufferRecord(Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return -1;
		}
		
		long position = MapUtils.getLong(messageInfo, "seconfbufferposition", 0L);
		long duration = MapUtils.getLong(messageInfo, "seconfbufferduration", 0L);
		
		// With compact reporting enabled and player type 0, buffering is ignored when the
		// remaining span (duration − position) is at most the configured interval. For example,
		// 600000 − 598000 = 2000 is ignored when the interval is 3000.
		if (TVKMediaPlayerConfig.PlayerConfig.buffer_report_compact_enable.getValue().booleanValue() &&
				reportInfo.playerType == 0 && (duration - position) <= 
				TVKMediaPlayerConfig.PlayerConfig.no_buffering_interval_to_end.getValue().intValue()) {
			return -1;
		}

		//正在上报中，不开启新的缓冲
		if (bufferInfo.buffering) {
			return -1;
		}
		
		bufferInfo.buffering = true;
		
		String reasonStr = "seconfbufferreason";
		String stimeStr = "seconfbufferstime";
		
		if (bufferInfo.items == null) {
			bufferInfo.items = new SparseArray<BufferItem>();
			bufferInfo.count = 0;
			bufferInfo.totalDuration = 0;
		}
		
		int reason = 0;
		long stime = 0;
		Set<Map.Entry<String, Object>> bufferParams = messageInfo.entrySet();
		Iterator<Map.Entry<String, Object>> iter = bufferParams.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			// Keys match case-insensitively. The reason must be an Integer and the start time a
			// Long.
			if (entry.getKey().equalsIgnoreCase(reasonStr)) {
				reason = (Integer) entry.getValue();
			} else if (entry.getKey().equalsIgnoreCase(stimeStr)) {
				stime = (Long) entry.getValue();
			}
		}
		
		// While a definition switch is open, its buffering start is recorded too.
		if (switchDefStarted) {
			switchDefInfo.bufferStartTime = stime;
		}
		
		bufferInfo.startTime = stime;
		
		if (bufferInfo.count >= 20) {
			return 0;
		}
		
		BufferItem item = new BufferItem();
		item.startTime = stime;
		item.scene = sceneType;
		item.levent = actionType;
		item.reason = reason;
		// Position is divided by 1000 with integer division, so 125700 becomes 125.
		item.position = position / 1000;
		
		bufferInfo.items.put(bufferInfo.items.size(), item);
		
		return 0;
	}
	
	/**
	 * Closes the open buffering episode, adds its length to the total and completes the last item.
	 * An end time before the start, including the 0 used when no end is given, returns early and
	 * leaves the episode open. From the 21st episode on, the count and total still grow, but no
	 * item is touched, since none was added for it.
	 */
	private void recordBufferEnd(Map<String, Object> messageInfo) {
		if (messageInfo == null || bufferInfo.items == null) {
			return;
		}
		
		if (!bufferInfo.buffering) {
			return;
		}
		
		String etimeStr = "seconfbufferetime";
		String errStr = "seconfbuffercode";
		
		long etime = MapUtils.getLong(messageInfo, etimeStr, 0L);
		String err = MapUtils.getString(messageInfo, errStr, null);
		if (!TextUtils.isEmpty(err)) {
			err = prefixErrorCode(err);
		}
		
		if (etime < bufferInfo.startTime) {
			return;
		}
		
		BufferItem item = (BufferItem) bufferInfo.items.get(bufferInfo.items.size() - 1);
		if (item == null) {
			return;
		}
		
		// Example: start 10000 and end 12500 add 2500 to totalDuration, and the same 2500 is
		// passed to LoadingStatReporter.
		bufferInfo.totalDuration += (etime - bufferInfo.startTime);
		bufferInfo.buffering = false;
		
		if (switchDefStarted) {
			switchDefInfo.bufferEndTime = etime;
		}
		
		bufferInfo.count++;
		if (bufferInfo.count > 20) {
			return;
		}
		
		item.endTime = etime;
		item.format = videoInfo.format;
		item.url = switchDefInfo.url;
		item.code = err;
		
		LoadingStatReporter statReporter = new LoadingStatReporter();
		statReporter.reportBufferingDuration(etime - bufferInfo.startTime);
	}
	
	/**
	 * Step 30 report for video loading; it requires a recorded start. cdnId is set from the
	 * current CDN entry's vt, or -1, before the common fields are written, and it stays set for
	 * later reports. LoadingStatReporter receives end minus start even in background mode.
	 */
	private void reportVideoLoading(Context context, Map<String, Object> messageInfo, Map<String, Object> loadingCache, boolean backgroundReport) {
		if (messageInfo == null || !videoLoadingStarted) {
			return;
		}
		
		videoLoadingInfo.bufferDuration = MapUtils.getInt(messageInfo, "videoloadingbufferduration", videoLoadingInfo.bufferDuration);
		videoLoadingInfo.endTime = MapUtils.getLong(messageInfo, "videoloadingetime", videoLoadingInfo.endTime);
		videoLoadingInfo.code = MapUtils.getString(messageInfo, "videoloadingcode", videoLoadingInfo.code);
		if (!TextUtils.isEmpty(videoLoadingInfo.code)) {
			videoLoadingInfo.code = prefixErrorCode(videoLoadingInfo.code);
		}
		
		applyCdnParams(loadingCache);
		
		ReportParams params = new ReportParams();
		
		if (currentCdnIndex >= 0) {
			videoLoadingInfo.urlIndex = currentCdnIndex;
		} else {
			videoLoadingInfo.urlIndex = -1;
		}
		
		if (currentCdnIndex >= 0) {
			reportInfo.cdnId = cdnUrls[currentCdnIndex].vt;
		} else {
			reportInfo.cdnId = -1;
		}
		
		fillCommonFields(params, 30);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("stime", videoLoadingInfo.startTime);
			jsonObject.put("etime", videoLoadingInfo.endTime);
			jsonObject.put("bufferduration", videoLoadingInfo.bufferDuration);
			jsonObject.put("url", TextUtils.isEmpty(currentUrl) ? "" : currentUrl);
			
			jsonObject.put("urlindex", videoLoadingInfo.urlIndex);
			if (videoLoadingInfo.urlIndex >= 0) {
				// Sends vt for every entry up to and including the current one, so index 2 gives
				// vt0, vt1 and vt2. An unknown index sends vt0 as -1.
				for (int j = 0; j < videoLoadingInfo.urlIndex + 1; ++j) {
					jsonObject.put("vt" + String.valueOf(j), cdnUrls[j].vt);
				}
			} else {
				jsonObject.put("vt" + String.valueOf(0), -1);
			}
			
			jsonObject.put("code", !TextUtils.isEmpty(videoLoadingInfo.code) ? videoLoadingInfo.code : "");
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, backgroundReport);
		LoadingStatReporter statReporter = new LoadingStatReporter();
		statReporter.reportVideoLoadingDuration(videoLoadingInfo.endTime - videoLoadingInfo.startTime);
		if (!backgroundReport) {
			resetVideoLoadingInfo();
		}
	}
	
	/**
	 * Step 32 report; without a recorded start (message 14396) only a warning is logged. Success
	 * is sent with code "0" rather than an empty string, and the waiting flag is cleared even in
	 * background mode.
	 */
	private void reportFirstFrame(Context context, Map<String, Object> messageInfo, Map<String, Object> loadingCache, boolean backgroundReport) {
		if (!firstFrameWaiting) {
			TVKLog.warn(TAG, "video first frame state err.");
			return;
		}
		
		firstFrameInfo.endTime = MapUtils.getLong(messageInfo, "videofirstframeetime", firstFrameInfo.endTime);
		firstFrameInfo.code = MapUtils.getString(messageInfo, "videofirstframecode", firstFrameInfo.code);
		if (!TextUtils.isEmpty(firstFrameInfo.code)) {
			firstFrameInfo.code = prefixErrorCode(firstFrameInfo.code);
		} else {
			firstFrameInfo.code = "0";
		}
		
		firstFrameWaiting = false;
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("stime", firstFrameInfo.startTime);
			jsonObject.put("etime", firstFrameInfo.endTime);
			jsonObject.put("code", firstFrameInfo.code);
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		applyCdnParams(loadingCache);
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 32);
		sendReport(params, context, jsonObject, backgroundReport);
		
		if (!backgroundReport) {
			resetFirstFrameInfo();
		}
	}
	
	private void recordFirstFrameStart(long timePoint) {
		firstFrameInfo.startTime = timePoint;
		firstFrameWaiting = true;
	}
	
	/**
	 * Opens a new ad timing record and moves to stage 3. The stages run 2 (idle), 3 (started), 4
	 * (after setAdLastTime) and 5 (after setAdPlayTime), and each step refuses a time earlier than
	 * lastTime.
	 */
	private void startAdItem(long timePoint) {
		AdItem2 adItem = new AdItem2();
		adItem.startTime = timePoint;
		
		adLoadingInfo.lastTime = adItem.startTime;
		
		adLoadingInfo.items.put(adLoadingInfo.items.size(), adItem);
		adLoadingInfo.stage = 3;
	}
	
	/**
	 * Stores format, duration and vid for one ad under its index; a missing or negative index
	 * drops the entry. Only these three fields are set, so the entry's timing fields stay at their
	 * defaults.
	 */
	private void addAdItem(Context context, Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		AdItem2 adItem = new AdItem2();
		
		adItem.format = MapUtils.getInt(messageInfo, "adloadingformat", adItem.format);
		adItem.duration = MapUtils.getFloat(messageInfo, "adloadingduration", adItem.duration);
		adItem.vid = MapUtils.getString(messageInfo, "adloadingvid", adItem.vid);
		
		int index = MapUtils.getInt(messageInfo, "adloadingindex", -1);
		if (index < 0) {
			return;
		}
		
		adItems.put(index, adItem);
	}

	/**
	 * Valid only at stage 4. It records the play start on the latest timing record and moves to
	 * stage 5, or returns -1 otherwise or when the time goes backwards.
	 */
	private int setAdPlayTime(long timePoint) {
		if (adLoadingInfo.items == null || adLoadingInfo.stage != 4) {
			return -1;
		}
		
		if (timePoint < adLoadingInfo.lastTime) {
			return -1;
		}
		
		AdItem2 adItem = (AdItem2) adLoadingInfo.items.get(adLoadingInfo.items.size() - 1);
		if (adItem == null) {
			return -1;
		}
		
		adLoadingInfo.stage = 5;
		adItem.playStartTime = timePoint;
		
		adLoadingInfo.lastTime = timePoint;
		
		return 0;
	}
	
	/**
	 * Valid only at stage 3. It records the loading end on the latest timing record and moves to
	 * stage 4.
	 */
	private int setAdLastTime(long timePoint) {
		if (adLoadingInfo.items == null || adLoadingInfo.stage != 3) {
			return -1;
		}
		
		if (timePoint < adLoadingInfo.lastTime) {
			return -1;
		}
		
		AdItem2 adItem = (AdItem2) adLoadingInfo.items.get(adLoadingInfo.items.size() - 1);
		if (adItem == null) {
			return -1;
		}
		
		adItem.loadingEndTime = timePoint;
		adLoadingInfo.lastTime = timePoint;
		adLoadingInfo.stage = 4;
		
		return 0;
	}
	
	/**
	 * Step 25 report. It requires an open ad cycle, at least one metadata entry and an end time
	 * not before lastTime; otherwise it returns -1. The end time, code and play duration go on the
	 * latest timing record. Metadata is looked up by keys 0 through size−1, skipping absent keys.
	 * The entry at key 0 carries the timing record's times, and others carry their own fields.
	 */
	private int reportAdPlay(Context context, Map<String, Object> messageInfo, boolean backgroundReport) {
		if (messageInfo == null || adLoadingInfo.items == null || adLoadingInfo.stage == 2) {
			return -1;
		}
		
		if (adItems.size() <= 0) {
			return -1;
		}
		
		String code = MapUtils.getString(messageInfo, "adloadingcode", null);
		if (!TextUtils.isEmpty(code)) {
			code = prefixErrorCode(code);
		}
		float duration = MapUtils.getFloat(messageInfo, "adloadingplayduration", 0.0f);
		long etime = MapUtils.getLong(messageInfo, "adloadingpetime", 0L);

		if (etime < adLoadingInfo.lastTime) {
			return -1;
		}
		
		AdItem2 adItem = (AdItem2) adLoadingInfo.items.get(adLoadingInfo.items.size() - 1);
		if (adItem == null) {
			return -1;
		}
		
		adItem.playEndTime = etime;
		adItem.code = code;
		adItem.playDuration = duration;

		ReportParams params = new ReportParams();
		fillCommonFields(params, 25);
		
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for (int n = 0; n < adItems.size(); ++n) {
				JSONObject itemJson = new JSONObject();
				AdItem2 item = adItems.get(n);
				if (item == null) {
					continue;
				}
				
				itemJson.put("vid", item.vid);
				itemJson.put("format", item.format);
				itemJson.put("duration", item.duration);
				
				if (n == 0) {
					itemJson.put("stime", adItem.startTime);
					itemJson.put("letime", adItem.loadingEndTime);
					itemJson.put("pstime", adItem.playStartTime);
					itemJson.put("petime", adItem.playEndTime);
					itemJson.put("playduration", adItem.playDuration);
					itemJson.put("code", !TextUtils.isEmpty(adItem.code) ? adItem.code : "");
				} else {
					itemJson.put("stime", item.startTime);
					itemJson.put("letime", item.loadingEndTime);
					itemJson.put("pstime", item.playStartTime);
					itemJson.put("petime", item.playEndTime);
					itemJson.put("playduration", item.playDuration);
					itemJson.put("code", !TextUtils.isEmpty(item.code) ? item.code : "");
				}
				
				jsonArray.put(itemJson);
			}
			
			jsonObject.put("val", jsonArray);
			
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, backgroundReport);
		return 0;
	}
	
	/**
	 * Action 1 is taken only with a positive skip start position. Actions 2 and 3 are always
	 * taken, and other values are ignored.
	 */
	private void recordActionTypeFromSkip(Map<String, Object> info) {
		if (info == null) {
			return;
		}
		
		String action_type_key = "action_type";
		String skip_start_pos_key = "skip_start_pos";
		
		int action = MapUtils.getInt(info, action_type_key, 0);
		long position = MapUtils.getLong(info, skip_start_pos_key, 0L);
		if (action == 1 && position > 0 || action == 2 || action == 3) {
			actionType = action;
		}
	}
	
	/**
	 * Scene 1 or 2 is stored, and a speed ratio of exactly "1.0" resets the scene to 0 even when a
	 * scene is given, so scene 2 with ratio "1.0" leaves 0.
	 */
	private void updateSceneType(Map<String, Object> info) {
		if (info == null) {
			return;
		}
		
		String scene_type_key = "scene_type";
		String speed_ratio_key = "speed_ratio";
		
		int scene = MapUtils.getInt(info, scene_type_key, 0);
		String ratio = MapUtils.getString(info, speed_ratio_key, "");
		if (scene == 1 || scene == 2) {
			sceneType = scene;
		}
		if (!TextUtils.isEmpty(ratio) && ratio.equalsIgnoreCase("1.0")) {
			sceneType = 0;
		}
	}
	
	/**
	 * Step 48 report with reason and times sent as strings. Values absent from the message keep
	 * the previous ones, which are reset after sending.
	 */
	private void reportEnterBack(Context context, Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		String enterback_reason_key = "enterbackreason";
		String enterback_ptime_key = "enterbackptime";
		String enterback_optime_key = "enterbackoptime";
		
		enterBackInfo.reason = MapUtils.getInt(messageInfo, enterback_reason_key, enterBackInfo.reason);
		enterBackInfo.playTime = MapUtils.getLong(messageInfo, enterback_ptime_key, enterBackInfo.playTime);
		enterBackInfo.operationTime = MapUtils.getLong(messageInfo, enterback_optime_key, enterBackInfo.operationTime);
		applyCdnParams(messageInfo);

		ReportParams params = new ReportParams();
		fillCommonFields(params, 48);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("reason", String.valueOf(enterBackInfo.reason));
			jsonObject.put("ptime", String.valueOf(enterBackInfo.playTime));
			jsonObject.put("optime", String.valueOf(enterBackInfo.operationTime));
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, false);
		resetEnterBackInfo();
	}
	
	/**
	 * Step 49 report, the foreground counterpart of reportEnterBack.
	 */
	private void reportReturnForeground(Context context, Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		String returnfore_reason_key = "returnforereason";
		String returnfore_ptime_key = "returnforeptime";
		String returnfore_optime_key = "returnforeoptime";
		
		returnForeInfo.reason = MapUtils.getInt(messageInfo, returnfore_reason_key, returnForeInfo.reason);
		returnForeInfo.playTime = MapUtils.getLong(messageInfo, returnfore_ptime_key, returnForeInfo.playTime);
		returnForeInfo.operationTime = MapUtils.getLong(messageInfo, returnfore_optime_key, returnForeInfo.operationTime);
		
		applyCdnParams(messageInfo);
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 49);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("reason", String.valueOf(returnForeInfo.reason));
			jsonObject.put("ptime", String.valueOf(returnForeInfo.playTime));
			jsonObject.put("optime", String.valueOf(returnForeInfo.operationTime));
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		sendReport(params, context, jsonObject, false);
		resetReturnForeInfo();
	}
	
	/**
	 * Step 50 report that closes the flow. Play time is converted from milliseconds to seconds, so
	 * 95500 becomes 95.5, and the timing interval is closed. A null message sets reason 0 and
	 * keeps the previous code. The "ext" block is a string in background mode so it can be stored,
	 * and a JSON object otherwise.
	 */
	private void reportPlayEnd(Context context, Map<String, Object> messageInfo, boolean backgroundReport) {
		applyCdnParams(messageInfo);
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 50);
		
		playStatInfo.playDuration = (float)takePlayDuration()/(float)1000;
		if (messageInfo != null) {
			String reason = "reason";
			String code = "code";
			
			playStatInfo.reason = MapUtils.getInt(messageInfo, reason, playStatInfo.reason);
			playStatInfo.code = MapUtils.getString(messageInfo, code, playStatInfo.code);
			//prefix code
			if (!TextUtils.isEmpty(playStatInfo.code)) {
				playStatInfo.code = prefixErrorCode(playStatInfo.code);
			}
		} else {
			playStatInfo.reason = 0;//success
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("reason", playStatInfo.reason);
			jsonObject.put("etime", System.currentTimeMillis());
			jsonObject.put("playduration", String.valueOf(playStatInfo.playDuration));
			jsonObject.put("code", TextUtils.isEmpty(playStatInfo.code) ? "" : playStatInfo.code);
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		if (backgroundReport) {
			params.put("ext", buildPrivateData().toString());
		} else {
			params.put("ext", buildPrivateData());
		}
		
		sendReport(params, context, jsonObject, backgroundReport);
		if (!backgroundReport) {
			resetPlayStatInfo();
		}
	}
	
	/**
	 * Builds the "ext" block; an empty decode mode is also stored back into state as "0". When
	 * "omgid" is absent, putting a null value leaves the key out of the JSON.
	 */
	private JSONObject buildPrivateData() {
		JSONObject privateData = new JSONObject();
		try {
			privateData.put("fastopen", String.valueOf(decodeInfo.fastOpen));
			
			if (TextUtils.isEmpty(decodeInfo.decodeMode)) {
				decodeInfo.decodeMode = "0";
			}
			
			privateData.put("decode_mode", String.valueOf(decodeInfo.decodeMode));
			
			if (decodeInfo.reportInfoMap != null) {
				privateData.put("omgid", decodeInfo.reportInfoMap.get("omgid"));
			}
			
			//offline：是否离线
			privateData.put("offline", String.valueOf(programInfo.offline));

			TVKLog.info(TAG, "privateDataLoading ==> " + privateData.toString());
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}
		
		return privateData;
	}

	/**
	 * Sets downloadKit and also the getvinfo start time used by reportGetVInfo; both keep their
	 * previous values when absent.
	 */
	private void recordDownloadKit(Map<String, Object> messageInfo) {
		if (messageInfo == null) {
			return;
		}
		
		String downloadkit_key = "downloadkit";
		reportInfo.downloadKit = MapUtils.getInt(messageInfo, downloadkit_key, reportInfo.downloadKit);
		
		String stime_key = "getvinfostime";
		vInfoRequestInfo.startTime = MapUtils.getLong(messageInfo, stime_key, vInfoRequestInfo.startTime);
	}

	/**
	 * Appends each decode value with a dot separator: starting from "", 1 gives "1" and then 2
	 * gives "1.2". The payload must be an Integer.
	 */
	private void recordDecodeType(Message msg) {
		if (!TextUtils.isEmpty(decodeInfo.decodeMode)) {
			decodeInfo.decodeMode = decodeInfo.decodeMode +  ".";
		}
		
		decodeInfo.decodeMode = decodeInfo.decodeMode + (Integer)msg.obj;
	}
	
	/**
	 * Uses the same format as recordDecodeType. The value is param1 from event 5302, so both kinds
	 * share one "decode_mode" string.
	 */
	private void recordDecodeTimeout(Message msg) {
		if (!TextUtils.isEmpty(decodeInfo.decodeMode)) {
			decodeInfo.decodeMode = decodeInfo.decodeMode +  ".";
		}
		
		decodeInfo.decodeMode = decodeInfo.decodeMode + (Integer)msg.obj;
	}

	/**
	 * Step 35 report of all completed buffering episodes; nothing is sent until one has ended. The
	 * buffering count goes to LoadingStatReporter before sending, and an item's URL is sent only
	 * when the item has an error code.
	 */
	private void reportBuffer(Context context, Map<String, Object> loadingCache, boolean backgroundReport) {
		if (bufferInfo.count == 0) {
			return;
		}
		
		if (bufferInfo.items == null) {
			return;
		}
		
		applyCdnParams(loadingCache);
		
		ReportParams params = new ReportParams();
		fillCommonFields(params, 35);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tcount", String.valueOf(bufferInfo.count));
			jsonObject.put("tduration", String.valueOf(bufferInfo.totalDuration));
			
			JSONArray jsonArray = new JSONArray();
			for (int n = 0; n < bufferInfo.items.size(); n++) {
				JSONObject itemJson = new JSONObject();
				BufferItem item = (BufferItem) bufferInfo.items.get(n);
				if (item == null) {
					continue;
				}
				
				itemJson.put("reason", item.reason);
				itemJson.put("format", item.format);
				itemJson.put("ptime", item.position);
				itemJson.put("stime", item.startTime);
				itemJson.put("etime", item.endTime);
				itemJson.put("scene", item.scene);
				itemJson.put("levent", item.levent);
				if (TextUtils.isEmpty(item.code)) {
					//如果code为空，url置为空
					itemJson.put("url", "");
					itemJson.put("code", "");
				} else {
					itemJson.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
					itemJson.put("code", item.code);
				}
				
				jsonArray.put(itemJson);
			}
			
			jsonObject.put("val", jsonArray);
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
		}

		LoadingStatReporter statReporter = new LoadingStatReporter();
		statReporter.reportBufferingCount(bufferInfo.count);
		sendReport(params, context, jsonObject, backgroundReport);
		if (!backgroundReport) {
			resetBufferInfo();
		}
	}
	
	/**
	 * The index is computed against the CDN list at this moment. A later getvinfo parse sets it to
	 * -1 until the next URL event.
	 */
	private void setCurrentUrl(String param) {
		currentUrl = param;
		currentCdnIndex = findCdnIndex(currentUrl, cdnUrls);//实时计算当前cdn index
	}
	
	/**
	 * Runs the full set of final reports in background mode, so each report lands in pendingEvents
	 * instead of being sent, then persists them under the flow id. Background mode skips the
	 * resets, so the collected records stay and can be reported again in foreground; the first
	 * frame is the exception, as its waiting flag is cleared either way. The list is dropped even
	 * when nothing was stored.
	 */
	private void savePendingEvents(Map<String, Object> messageInfo, String flowId) {
		if (TextUtils.isEmpty(flowId)) {
			return;
		}
		
		reportLoadingStats(messageInfo, true);
		if (pendingEvents != null && pendingEvents.size() > 0) {
			sReporter.save(flowId, pendingEvents);
		}
		
		pendingEvents = null;
	}
	
	/**
	 * Sends every saved report as an event. Each stored "data" string, and each non-empty "ext"
	 * string, is turned back into a JSON object first, and an entry whose JSON does not parse is
	 * skipped.
	 */
	private void replayDiskEvents(Context context, String cmd) {
		ArrayList tasks = null;
		try {
			tasks = (ArrayList) sReporter.loadAll();
		} catch (Exception ex) {
			TVKLog.printException(TAG, ex);
			return;
		}
		
		if (tasks == null) {
			return;
		}
		
		for (int n = 0; n < tasks.size(); ++n) {
			ArrayList subTasks = (ArrayList) tasks.get(n);
			if (subTasks != null) {
				for (int i = 0; i < subTasks.size(); ++i) {
					Properties params = (Properties) subTasks.get(i);
					if (params != null) {
						try {
							String data = (String) params.remove("data");
							params.put("data", (new JSONObject(data)));
							
							String ext = (String) params.remove("ext");
							if (!TextUtils.isEmpty(ext)) {
								params.put("ext", (new JSONObject(ext)));
							}
						} catch (JSONException e) {
							TVKLog.printException(TAG, e);
							continue;
						}
						
						sendEvent(context, cmd, params);
					}
				}
			}
		}
	}
	
	/**
	 * Ends every open stage in a fixed order: ads, video loading, first frame, seeks, buffering,
	 * switch loading, definition switch and play end. The message's "code" goes to each stage's
	 * own code key and the current time to its end key. Seeks get no end time, so an open seek is
	 * dropped rather than counted. In foreground mode ad state is reset here and the other stages
	 * inside their report methods.
	 */
	private void reportLoadingStats(Map<String, Object> messageInfo, boolean backgroundReport) {
		Float playDuration = null;
		String code;
		// In the message, "code" must be a String and "adloadingplayduration" a Float.
		if (messageInfo != null) {
			code = (String) messageInfo.get("code");
			playDuration = (Float) messageInfo.get("adloadingplayduration");
		} else {
			code = null;
		}
		
		Long now = System.currentTimeMillis();
		Map<String, Object> adParams = new HashMap<String, Object>();
		if (playDuration != null) {
			adParams.put("adloadingplayduration", playDuration);
		}
		if (!TextUtils.isEmpty(code)) {
			adParams.put("adloadingcode", code);
		}
		adParams.put("adloadingpetime", now);
		reportAdPlay(context, adParams, backgroundReport);
		if (!backgroundReport) {
			resetAdLoadingInfo();
		}
		
		Map<String, Object> videoLoadingParams = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(code)) {
			videoLoadingParams.put("videoloadingcode", code);
		}
		videoLoadingParams.put("videoloadingetime", now);
		reportVideoLoading(context, videoLoadingParams, messageInfo, backgroundReport);
		
		Map<String, Object> firstFrameParams = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(code)) {
			firstFrameParams.put("videofirstframecode", code);
		}
		firstFrameParams.put("videofirstframeetime", now);
		reportFirstFrame(context, firstFrameParams, messageInfo, backgroundReport);
		
		Map<String, Object> seekParams = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(code)) {
			seekParams.put("seekcode", code);
		}
		recordSeekEnd(seekParams);
		reportSeek(context, messageInfo, backgroundReport);
		
		Map<String, Object> bufferParams = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(code)) {
			bufferParams.put("seconfbuffercode", code);
		}
		bufferParams.put("seconfbufferetime", now);
		recordBufferEnd(bufferParams);
		reportBuffer(context, messageInfo, backgroundReport);
		
		Map<String, Object> switchLoadingParams = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(code)) {
			switchLoadingParams.put("switchloadingcode", code);
			switchLoadingParams.put("switchloadingetime", now);
		}
		reportSwitchLoadingFor(context, messageInfo, backgroundReport);
		reportSwitchDef(context, messageInfo, backgroundReport);
		reportPlayEnd(context, messageInfo, backgroundReport);
	}
	
	private void startSignalListen(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			TVKLog.error(TAG, "getSystemService TELEPHONY_SERVICE err.");
			return;
		}
		
		telephonyManager.listen(signalListener, android.telephony.PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	
	/**
	 * Main dispatcher on the report thread. Message 4103 starts a new flow: with a non-null flow
	 * id, resetAllInfo runs and the id is stored. Once 4102 has set play type 1, every message
	 * other than 4102 and 4103 is ignored.
	 */
	private void parseVInfoResponse(Message msg) {
		if (msg.what == 4103) {
			if (msg.obj != null) {
				resetAllInfo();
				videoInfo.flowId = (String)msg.obj;
			}
			
			return;
		}
		
		TVKLog.info(TAG, "TVKReportMgr, handleMsg In id=" + msg.what);
		if (msg.what != 4102 && playType == 1) {
			return;
		}
		
		TVKLog.info(TAG, "TVKReportMgr, handleMsg Out id=" + msg.what);
		
		switch (msg.what) {
		case 4097:
			parseVInfoPayload(msg.obj);
			fillVersionInfo();
			break;
		case 4098:
			applyUserInfo((TVKUserInfo)msg.obj);
			break;
		case 4099:
			fillDeviceInfo();
			break;
		case 4100:
			break;
		case 4101:
			restoreCdnParams(((Map<String, Object>)msg.obj));
			break;
		case 4102:
			fillDeviceInfo();
			fillVersionInfo();
			applyPlayerVideoInfo((TVKPlayerVideoInfo)msg.obj);
			break;
		case 5095:
			reportStartupTime(context, ((Long)msg.obj).longValue());
			break;
		case 5097:
			createPlayerInfo.startTime = (Long)msg.obj;
			break;
		case 5098:
			recordPlayerType(((Map<String, Object>)msg.obj));
			reportCreatePlayer(context, ((Map<String, Object>)msg.obj));
			break;
		case 5106:
			adInfo.startTime = (Long)msg.obj;
			break;
		case 5108:
			reportAd(context, ((Map<String, Object>)msg.obj));
			break;
		case 5116:
			recordDownloadKit(((Map<String, Object>)msg.obj));
			break;
		case 5117:
			reportGetVInfo(context, ((Map<String, Object>)msg.obj));
			break;
		case 5126:
			prepareInfo.startTime = System.currentTimeMillis();
			break;
		case 5127:
			reportPrepareStat(context);
			break;
		case 5136:
			addAdItem(context, ((Map<String, Object>)msg.obj));
			break;
		case 5137:
			resetAdLoadingInfo();
			startAdItem(((Long)msg.obj).longValue());
			break;
		case 5138:
			setAdLastTime(((Long)msg.obj).longValue());
			break;
		case 5139:
			setAdPlayTime(((Long)msg.obj).longValue());
			break;
		case 5140:
			reportAdPlay(context, ((Map<String, Object>)msg.obj), false);
			resetAdLoadingInfo();
			break;
		case 5146:
			recordVideoLoadingStart(((Map<String, Object>)msg.obj));
			break;
		case 5147:
			// 5147 uses the same map for the loading values and the CDN values, then marks
			// PREPARED so the next resumeTiming opens the first play interval.
			reportVideoLoading(context, ((Map<String, Object>)msg.obj), ((Map<String, Object>)msg.obj), false);
			playerStatus = PLAYER_STATUS.PREPARED;
			break;
		case 5156:
			// A new switch-loading start while one is open first reports the open one, ended now.
			if (switchLoadingStarted) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("switchloadingetime", System.currentTimeMillis());
				reportSwitchLoadingFor(context, params, false);
			}
			recordSwitchLoading(((Map<String, Object>)msg.obj));
			break;
		case 5157:
			reportSwitchLoadingFor(context, ((Map<String, Object>)msg.obj), false);
			break;
		case 5166:
			// A rejected buffering start leaves status and timing unchanged; an accepted one
			// pauses play timing until 5167.
			if (startBufferRecord(((Map<String, Object>)msg.obj)) < 0) {
				break;
			}
			playerStatus = PLAYER_STATUS.BUFFERING;
			pauseTiming();
			break;
		case 5167:
			playerStatus = PLAYER_STATUS.PLAYING;
			resumeTiming();
			recordBufferEnd(((Map<String, Object>)msg.obj));
			break;
		case 5168:
			reportBuffer(context, ((Map<String, Object>)msg.obj), false);
			break;
		case 5176:
			actionType = 1;
			recordSeekStart(((Map<String, Object>)msg.obj));
			break;
		case 5177:
			recordSeekEnd(((Map<String, Object>)msg.obj));
			break;
		case 5178:
			reportSeek(context, ((Map<String, Object>)msg.obj), false);
			break;
		case 5179:
			setSeekStartTime(((Long)msg.obj).longValue());
			break;
		case 5180:
			setSeekEndTime(((Long)msg.obj).longValue());
			break;
		case 5186:
			// A new definition-switch start while one is open first reports the open one with an
			// empty message, which keeps its stored end time.
			if (switchDefStarted) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				reportSwitchDef(context, params, false);
			}
			recordSwitchDef(((Map<String, Object>)msg.obj));
			break;
		// Closes any open seek and buffering with empty maps, which carry no end time, so they are
		// dropped rather than counted. It then reports seeks, buffering and the definition switch.
		case 5187: {
			HashMap<String, Object> params = new HashMap<String, Object>();
			recordSeekEnd(params);
			reportSeek(context, ((Map<String, Object>)msg.obj), false);
			recordBufferEnd(params);
			reportBuffer(context, ((Map<String, Object>)msg.obj), false);
			reportSwitchDef(context, ((Map<String, Object>)msg.obj), false);
			break;
		}
		// Final report: the saved background copy of this flow is removed before the reports are
		// sent live.
		case 5196:
			sendRawReport(videoInfo.flowId);
			reportLoadingStats(((Map<String, Object>)msg.obj), false);
			break;
		case 14097:
			setCurrentUrl((String)msg.obj);
			break;
		case 14098:
			playerStatus = PLAYER_STATUS.PAUSE;
			pauseTiming();
			break;
		case 14099:
			playerStatus = PLAYER_STATUS.PLAYING;
			resumeTiming();
			break;
		case 14100:
			playerStatus = PLAYER_STATUS.PLAYING;
			resumeTiming();
			break;
		case 14106:
			// Only the first background event reports and pauses timing; the action type becomes 2
			// either way.
			if (!playerSwitching) {
				reportEnterBack(context, ((Map<String, Object>)msg.obj));
				pauseTiming();
			}
			playerSwitching = true;
			actionType = 2;
			break;
		case 14107:
			// Only when returning from a reported background period: the saved copy is removed,
			// seq is set back to savedSeq, the return is reported and timing resumes. The save
			// flag is cleared so the next background period can save again.
			if (playerSwitching) {
				sendRawReport(videoInfo.flowId);
				reportInfo.seq = savedSeq;
				reportReturnForeground(context, ((Map<String, Object>)msg.obj));
				resumeTiming();
			}
			pendingEventsFlag = false;
			playerSwitching = false;
			actionType = 2;
			break;
		case 14116:
			// Saves the background copy once per background period, recording seq first so the
			// numbering can be restored on return.
			if (!pendingEventsFlag) {
				savedSeq = reportInfo.seq;
				savePendingEvents(((Map<String, Object>)msg.obj), videoInfo.flowId);
				pendingEventsFlag = true;
			}
			break;
		case 14126:
			updateSceneType(((Map<String, Object>)msg.obj));
			break;
		case 14127:
			recordActionTypeFromSkip(((Map<String, Object>)msg.obj));
			break;
		case 14196:
			recordDecodeType(msg);
			break;
		case 14197:
			recordDecodeTimeout(msg);
			break;
		case 14296:
			reportSwitchCdn(((Map<String, Object>)msg.obj));
			break;
		case 14396:
			recordFirstFrameStart(((Long)msg.obj).longValue());
			break;
		case 14397:
			reportFirstFrame(context, ((Map<String, Object>)msg.obj), ((Map<String, Object>)msg.obj), false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the report thread's looper; startPending makes this handler act on the replay marker
	 * at most once.
	 */
	private class ReportHandler extends Handler {
		private boolean startPending = true;
		
		public ReportHandler(Looper looper) {
			super(looper);
		}

		@Override
        public void handleMessage(Message msg) {
			if (msg.what == 2147483644 && startPending) {
				replayDiskEvents(context, "boss_cmd_player_quality_feitian_sdk");
				startPending = false;
				return;
			} 
			
			// Acknowledges release's quit marker. The flag is set while quitLock is held and
			// release re-checks it in a loop, so calling notify before setting it still ends the
			// wait.
			if (msg.what == 2147483645) {
				synchronized (quitLock) {
					quitLock.notify();
					quitAcknowledged = true;
					return;
				}
			}
			
			parseVInfoResponse(msg);
		}
	}
	
	/**
	 * Report header values; the trailing comments give the key each field is sent under by
	 * fillCommonFields.
	 */
	private static class ReportInfo {
		private int seq = 0;//seq
		private int loginType; //logintype
		private String loginId = "";//loginid
		private String loginEx = "";//loginex 
		private String guid = "";//guid 
		private String uip = "";//uip
		private String cdnUip = "";//cdn_uip
		private String cdnIp = "";//cdn_ip
		private float longitude;//longitude
		private float latitude;//latitiude
		private int vip;//is vip
		private int downloadKit = -1;//downloadkit
		private int online;//online
		private int p2p = -1;//p2p
		private int freeType;//freetype
		private int signalLevel;//sstrength
		private int speed;//speed
		private String device = "";//device
		private String resolution = "";//resolution 
		private int testId;//test id
		private String osVersion = "";//os
		private String p2pVersion = "";//p2pver
		private String appVersion = "";//appver
		private String playerVersion = "";//player
		private int playerType = -1;//playertype
		private int confId;//confid
		private int cdnId = 0xfffffffe;//cdnid
	}
	
	/**
	 * Per-flow video fields. flowId identifies the flow and is the key under which background
	 * reports are saved and removed.
	 */
	private static class VideoInfo2 {
		private String flowId = "";//flowid
		private int dlType; //dltype
		private String vid = "";//vid
		private int format;//fmt
		private int rate;//rate
		private int clip;//clip
		private int status;
		private int type;//vtype
		private float duration;//duration
	}
	
	/**
	 * fastOpen and decodeMode go into the "ext" block. reportInfoMap copies the player's report
	 * map, and only "omgid" is read from it.
	 */
	private static class DecodeInfo {
		private int fastOpen = 0;//fastopen
		private String decodeMode = "";//decode_mode
		private Map<String, String> reportInfoMap = new HashMap<String, String>();
	}
	
	private static class ProgramInfo {
		private String pid = "";//pid
		private String programName = "";//p_name
		private String columnId = "";
		private String videoId = "";//vid
		private String cid = "";
		private int offline = 0;
	}

	private static class StartupInfo {
		private long startTime;//stime
		private String code;
	}
	
	private static class CreatePlayerInfo {
		private long startTime;//stime
		private long endTime;//etime
		private String code;//code
	}
	
	private static class AdInfo {
		private long startTime;//stime
		private long endTime;//etime
		private String ip = "";//ip
		private String code;//code
	}
	
	private static class VInfoRequestInfo {
		private long startTime;//stime
		private long endTime;//etime
		private String ip = "";//ip
		private String code;//code
	}
	
	private static class PrepareInfo {
		private long startTime;//stime
		private long endTime;//etime
		private String ip = "";//ip
		private String code;//code
	}
	
	/**
	 * State of the ad timing cycle. stage takes the values 2 to 5 described at startAdItem, and
	 * lastTime is the latest accepted time. Message 5137 resets before each start, so through that
	 * path items holds a single timing record.
	 */
	private static class AdLoadingInfo {
		private long lastTime;
		private int count;
		private int stage;//状态stage
		private SparseArray<AdItem2> items;//ad items
	}
	
	private static class AdItem2 {
		private String vid = "";//vid
		private int format;//format
		private long startTime;//stime
		private long loadingEndTime;//letime
		private long playStartTime;//pstime
		private long playEndTime;//petime
		private float playDuration;//play duration
		private float duration;//duration
		private String code;//code
	}
	
	private static class VideoLoadingInfo {
		private long startTime;//stime
		private long endTime;//etime
		private int bufferDuration;//bufferduration
		private String url = "";//url
		private int reserved;
		private int urlIndex;//urlindex
		
		private String code;//code
	}
	
	private static class FirstFrameInfo {
		private long startTime;//stime
		private long endTime;//etime
		private String code = "";
	}
	
	/**
	 * count includes every completed episode, including those past the 20-item cap. buffering
	 * marks an open episode, and startTime is its start.
	 */
	private static class BufferInfo {
		private int count;//tcount
		private long totalDuration;//tduration
		private SparseArray<BufferItem> items;
		private boolean buffering;
		private long startTime;
	}
	
	private static class BufferItem {
		private int scene;//scene
		private int levent;//levent
		private int reason;//reason
		private int format;//format
		private long position;//ptime
		private long startTime;//stime
		private long endTime;//etime
		private String url = "";//url
		private String code;//code
	}

	/**
	 * idle is false while a seek is open. seekStartTime, playStartTime and the loading window
	 * belong to the open seek and are cleared when it closes.
	 */
	private static class SeekInfo {
		private int count;//tcount
		private int bufferCount;//tbcount
		private long bufferDuration;//tbduration
		private SparseArray<SeekItem> items;
		private boolean idle = true;
		private long seekStartTime;
		private long playStartTime;//pstime
		private long loadingStartTime;
		private long loadingEndTime;
	}
	
	private static class SeekItem {
		private int format;//format
		private long playStartTime = 0;//pstime
		private long playEndTime = 0;//petime
		private long loadingStartTime = 0;//lstime
		private long loadingEndTime = 0;//letime
		private String code;//code
	}
	
	private static class SwitchLoadingInfo {
		private int type;//type: switch type
		private long startTime;//stime
		private long endTime;//etime
		private int bufferDuration;//buffer duration
		private String reserved = "";//reserved
		private int vt;//vt
		private int urlIndex;//url index
		private String code;//code
	}
	
	private static class SwitchDefInfo {
		private int reason;//reason
		private int auto;//auto: switch type
		private int format;//format: definition
		private long playStartTime;//pstime
		private long playEndTime;//petime
		private long bufferStartTime;
		private long bufferEndTime;
		private String url = "";
		private int vt;//vt
		private int urlIndex;//url index
		private String code;//code
	}
	
	private static class PlayStatInfo {
		private int reason;//reason
		private long endTime;//etime
		private float playDuration;//playduration
		private String code;//code
	}
	
	private static class ReturnForeInfo {
		private int reason;//reason
		private long playTime;//ptime
		private long operationTime;//optime
	}
	
	private static class EnterBackInfo {
		private int reason;//reason
		private long playTime;//ptime
		private long operationTime;//optime
	}
	
	/**
	 * One CDN choice from the getvinfo response; vt is copied into the vt, vtN and cdnid report
	 * fields.
	 */
	private static class CdnUrl {
		private String url;//url
		private int vt;//vt
	}
	
	/**
	 * Play status that decides whether timing runs; in PREPARING and PREPARED, pauseTiming and
	 * takePlayDuration do not count time.
	 */
	enum PLAYER_STATUS {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP
    }
}
