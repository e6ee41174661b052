package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ErrorCounter;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayRetryHelper;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginListener;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.DynamicLogoManager;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.LogoManager;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.PlayErrorInfo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.List;

/**
 * 功能：播放器管理器
 */

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {

	public static int DEFAULT_MODE = 300001;
	public static int ERROR_PLAY_FAILED = 300002;
	public static int ERROR_TIMEOUT = 300003;
	public static int EVENT_CODE_D = 300004;
	public static int ERROR_UNKNOWN = 300005;
	public static int EVENT_CODE_F = 300006;
	public static int ERR_NETWORK_FAILED = 300007;

	private String logTag = "MediaPlayerMgr" + "[TVKTVKMediaPlayerManagerNew.java]";

	private int preAdState = 200001;
	private int postAdState = 200001;
	private int midAdState = 200001;

	//当前状态
	private int mgrState = 100001;
	private volatile int mgrState2 = 100001;

	//callback成员
	private PlayerEventListener playerListener;

	// 播放器内核
	private PlayerEngine playerCore;
	//播放器初始化时，上层传过来的mediaFlag
	private int mediaFlag;
	private Context context;

	// 与task交互
	private EventHandler handler;
	private static int reportSeq = 0;

	//错误码映射类对象
	private PlayerCodeNames codeFormatter;

	private TVKPlayerVideoView videoView;                      //视图控件的接口对象
	private ITVKAdMgr adMgr;
	private TVKVideoInfo videoInfo;                         // 点播cgi请求回包解析得到的对象
	private TVKLiveVideoInfo liveVideoInfo;                 // 直播cgi请求回包解析得到的对象
	private TVKPlayerQualityReport qualityReport;      // 质量统计
	private com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController preAdController;
	private com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoLoopAd adBase;
	private List<AdDataHolder> adItems;                     //广告数据holder
	private long adStartTime;                               //广告开始时间
	private PluginManager pluginManager;       //插件管理类
	private String captureUrl; //抓图用url
	private String playUrl;//播放用url
	private String[] backupUrls;//备份url
	private TVKNetVideoInfo netVideoInfo;
	private TVKPlayerVideoInfo playerVideoInfo;

	private int lastErrorCode = -1;
	private int playId = -1;
	private ITVKPlayManager playManager = null;
	private int loopStep = 0;

	//动态插件
	private PluginListener logoPlugin = null;
	private PluginListener danmakuPlugin = null;

	//播放量上报参数
	private int playInfoReported = 0;
	private int adReportCount = 0;
	private ErrorCounter decoderStatistics = new ErrorCounter();

	private String definition = "";
	private long startPosition = 0;
	private long endPosition = 0;
	private int captureFormat = 0;

	private boolean isOffline2 = false;

	private boolean isInnerSwitchDef = false;

	private String audioTrack = null;
	private int cachedPlayId = -1;

	private long downloadStartTime = 0L;
	private boolean isDownloading = false;


	/**
	 * Handles the result of the play-info request. Ids that match lastErrorCode or cachedPlayId go
	 * to onPlayInfoError. Any other id except playId is dropped, so a reply from an earlier
	 * request cannot report or raise an error for the current one.
	 */
	private void handlePlayInfoData(int returnID, int errCode4, Object data)
	{
		if ((returnID == lastErrorCode) || (returnID == cachedPlayId)) {
			onPlayInfoError(returnID, errCode4, data);
			return;
		}
		if (returnID != playId) {
			TVKLog.e(logTag, "handleOnPlayInfoData, id not equal error, returnID: " + returnID);
			return;
		}

		TVKLog.e("播放量上报", "获取正片信息结束上报播放量");
		qualityReport.reportVv(MediaPlayerManager.this.context, null, errCode4, 8, playInfoReported,
				adReportCount, reportSeq);//获取vinfo错误，上报播放量
		// The flag goes into reportVv, so reports sent after this one see that the view count was
		// already sent once.
		playInfoReported = 1;

		String errInfo = "";
		Object errObj =data;
		if ((data !=null) && (data instanceof PlayErrorInfo)) {
			PlayErrorInfo errorinfo = (PlayErrorInfo) data;
			errInfo = errorinfo.detail;
			errObj = errorinfo.data;
		}

		TVKLog.e(logTag, "onPlayInfoError (playId:" + returnID + ", errorCode:" + codeFormatter.describe(5, errCode4) + ")");
		// mode and sub stay 0 unless parsePlayErrorCode returns a result. That needs a positive id
		// and a play manager.
		int mode = 0;
		int sub = 0;
		if ((returnID > 0) && (playManager !=null)) {
			int[] result = parsePlayErrorCode(returnID, errInfo);
			if (result != null) {
				mode = result[0];
				sub = result[1];
			}
			playManager.stopPlay(returnID);
		}
		//优先使用下载器返回的错误码，当错误码为0 时，使用平台错误码
		if (10007 == errCode4) {
			if (0 == mode) {
				mode = 200;
				sub = 111010;
			}

		} else if (10006 == errCode4) {
			if (0 == mode) {
				mode = 200;
			}
			// For 10006 the callback gets the whole data object, not the inner data of a
			// PlayErrorInfo.
			errObj = data;
		} else if (10010 == errCode4) {
			if (0 == mode) {
				mode =200;
			}
		} else if (30001 == errCode4) {
			if (0 == mode) {
				mode = 200;
			}
		} else {
			if (0 == mode) {
				mode = 200;
			}
		}
		ReportParamsBuilder builder = new ReportParamsBuilder();
		Object infoMap = builder
				.put("getvinfocode", String.valueOf(mode) + "." + String.valueOf(sub))
				.put("getvinfoetime", System.currentTimeMillis())
				.build();
		notifyPlugin(201, 0, 0, "", infoMap);
		//这里需要回调错误
		if ((errObj !=null) && ((errObj instanceof String))) {
			notifyError(mode, sub, 0, (int) startPosition, (String) errObj, "");
		}
		else {
			notifyError(mode, sub, 0, (int) startPosition, "", errObj);
		}
	}

	/**
	 * Handles a playback error for the current playId or for lastErrorCode. It retries the same
	 * definition a limited number of times, then steps down to another definition. When none is
	 * left, it reports the error.
	 */
	private void handlePlayError(int returnID, int currentErrorCode, String errorInfo)
	{
		if ((returnID != playId) && (returnID != lastErrorCode)) {
			return;
		}
		TVKLog.i(logTag, "onPlayError, playId = " + returnID + ", errorGlobalCode="
				+ currentErrorCode + ", errorCode" + errorInfo + "Current mMgrState: " + mgrState);
		int errorCode = 0;
		int errorGlobalcode = currentErrorCode;

		// errorInfo has the form "code;globalCode". "12;34" gives errorCode 12 and global code 34.
		// "12" keeps currentErrorCode as the global code. Parts that are not numbers fall back to
		// the defaults.
		if ((!TextUtils.isEmpty(errorInfo)) && errorInfo.split(";").length > 0) {
			String[] infos = errorInfo.split(";");
			errorCode = MapUtils.parseInt(infos[0], 0);
			if (infos.length > 1) {
				errorGlobalcode = MapUtils.parseInt(infos[1], currentErrorCode);
			}
		}

		// Errors are only acted on in states 100004 to 100006. In any other state they are logged
		// and ignored.
		if ((mgrState != 100004) && (mgrState != 100005) && (mgrState != 100006)) {
			TVKLog.e(logTag, "onPlayError, MgrState = " + mgrState + ", ignore it");
			return;
		}
		// Each error uses one retry from the configured budget. Once the budget is spent, the else
		// branch changes definition and sets loopStep back to 0, so the new definition gets a full
		// budget.
		if (loopStep < TVKMediaPlayerConfig.PlayerConfig.proxy_check_exception_player_retry_times.getValue()) {
			loopStep += 1;
			if ((2 == playerVideoInfo.getPlayType()) && (TVKMediaPlayerConfig.PlayerConfig.is_allow_proxy_check_exception.getValue())) {
				if (returnID != playId) {
					TVKLog.e(logTag, "onPlayError, id not equal error, returnID: " + returnID);
					return;
				}
				TVKLog.e(logTag, "onPlayError, mProxyCheckExceptionPlayerRetryTimes: " + loopStep);
				TVKLog.e(logTag, "onPlayError, mLastestMgrState: " + mgrState2);
				// mgrState2 only ever grows. It keeps the furthest state reached before a restart,
				// and the preparing callback checks it after an inner definition switch.
				if (mgrState2 < mgrState) {
					mgrState2 = mgrState;
				}
				qualityReport.appendRetryErrorCode(String.valueOf(errorGlobalcode));

				// Play type 2 retries at the current definition from the net video info. It falls
				// back to the stored definition when that is missing or empty.
				if ((null !=netVideoInfo) && (null != netVideoInfo.getCurDefinition()) && (!TextUtils.isEmpty(netVideoInfo.getCurDefinition().getDefn())) ) {
					switchDefinitionInner(netVideoInfo.getCurDefinition().getDefn(), getCurrentPosition());
				}
				else {
					switchDefinitionInner(definition, this.getCurrentPosition());
				}
			} else if (8 == playerVideoInfo.getPlayType()) {
				// Play type 8 restarts from position 0, and only during state 100006. Exceptions
				// from reset are swallowed so that stop and reopen still run.
				if (mgrState != 100006) {
					TVKLog.e(logTag, "onPlayError, state error: " + mgrState);
					return;
				}
				try {
					playerCore.reset();
				} catch (Exception e) {
				}
				if (mgrState2 < mgrState) {
					mgrState2 = mgrState;
				}
				stopPlayer();
				openPlayerWithPosition(0, true);
			} else {
				TVKLog.e(logTag, "onPlayError, ignore propcess the play type:" + playerVideoInfo.getPlayType());
			}
		}
		else {
			if ((TVKMediaPlayerConfig.PlayerConfig.is_allow_proxy_check_exception.getValue())) {
				if (returnID != playId) {
					TVKLog.e(logTag, "onPlayError, id not equal error, returnID: " + returnID);
					return;
				}
				String nextDefinition = null;
				if ((playerVideoInfo != null)&&(netVideoInfo !=null)) {
					nextDefinition = PlayRetryHelper.switchNextDefinition(netVideoInfo.getCurDefinition(), netVideoInfo.getDefinitionList(), playerVideoInfo.getPlayType());
				}
				// 无其他清晰度，直接通知错误给UI
				if (null == nextDefinition) {
					int playModel = 0;
					int subCode = 0;
					if ((playManager !=null)) {
						int[] result = parsePlayErrorCode(returnID, "");
						if (result != null) {
							playModel = result[0];
							subCode = result[1];
						}
					}
					TVKLog.i(logTag, "MODEL_DOWNLOAD_ERR, detailModel=" + playModel
							+ ", errorCode" + subCode);

					if (playModel != 0) {
						notifyError(playModel, subCode, 0, (int)getCurrentPosition(), null, null);
					}
					else {
						notifyError(errorCode, errorGlobalcode, 0, (int)getCurrentPosition(), null, null);
					}
					return;
				}

				TVKLog.e(logTag, "onPlayError, mLastestMgrState: " + mgrState2);
				loopStep = 0;
				if (mgrState2 < mgrState) {
					mgrState2 = mgrState;
				}

				qualityReport.appendRetryErrorCode(String.valueOf(errorGlobalcode));

				switchDefinitionInner(nextDefinition, getCurrentPosition());
			}
		}
	}

	/**
	 * Synchronized on the instance. The delayed start below locks the same monitor, so it cannot
	 * interleave with this method's state changes.
	 */
	private synchronized void handleLiveInfoSucceed(TVKLiveVideoInfo proginfo) {
		// Only valid in state 100002. On success the state moves to 100003.
		if (mgrState != 100002) {
			TVKLog.e(logTag, "onGetLiveInfoSucceed, state error: " + mgrState);
			return;
		}
		if (proginfo == null) {
			TVKLog.e(logTag, "onGetLiveInfoSucceed, proginfo is null ");
			return;
		}

		// The logo plugin is added once, when logos are enabled and the list is not empty. It is
		// removed when the list is empty, after plugin event 2002 is sent with the view. A null
		// list leaves it unchanged.
		if (proginfo.getLogos() != null) {
			if (TVKMediaPlayerConfig.PlayerConfig.is_use_logo.getValue() && (proginfo.getLogos().size() > 0)) {
				if (logoPlugin == null) {
					TVKLog.i(logTag, "onGetLiveInfoSucceed, add logo ");
					try {
						logoPlugin = new LogoManager(context);
					}
					catch (Exception e) {
						logoPlugin = null;
					}
					if ((pluginManager != null) && (logoPlugin != null)) {
						pluginManager.addListener(logoPlugin);
					}
				}
			} else if (proginfo.getLogos().size() == 0) {
				if (logoPlugin != null) {
					TVKLog.e(logTag, "onGetLiveInfoSucceed, logo size equal to zero ");
					notifyPlugin(2002, 0, 0, "", videoView);
					if (pluginManager != null)
					{
						pluginManager.removeListener(logoPlugin);
					}
					logoPlugin = null;
				}
			}

			TVKLog.i(logTag, "onGetLiveInfoSucceed, notify logo ");
		}

		//动态logo
		if (proginfo.getDynamicsLogo() != null) {
			danmakuPlugin = new DynamicLogoManager(context, this);
			if (pluginManager != null)
			{
				pluginManager.addListener(danmakuPlugin);
			}
		}
		else {
			if (danmakuPlugin != null) {
				if (pluginManager != null)
				{
					pluginManager.removeListener(danmakuPlugin);

				}
				danmakuPlugin = null;
			}
		}

		notifyPlugin(1, 0, 0, "", proginfo);

		captureFormat = TVKPlayerStrategy.getServerLiveFormat(proginfo);
		
		if (proginfo.getDuration() != 0) {
			qualityReport.setCdnId(proginfo.getDuration());
		}
		liveVideoInfo = proginfo;
		mgrState = 100003;

		downloadStartTime = System.currentTimeMillis();

		// Downloading is flagged only for a paid stream that is not yet paid and offers a preview.
		// That means preview time is set, daily preview count is above 0, and a playback URL
		// exists.
		if ((proginfo.getPrePlayTime()!= 0)&& (proginfo.getPrePlayCountPerDay() > 0) && (proginfo.getIsPay() != 1)
				&& (proginfo.getNeedPay() == 1) && (proginfo.getPlaybackUrl()!= null)) {
			isDownloading = true;
		}
		else {
			isDownloading = false;
		}
		try {
			netVideoInfo = proginfo;
			// A stream with no playback start must not carry the playbacktime request parameter
			// into later requests.
			if (netVideoInfo.getPlayBackStart() == 0 && playerVideoInfo != null) {
				if (!TextUtils.isEmpty(playerVideoInfo.getExtraRequestParamValue("playbacktime", "")))
				{
					playerVideoInfo.getExtraRequestParamsMap().remove("playbacktime");
				}
			}
			if (playerListener != null) {
				String defaultList = "";
				if ((netVideoInfo != null) && (netVideoInfo.getDefinitionList() != null)) {
					for (TVKNetVideoInfo.DefnInfo definition : netVideoInfo.getDefinitionList()) {
						defaultList = defaultList + definition.getDefn() + "," ;
					}
					TVKLog.i(logTag, "PlayLiveVideoWithCGIRet 2, curDef: " +
							netVideoInfo.getCurDefinition().getDefn()
							+ " list: " + defaultList + ", previewTime: "
							+ netVideoInfo.getPrePlayTime() + ", st: "+  netVideoInfo.getSt());
				}

				playerListener.onNetVideoInfo(this, netVideoInfo);
				playerListener.onOriginalLogoPosition(this, proginfo.getOffsetX(), proginfo.getOffsetY(),
						proginfo.getClipHeight(), proginfo.getClipWidth(), (proginfo.getCropBottom()!=0));
			}

			// payType is 0 for free, 1 for must pay but not paid, and 2 for paid. For example,
			// isPay 0 and needPay 1 give 1.
			if ((netVideoInfo != null)&&(qualityReport !=null)) {
				int isPay = netVideoInfo.getIsPay();
				int needPay =  netVideoInfo.getNeedPay( );
				int payType = 0;
				if ((isPay == 0) && (1 == needPay)) {
					payType = 1;
				}
				else if ((1 == isPay) && (1 == needPay)) {
					payType = 2;
				}
				qualityReport.setPayType(payType);
			}
		}
		catch (Exception e) {
			TVKLog.printException(logTag, e);
			TVKLog.i(logTag, "PlayLiveVideoWithCGIRet, parse vod cgi " + e.getMessage());
		}

		// 开始播放正片
		long timeUsed = System.currentTimeMillis() - adStartTime; // ms
		int  timeoutValue =  com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater.getConfig((playerVideoInfo != null)?playerVideoInfo.getCid(): "").get_ad_timeout*1000; // ms
		TVKLog.i(logTag, "onGetLiveInfoSucceed, ad cgiing, timeout: " + timeoutValue + ", use time: " + timeUsed
				+ ", format: " + captureFormat + ", havelogo: " +
				((liveVideoInfo.getLogos()!=null)? true:false) );
		
		//特殊场景（纯音频）： 此处需要判断是否切换成音频了，如果切换成音频了，不应该播放广告.
		if (((preAdState != 200006)
				&& (preAdState != 200001))
				&& ((netVideoInfo != null) && (!TextUtils.isEmpty(netVideoInfo.getCurDefinition().getDefn()))
						&& (netVideoInfo.getCurDefinition().getDefn().equalsIgnoreCase("audio")))) {
			TVKLog.i(logTag, "onGetLiveInfoSucceed, audio, closead, queue: " +
					netVideoInfo.getQueueStatus() );
			if (preAdController != null) {
				preAdController.stop();
				preAdController.pause();
				preAdController = null;
			}
			preAdState = 200006;
		}

		if (200002 == preAdState) {
			if (timeUsed < timeoutValue) {
				TVKLog.i(logTag, "onGetLiveInfoSucceed, live cgi reach，need wait:"
						+ (timeoutValue - timeUsed));
				// State may change during the delay, so the callback checks it again under the
				// lock. It proceeds only if mgrState is still 100003 and the ad state is 200002,
				// 200006 or 200001.
				handler.postDelayed(new Runnable() {
					public void run() {
						try {
							TVKLog.i(logTag, "onGetLiveInfoSucceed, live time out, ready to play, state: " + mgrState);
							synchronized (MediaPlayerManager.this) {
								if (mgrState != 100003) {
									return;
								}
								if ((200002 != preAdState) && (200006 != preAdState)
										&& (200001 != preAdState)) {
									return;
								}
								TVKLog.i(logTag, "onGetLiveInfoSucceed live timeout, need play video");
								//回调准备去请求播放
								if ((playerListener != null) && ((!isInnerSwitchDef) || (mgrState2 == 100002) )) {
									playerListener.onVideoPreparing(MediaPlayerManager.this);
								}
								if (200002 == preAdState) {
									if (preAdController != null) {
										preAdController.show();
										preAdController.pause();
										preAdController = null;
									}
								}
								preAdState = 200006;
								onPlayLiveVideoCgiRet(liveVideoInfo, true);
							}
						} catch (Exception e) {
							TVKLog.printException(logTag, e);
						}
					}
				}, timeoutValue - timeUsed);
			} else {
				if (200002 == preAdState) {
					try {
						if (preAdController != null) {
							preAdController.show();
							preAdController.pause();
							preAdController = null;
						}
					} catch (Exception e) {
						TVKLog.printException(logTag, e);
					}
				}
				preAdState = 200006;
				//回调app，准备去请求播放
				if ((playerListener != null)&& ((!isInnerSwitchDef) || (mgrState2 == 100002))) {
					playerListener.onVideoPreparing(this);
				}
				onPlayLiveVideoCgiRet(liveVideoInfo, true);
			}
		} else if ((200006 == preAdState) || (200001 == preAdState)) {
			//广告cgi.ok
			//回调app，准备去预请求播放
			if ((playerListener != null)&& (200006 == preAdState)&&
					((!isInnerSwitchDef) || (mgrState2 == 100002))) {
				playerListener.onVideoPreparing(this);
			}
			onPlayLiveVideoCgiRet(liveVideoInfo, true);
		}
	}

	/**
	 * Opens the player from the VOD info. The state moves to 100004 before any check, so every
	 * failure below leaves it at 100004.
	 */
	private void handleVodInfoReady(TVKVideoInfo videoInfo, boolean isfromFT) {
		if (100003 != mgrState) {
			TVKLog.e(logTag, "PlayVideoWithGetVInfoRet, state Error, mMgrState: " + mgrState);
			return;
		}
		TVKLog.e(logTag, "PlayVideoWithGetVInfoRet");
		mgrState = 100004;

		if (null == videoInfo) {
			TVKLog.e(logTag, "PlayVideoWithGetVInfoRet data is null, return error");
			if ((playId > 0) && (playManager !=null)) {
				TVKLog.i(logTag, "mIDownloadProxy.stopPlay(mPlayID=" + playId);
				playManager.stopPlay(playId);
			}
			notifyError(200, 111007, 0, 0, "", null);
			return;
		}

		// An exempt video of play type 2 or 3 with no preview time ends at once without playing.
		// Its pre-roll ad is stopped if a controller exists.
		if ((isExemptVideo(netVideoInfo))
				&& ((2 == playerVideoInfo.getPlayType())
				|| (3 == playerVideoInfo.getPlayType()))) {
			if (0 >= netVideoInfo.getPrePlayTime()) {
				if (200006 != preAdState) {
					if (preAdController != null) {
						preAdController.stop();
						preAdController.pause();
						preAdController = null;
						preAdState = 200006;
					}
				}

				handleComplete();
				return;
			}
		}

		String playURL = null;
		String playURL1 = "";
		String[] playURL2 = null;
		String tmpTip = "";
		TVKLog.i(logTag, "PlayVideoWithGetVInfoRet, The final streaming format: "
				+ codeFormatter.describe(2, this.captureFormat));

		if (playManager != null) {
			// Only "true", in any letter case, forces online playback.
			boolean isForceOnline = "true".equalsIgnoreCase(playerVideoInfo.getConfigMapValue("isForceOnline", ""));
			playURL = playManager.buildPlayURLMP4(playId, isForceOnline);
			playURL1 = playManager.buildCaptureImageURLMP4(playId, false);
			playURL2 = playManager.buildPlayURLMP4Back(playId);
			// Set video type
			if (6 == captureFormat) {
				qualityReport.setVideoType(1);
			} else if (5 == captureFormat) {
				qualityReport.setVideoType(3);
			} else if (7 == captureFormat) {
				qualityReport.setVideoType(5);
			} else if (8 == captureFormat) {
				qualityReport.setVideoType(6);
			} else {
				qualityReport.setVideoType(0);
				TVKLog.e(logTag, "Unknown media type:" + this.captureFormat);
			}
		} else {
			TVKLog.e(logTag, "download proxy is null");
			playURL2 = null;
		}

		try {
			// An empty play URL is an error. A positive mode from the proxy is preferred over the
			// default 200/111007.
			if (TextUtils.isEmpty(playURL)) {
				int mode = 0;
				int subCode = 0;
				TVKLog.e(logTag, "PlayVideoWithGetVInfoRet, url is null");
				if ((playId > 0) && (playManager !=null)) {
					int[] result = parsePlayErrorCode(playId, "");
					if (result != null) {
						mode = result[0];
						subCode = result[1];
					}
					playManager.stopPlay(playId);
				}
				if (mode > 0) {
					notifyError(mode, subCode, 0, 0, "", null);
				}
				else {
					notifyError(200, 111007, 0, 0, "", null);
				}
				return;
			}

			playUrl = playURL;
			backupUrls = playURL2;
			// Capture falls back to the play URL when no capture URL was built.
			if (TextUtils.isEmpty(playURL1)) {
				captureUrl = playUrl;
			} else {
				captureUrl = playURL1;
			}

			long seekTime = this.startPosition;
			// Play types 1 and 8 always open at position 0 and ignore startPosition.
			if ((playerVideoInfo.getPlayType() == 1)
					|| (playerVideoInfo.getPlayType() == 8)) {
				seekTime = 0;
			}

			boolean ishevc = false;
			if (netVideoInfo != null) {
				ishevc = netVideoInfo.isHevc();
			}
			tmpTip = "PlayVideoWithGetVInfoRet, Open PlayerCore finally... format="
					+ codeFormatter.describe(2, this.captureFormat)
					+ " | startPos=" + seekTime
					+ " | ishevc=" + ishevc
					+ " | url=" + playUrl;
			TVKLog.i(logTag, tmpTip);

			// The loading-start time is sent to plugins only when isOffline2 is false.
			if (!isOffline2) {
				notifyPlugin(600, 0, 0, "", new ReportParamsBuilder().put("videoloadingstime", System.currentTimeMillis()).build());
			}
			openPlayerAsync(playerVideoInfo, this.videoInfo, mediaFlag, audioTrack, playUrl, playURL2, seekTime, endPosition, isfromFT);

			// The core's getErrorCode value is recorded as the player type in both the quality
			// report and the decoder statistics.
			int playericode = playerCore.getErrorCode();
			qualityReport.setPlayerType(playericode);
			decoderStatistics.setPlayerType(playericode);

			if (playManager != null) {
				playManager.setPlayingState(playId, 0);
			}
			startTimerTask();
		} catch (TVKInternException e1) {
			TVKLog.printException(logTag, e1);
			tmpTip = "PlayVideoWithGetVInfoRet,open error: " + e1.toString();
			TVKLog.e(logTag, tmpTip);
			if ((playId > 0) && (playManager !=null)) {
				TVKLog.i(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID=" + playId);
				playManager.stopPlay(playId);
			}

			notifyError(200, e1.getErrCode(), 0, 0, "", null);
		} catch (Exception e1) {
			TVKLog.printException(logTag, e1);
			tmpTip = "PlayVideoWithGetVInfoRet,open error: " + e1.toString();
			TVKLog.e(logTag, tmpTip);
			notifyError(200, 111003, 0, 0, "", null);
		}
	}
}
