package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ErrorCounter;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.LiveController;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerParams;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItem2;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoLoopAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ITVKMediaPlayer mgr.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {
    /**
     * This field is static, so it is shared by every instance. It is passed unchanged into each
     * quality report start.
     */
    private static int reportSeq = 0;
    public static int ERROR_PLAY_FAILED = 300002;
    public static int ERR_NETWORK_FAILED = 300007;
    public static int ERROR_TIMEOUT = 300003;
    public static int ERROR_UNKNOWN = 300005;
    public static int EVENT_CODE_300004 = 300004;
    public static int EVENT_CODE_300006 = 300006;
    public static int DEFAULT_MODE = 300001;

    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";

    /**
     * 200001 is the initial value of every ad state field. It is also one of the two values that
     * allow onSurfaceChanged to notify plugins.
     */
    private int adState = 200001;

    private int postAdState = 200001;

    private int midAdState = 200001;
    private int midAdSubState = 200001;
    private int loopAdState = 200001;
    private boolean adPlaying = false;
    private boolean adPaused = false;
    private boolean adLoaded = false;

    private List<AdItem2> adListeners = null;
    private long lastPlayPosition = 0;
    private long previousPlayPosition = 0;
    private ViewGroup containerView = null;
    private Context context;

    private int mgrState = 100001;
    private boolean isPrepareFromSurface = false;
    private boolean isOpenMedia = false;
    private boolean isSurfaceChange = false;

    private boolean continuePlayingFlag;

    /**
     * These two fields are volatile because they are read and written across threads, such as the
     * surface and player callbacks and the handler thread.
     */
    private volatile int pendingMgrState = 100001;
    private volatile int currentMsgWhat = DEFAULT_MODE;

    private LiveController liveAdapter = null;
    private PlayerEngine playerCore;

    private String playUrl = null;
    private String[] backupUrls = null;
    private String captureUrl = null;
    private TVKNetVideoInfo netVideoInfo = null;
    private Map<String, String> extraParams = null;
    private TVKVideoInfo videoInfo;
    private TVKVideoInfo previousVideoInfo;
    private TVKLiveVideoInfo liveVideoInfo;

    private int mediaFlag;
    private TVKPlayerVideoView videoView;

    private TVKGetVideoInfoWrapper videoInfoWrapper = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private TVKPlayerVideoInfo pendingVideoInfo = null;

    private TVKUserInfo userInfo = null;
    private ITVKMediaPlayer.OnGetUserInfoListener userInfoListener;

    private int lastErrorCode = -1;
    private int playId = -1;
    private int livePlayId = -1;

    private PlayerEventListener playerListener;

    private ITVKPlayManager playManager = null;

    private boolean isPreparedDownload = false;

    private int bufferPercent = 0;

    private int loopStep = 0;
    private int loopIndex = 0;

    private SparseArray<Object> mExtraObjects = null;

    private PluginEventListener logoPlugin = null;
    private PluginEventListener subtitlePlugin = null;
    private PluginEventListener danmakuPlugin = null;
    private PluginEventListener controlPlugin = null;
    private PluginEventListener downloadReport = null;
    private PluginEventListener reportPlugin = null;
    private PluginEventListener mBufferCheckPlugin = null;
    private PluginEventListener mNetworkCheckPlugin = null;

    private int adReportState = 0;
    // 1: 轮播广告上报中, 0: 轮播视频上报中
    private int reportState = 0;
    private int bufferCount = 0;
    private int errorCount = 0;
    private int playInfoReportState = 0;
    private int adReportCount = 0;
    private int reportType = 1;
    private boolean adReported = false;

    private String currentCdnUrl = "";

    private boolean adPlayReported = false;

    private ErrorCounter decoderStatistics = new ErrorCounter();

    private String definition = "";
    private long startPosition = 0;
    private long endPosition = 0;
    private float playbackSpeed = -1;

    private long bufferStartTime = 0;
    private long bufferEndTime = 0;

    private long duration = 0;

    private boolean playFlag = false;

    private boolean outputMute = false;
    private float volume = 1;

    private boolean adFinished = false;

    private int videoWidth = -1;
    private int videoHeight = -1;

    private String videoCodecInfo = "";

    private boolean forceH264 = false;
    private boolean isHevcDowngrade = false;

    private int captureFormat = 0;
    private boolean isLive = false;
    private boolean isOffline = false;

    private boolean isAutoPlay = true;
    private int defSwitchDecodeMode = -1;

    private long lastBufferStartTime = 0;
    private long lastPrepareTime = 0;

    private int errorRetryCount = 0;

    private boolean isOfflineVideo = false;
    private boolean isInnerSwitchDef = false;
    private boolean isDefinitionSwitched = false;
    private boolean isAudioTrackSwitched = false;

    private String audioTrack = null;

    private int cachedPlayId = -1;
    private TVKVideoInfo currentVideoInfo = null;

    private long audioStartPosition = 0l;

    private HandlerThread handlerThread = null;
    private EventHandler handler;
    private TVKPlayerQualityReport qualityReport;

    private int playRetryCount = 0;

    private long downloadStartTime = 0l;
    private long downloadEndTime = 0l;
    private boolean isDownloading = false;

    /**
     * Surface callbacks only log, report and check state inline. The surface-created and
     * surface-destroyed work is posted to the handler thread.
     */
    private ITVKVideoViewBase.IVideoViewCallBack videoViewCallBack = new ITVKVideoViewBase.IVideoViewCallBack() {
        @Override
        public void onSurfaceChanged(Object elements) {
            // Surface changes are ignored while mgrState is 100001 or 100012, the same two values
            // that make onSurfaceDestroy return early.
            if (mgrState == 100001 || mgrState == 100012) {
                TVKLog.info(logTag, "onSurfaceChanged, return,state error: " + mgrState);
                return;
            }

            // Plugins hear about the new surface only when the pre, mid and post ad states are all
            // 200006 or 200001. The height is passed before the width. Exceptions are logged
            // rather than thrown back into the view callback.
            try {
                if (videoView != null 
                        && (adState == 200006 || adState == 200001)
                        && (midAdState == 200006 || midAdState == 200001)
                        && (postAdState == 200006 || postAdState == 200001)) {
                    notifyPlugin(3000, videoHeight, videoWidth, "", videoView);
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        @Override
        public void onSurfaceCreated(Object elements) {
            TVKLog.info(logTag, "onSurfaceCreated, mMgrState:" + mgrState + ", mAdState:"
                    + adState + ", MidAdState: " + midAdState + ", mPostRollAdState:"
                    + postAdState);
            // Unlike the other surface callbacks, this one has no mgrState check, so the
            // foreground report is always sent. The position is in whole seconds, e.g. 65432 ms
            // gives 65, and the wall clock time is in milliseconds.
            notifyPlugin(901, 0, 0, "", new ReportParamsBuilder()
                    .put("returnforeptime", getCurrentPosition() / 1000)
                    .put("returnforeoptime", System.currentTimeMillis())
                    .build());
            // The surface is rebound to the core first and then to each ad controller, under a
            // single catch. A throw from playerCore.setVideoView therefore skips every ad
            // controller update that follows it.
            if (TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfaceCreate
                    .getValue()) {
                try {
                    playerCore.setVideoView(videoView);
                    if (preAdController != null) {
                        preAdController.updateSurface(elements);
                    }
                    if (midAdController != null) {
                        midAdController.updateSurface(elements);
                    }

                    if (adController != null) {
                        adController.updateSurface(elements);
                    }
                } catch (Throwable e) {
                    TVKLog.warn(logTag, "onSurfaceCreated : " + e.toString());
                }
            }
            // handleSurfaceCreated runs on the handler thread, after any messages already queued
            // there. If the handler is null it does not run at all.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleSurfaceCreated();
                    }
                });
            }
        }

        @Override
        public void onSurfaceDestroy(Object elements) {
            // The background report is sent before the state check, so it goes out even in the
            // states where the rest of this callback is skipped.
            notifyPlugin(900, 0, 0, "", new ReportParamsBuilder()
                    .put("enterbackptime", getCurrentPosition() / 1000)
                    .put("enterbackoptime", System.currentTimeMillis())
                    .build());
            if (mgrState == 100001 || mgrState == 100012) {
                TVKLog.info(logTag, "OnSurfaceDestroy, return,state error: " + mgrState);
                return;
            }
            TVKLog.info(logTag, "OnSurfaceDestroy, State: " + mgrState
                    + ", mAdState: " + adState + ", midAdState: " + midAdState
                    + ", postrollAdState: " + postAdState);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSurfaceDestroyed();
                    }
                });
            }
        }
    };

    /**
     * Player and download callbacks. Results that change state are forwarded to the handler as
     * messages, while queries such as buffer length and position are answered directly.
     */
    private PlayerListener playCallback = new PlayerListener() {
        @Override
        public void onPlayInfoData(int playId, TVKVideoInfo videoInfo) {
            TVKLog.info(logTag, "onPlayInfoDataPlayer (playId:" + playId);
            if (playerListener != null) {
                playerListener.onInfo(MediaPlayerManager.this, 34, System.currentTimeMillis());
            }

            // The result is handed to the handler thread, with playId as arg1, instead of being
            // handled on the caller's thread.
            ExecutorUtils.sendMessage(handler, 900004, 
                    playId, 0, videoInfo);
        }

        @Override
        public void onPlayInfoError(int playId, int errCode, Object params) {
            TVKLog.info(logTag, "onPlayInfoErrorPlayer (playId:" + playId);
            if (playerListener != null) {
                playerListener.onInfo(MediaPlayerManager.this, 34, System.currentTimeMillis());
            }

            ExecutorUtils.sendMessage(handler, 900005, 
                    playId, errCode, params);
        }

        @Override
        public void onPlayError(int errType, int errCode, String message) {
            MapUtils.postMessage(handler, 900011, 
                    errType, errCode, message);
        }

        @Override
        public long getPlayerBufferLength() {
            try {
                // Buffer length falls back to 0 when the core throws.
                return playerCore.getBufferedTime();
            } catch (TVKPlayerException e) {
                return 0;
            }
        }

        @Override
        public long getCurrentPosition() {
            return MediaPlayerManager.this.getCurrentPosition();
        }

        @Override
        public long getAdvRemainTime() {
            // Remaining ad time comes from the pre-roll controller only while adState is 200005.
            // Otherwise it is 0.
            if (preAdController != null && 200005 == adState) {
                return preAdController.getPosition();
            }
            return 0;
        }

        @Override
        public int getCurrentPlayClipNo() {
            try {
                return playerCore.getPlayerType();
            } catch (TVKPlayerException e) {
                TVKLog.printException(logTag, e);
                return 0;
            }
        }

        @Override
        public String getPlayInfo(int type) {
            // Type 0 is the retry count, 1 is the ad duration, and 2 is lastPrepareTime minus
            // lastBufferStartTime (e.g. 1500 - 1200 gives "300"). Type 3 is the core's playback
            // info, and any other type gives null.
            if (type == 0) {
                return String.valueOf(errorRetryCount);
            }
            if (type == 1) {
                return String.valueOf(adDuration);
            }
            if (type == 2) {
                return String.valueOf(lastPrepareTime - lastBufferStartTime);
            }
            if (type == 3) {
                return String.valueOf(playerCore.getPlaybackInfo());
            }
            return null;
        }

        @Override
        public void onLoopVideoStartPlay(String nextVid) {
            TVKLog.info(logTag, "onLoopVideoStartPlay");
            if (qualityReport != null) {
                // A running loop-ad report (reportState 1) is not finished here. Any other running
                // report is finished before the video report starts.
                if (MediaPlayerManager.this.reportState != 1) {
                    finishReport();
                }
                TVKLog.error("播放量上报", "轮播视频开始上报");
                qualityReport.setVid(nextVid);
                // The cache is keyed by vid. A vid that was never cached passes null video info to
                // the report.
                if (videoInfoCache != null) {
                    TVKVideoInfo videoInfo = videoInfoCache.get(nextVid);
                    qualityReport.setVideoInfo(videoInfo);
                }

                // startReport still receives the previous segment's reportState. For example,
                // after an ad it gets 1, and only then is the field reset to 0.
                qualityReport.startReport(context, playUrl, reportType,
                        14,
                        reportState, adReportCount, reportSeq);
                MediaPlayerManager.this.reportState = 0;
            }

            if (playerListener != null) {
                playerListener.onInfo(MediaPlayerManager.this, 38, nextVid);
            }
        }

        @Override
        public void onLoopAdvStartPlay(String videoId) {
            TVKLog.info(logTag, "onLoopAdvStartPlay");
            if (qualityReport != null) {
                // Entering a loop ad always finishes the current report first. The flag is set to
                // 1 only after startReport has seen the old value.
                finishReport();
                TVKLog.error("播放量上报", "轮播广告开始上报");
                qualityReport.setVid(videoId);
                qualityReport.startReport(context, playUrl, reportType,
                        13,
                        reportState, adReportCount, reportSeq);
                MediaPlayerManager.this.reportState = 1;
            }

            if (playerListener != null) {
                playerListener.onInfo(MediaPlayerManager.this, 37, lastPlayPosition);
            }
        }

        @Override
        public Object onPlayCallback(int what, Object obj, Object obj2, Object obj3) {
            TVKLog.info(logTag, "onPlayCallback, message:" + what);
            switch (what) {
                case 1:
                    playerListener.onInfo(MediaPlayerManager.this, 39, null);
                    break;
                case 2:
                    // The JSON object is flattened into a map of string values. If parsing fails
                    // part way, the keys read so far are kept, and plugins are still notified with
                    // that partial or empty map.
                    String urlInfoData = obj.toString();
                    Map<String, String> jsonParams = new HashMap<String, String>();
                    JSONObject jb = null;
                    try {
                        jb = new JSONObject(urlInfoData);

                        Iterator<?> iterator = jb.keys();
                        String key = null;
                        String value = null;

                        while (iterator.hasNext()) {
                            key = iterator.next().toString();
                            value = jb.get(key).toString();
                            jsonParams.put(key, value);
                        }
                    } catch (Throwable e) {
                        TVKLog.printException(logTag, e);
                    }
                    TVKLog.info(logTag, "onPlayCallback, message:" + what
                            + ",switchUrlInfo:" + urlInfoData);
                    notifyPlugin(5501, 0, 0, "",
                            jsonParams);
                    break;
                case 3:
                    // A definition switch requested by the download module is acted on only when
                    // obj is a String.
                    if (obj instanceof String) {
                        TVKLog.info(logTag, "handle seamless switchdefition message from download module, def:" + (String) obj);
                        switchDefinitionInternal(userInfo, playerVideoInfo, (String) obj, false, 1);
                    }
                    break;
                case 4:
                    TVKLog.info(logTag, "handle switchdefintion request.");
                    // Only message 4 returns a non-null value. Every other message returns null.
                    return true;
                default:
                    break;
            }
            return null;
        }

        @Override
        public void onCurrentVideoAllDownloadFinish(int playerType) {
            TVKLog.info(logTag, "onCurrentVideoAllDownloadFinish, playId = "
                    + playerType);
            // While a loop ad is downloading, each finished download starts the next ad from the
            // head of adListeners, one item per callback.
            if (200005 == MediaPlayerManager.this.loopAdState) {
                TVKLog.info(logTag, "onCurrentVideoAllDownloadFinish, current ad download finished " );
                // need continue to download next ad
                if (adListeners != null && !adListeners.isEmpty()) {
                    TVKLog.info(logTag, "onCurrentVideoAllDownloadFinish, continue to download ad");
                    if (TVKFactoryManager.getPlayManager() != null) {
                        // The head item is removed only after its download is started. If
                        // getPlayManager() is null, the item stays for the next callback.
                        playId =  TVKFactoryManager.getPlayManager().StartPlayByUrl(0, 3, 3,
                                "", "", 0, false, TVKCommParams.getStaGuid(),
                                0, 0, adListeners.get(0).getPlayUrl());
                        adListeners.remove(0);
                    }
                } else {
                    // need start download video
                    try {
                        TVKLog.info(logTag, "onCurrentVideoAllDownloadFinish, no ad to download, start download video");
                        // Once no ads remain, the loop-ad state goes back to its initial value and
                        // the main video download starts from pendingVideoInfo. A missing
                        // "usecacheflag" falls back to 0.
                        MediaPlayerManager.this.loopAdState = 200001;
                        // The config value is read from pendingVideoInfo, but the proxy extras
                        // come from playerVideoInfo.
                        int optid = MapUtils.optInt(pendingVideoInfo.getConfigMapValue
                                ("usecacheflag", ""), 0);
                        playId = playManager.startOnlineOrOfflinePlay(context,
                                3, pendingVideoInfo.getCid(), pendingVideoInfo.getVid(), definition, 
                                pendingVideoInfo.isNeedCharge(), false, optid, videoInfoWrapper, 
                                playerVideoInfo.getProxyExtraMap(), pendingVideoInfo.getExtraRequestParamsMap());
                        setPreloadInfoToDownload(playId);
                    } catch (Throwable e) {
                        TVKLog.error(logTag, "dealVideoRequest, download start failed, "
                                + e.toString());
                        // A failed start is reported as error 111001 at startPosition, narrowed to
                        // int.
                        MediaPlayerManager.this.notifyError(200, 
                                111001, 
                                0, (int) MediaPlayerManager.this.startPosition, "", null);
                    }
                }
            } else {
                TVKLog.info(logTag, "onCurrentVideoAllDownloadFinish, fetch next video");
                // Outside a loop ad, a finished download raises info 36 and then 58 so the
                // listener can fetch the next video.
                if (playerListener != null) {
                    playerListener.onInfo(MediaPlayerManager.this, 
                            36, null);
                    playerListener.onInfo(MediaPlayerManager.this, 
                            58, null);
                }
            }
        }
    };

    private LiveController.LiveListener liveCallback = new LiveController.LiveListener() {
        @Override
        public void onLiveStart(int playId, TVKLiveVideoInfo videoInfo) {
            if (playerListener != null) {
                playerListener.onInfo(MediaPlayerManager.this, 34, System.currentTimeMillis());
            }

            // Live start and stop both stamp info 34 with the current time and then hand the video
            // info to the handler. The live playId is not forwarded; arg1 and arg2 are 0.
            ExecutorUtils.sendMessage(handler, 900006, 
                    0, 0, videoInfo);
        }

        @Override
        public void onLiveStop(int playId, TVKLiveVideoInfo videoInfo) {
            if (playerListener != null) {
                playerListener.onInfo(MediaPlayerManager.this, 34, System.currentTimeMillis());
            }

            ExecutorUtils.sendMessage(handler, 900007, 
                    0, 0, videoInfo);
        }
    };

    private PlayerParams adCallback = null;
    private int adPlayCount = 0;
    private int adSkipCount = 0;
    private int adErrorCount = 0;

    private VideoAdBase adController;

    private ITVKAdMgr adMgr;
    private VideoLoopAd adBase;
    private List<AdDataHolder> adItems;
    private AdDataHolder currentAdItem;
    private long adStartTime;
    private long adDuration = 0l;

    private VideoMidAd midAdController;

    private boolean adManagerReused = false;
    private VideoAdController preAdController;

    // 缓存videoInfo,轮播视频上报时使用
    private HashMap<String, TVKVideoInfo> videoInfoCache;
}
