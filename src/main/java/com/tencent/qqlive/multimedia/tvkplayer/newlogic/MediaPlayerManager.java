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
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import java.util.ArrayList;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.ClosablePlugin;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayTimeTracker;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportFactoryProvider;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportOption;
import java.util.Random;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.AuthChecker;
import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayParamMerger;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerInfoDumper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.report.PlayReport;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import com.tencent.qqlive.multimedia.tvkplayer.report.PlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItem2;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import android.os.Message;
import android.os.SystemClock;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerTimer;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItem2;
import android.graphics.Bitmap;
import android.os.Looper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.live.LiveController;
import com.tencent.qqlive.multimedia.tvkplayer.live.LivePlayerFactory;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.subtitle.SubtitleManager;
import java.util.UUID;
import com.tencent.qqlive.multimedia.tvkcommon.utils.UrlUtils;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.DynamicLogoManager;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.LogoManager;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.PlayErrorInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayRetryHelper;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import android.content.BroadcastReceiver;
import android.os.Handler;
import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKVisionWidget;
import java.lang.ref.WeakReference;
import java.util.Collections;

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
                        handleSurfaceDestroyed();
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
        public void onVideoInfoSuccess(int playId, TVKVideoInfo videoInfo) {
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
        public void onVideoInfoError(int playId, int errCode, Object params) {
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
                    qualityReport.applyVideoInfo(videoInfo);
                }

                // startReport still receives the previous segment's reportState. For example,
                // after an ad it gets 1, and only then is the field reset to 0.
                qualityReport.reportVv(context, playUrl, reportType,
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
                qualityReport.reportVv(context, playUrl, reportType,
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
                        switchDefinition4(userInfo, playerVideoInfo, (String) obj, false, 1);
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

        // The proxy's other notices (request and clip progress) are not acted on here.
        @Override
        public void onPlayRequestError(String url, int error) {
        }

        @Override
        public void onPlayByUrlError(String url, String drmId) {
        }

        @Override
        public void onPlayProgress(long currentPlayTime, long totalPlayTime) {
        }

        @Override
        public void onCurrentPlayClipConnectFailed(int playId) {
        }

        @Override
        public void onCurrentPlayClipConnectSuccess(int playId) {
        }

        @Override
        public void onCurrentPlayClipDownLoadFinish(int playId, int clipNo) {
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

    /**
     * Pre-roll and post-roll ad states both start at 200001. The callbacks move them through
     * 200003, 200004 and 200005, and they always end at 200006 on completion, skip or error.
     */
    private int             preAdState = 200001;

    private VideoAdController mVideoPreAdBase;

    private ITVKAdMgr mVideoMidAdBase;

    private VideoAdBase mPostRollAdBase;

    private TVKPlayerVideoView mPlayerView;

    private boolean         misPreAdDataLoaded = false;

    private long mLastPosition = 0L;

    private int playInfoReported = 0;

    private int mRenderType = 0;

    /**
     * Handles pre-roll callbacks. Any path that ends the ad sets 200006, drops the controller,
     * restores the render model and calls notifyAdStateChanged(false).
     */
    private VideoAdController.VideoAdControllerCallback preAdListener = new VideoAdController.VideoAdControllerCallback()
    {
        @Override
        public void onAdTimeUpdate(long duration)
        {
            try
            {
                if (MediaPlayerManager.this.playerListener != null)
                {
                    TVKLog.info(MediaPlayerManager.this.logTag, "ad receive time = " + System.currentTimeMillis());
                    MediaPlayerManager.this.playerListener.onInfo(MediaPlayerManager.this, 49, 0);
                }
                if (MediaPlayerManager.this.mPlayerView != null) {
                    // The render type is saved before the ad starts. Every ad teardown path passes
                    // this value back to setPostProcessingModel. If the view was null here it
                    // stays at its previous value, 0 at first.
                    MediaPlayerManager.this.mRenderType = MediaPlayerManager.this.mPlayerView.getCurrentRenderType();
                }
                TVKLog.error("\u64ad\u653e\u91cf\u4e0a\u62a5", "\u83b7\u53d6\u5e7f\u544a\u4fe1\u606f\u7ed3\u675f\u4e0a\u62a5\u64ad\u653e\u91cf");
                // mPlayInfoReported is 0 only for the first such report. It is set to 1 straight
                // after, so later reports from this path or the error path carry 1.
                MediaPlayerManager.this.qualityReport.reportVv(MediaPlayerManager.this.context, null, 0, 7, MediaPlayerManager.this.playInfoReported, MediaPlayerManager.this.adReportCount, reportSeq);
                MediaPlayerManager.this.playInfoReported = 1;
                TVKLog.info(MediaPlayerManager.this.logTag, "OnReceivedAd, allduration: " + duration);
                MediaPlayerManager.this.notifyPlugin(301, 0, 0, "", new ReportParamsBuilder().put("adduration", Long.valueOf(duration)).build());
                MediaPlayerManager.this.notifyPlugin(500, 0, 0, "", null);
                MediaPlayerManager.this.preAdState = 200003;
                if ((MediaPlayerManager.this.mVideoPreAdBase != null) && (MediaPlayerManager.this.mVideoPreAdBase.isReady())) {
                    // Preparation is posted, not run inline, so it happens after this callback
                    // returns. mAdDuration below is therefore already set when the runnable runs.
                    MediaPlayerManager.this.handler.post(new Runnable()
                    {
                        public void run()
                        {
                            // If the listener wants the prepared event, it gets the controller's
                            // own duration and initialization is left to the listener. Otherwise
                            // the manager initializes the ad itself and sets state 200005.
                            if ((MediaPlayerManager.this.playerListener != null) && (MediaPlayerManager.this.playerListener.isPreAdPreparedListenerSet()))
                            {
                                PlayerEventListener localPlayerEventListener = MediaPlayerManager.this.playerListener;
                                MediaPlayerManager localMediaPlayerManager = MediaPlayerManager.this;
                                long l = localMediaPlayerManager.mVideoPreAdBase.getDuration();
                                localPlayerEventListener.onPreAdPrepared(localMediaPlayerManager, l);
                                return;
                            }
                            MediaPlayerManager.this.preAdState = 200005;
                            MediaPlayerManager.this.mVideoPreAdBase.initialize();
                        }
                    });
                }
                MediaPlayerManager.this.adDuration = duration;
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdSeek(final long paramAnonymousLong)
        {
            if (MediaPlayerManager.this.mVideoPreAdBase == null) {
                TVKLog.info(MediaPlayerManager.this.logTag, "OnAdPrepared, mVideoPreAdBase is null , state: " + MediaPlayerManager.this.mgrState);
                return;
            }
            TVKLog.info(MediaPlayerManager.this.logTag, "OnAdPrepared, mgrState: " + MediaPlayerManager.this.mgrState);
            try
            {
                // In state 100006 the pre-roll controller is stopped, paused and dropped, and the
                // ad state goes straight to 200006. None of the prepared notifications below are
                // sent.
                if (MediaPlayerManager.this.mgrState == 100006)
                {
                    if (!MediaPlayerManager.this.mVideoPreAdBase.isShowing()) {
                        TVKLog.error("\u64ad\u653e\u91cf\u4e0a\u62a5", "\u5e7f\u544a\u7f13\u51b2\u5c31\u7eea\u4e0a\u62a5\u64ad\u653e\u91cf");
                        // The first report sends bufferCount as it stands, 0 unless already set.
                        // Every later report sends 1, because the field is pinned to 1 right
                        // after.
                        MediaPlayerManager.this.qualityReport.reportVv(MediaPlayerManager.this.context, null, 0, 9, MediaPlayerManager.this.bufferCount, MediaPlayerManager.this.adReportCount, reportSeq);
                        MediaPlayerManager.this.bufferCount = 1;
                    }
                    MediaPlayerManager.this.mVideoPreAdBase.stop();
                    MediaPlayerManager.this.mVideoPreAdBase.pause();
                    MediaPlayerManager.this.mVideoPreAdBase = null;
                    MediaPlayerManager.this.preAdState = 200006;
                }
                else
                {
                    if (!MediaPlayerManager.this.mVideoPreAdBase.isShowing()) {
                        TVKLog.error("\u64ad\u653e\u91cf\u4e0a\u62a5", "\u5e7f\u544a\u7f13\u51b2\u5c31\u7eea\u4e0a\u62a5\u64ad\u653e\u91cf");
                        MediaPlayerManager.this.qualityReport.reportVv(MediaPlayerManager.this.context, null, 0, 9, MediaPlayerManager.this.bufferCount, MediaPlayerManager.this.adReportCount, reportSeq);
                        MediaPlayerManager.this.bufferCount = 1;
                    }
                    MediaPlayerManager.this.notifyPlugin(501, 0, 0, "", null);
                    MediaPlayerManager.this.preAdState = 200004;
                    // The listener gets the prepared call directly only if it registered for it
                    // and the controller is not yet ready. Otherwise initialization is deferred to
                    // the handler thread.
                    if ((MediaPlayerManager.this.playerListener.isPreAdPreparedListenerSet()) && (!MediaPlayerManager.this.mVideoPreAdBase.isReady()))
                    {
                        if (MediaPlayerManager.this.playerListener != null) {
                            MediaPlayerManager.this.playerListener.onPreAdPrepared(MediaPlayerManager.this, paramAnonymousLong);
                        }
                    }
                    else
                    {
                        // The controller is read again inside the runnable, after the post. A
                        // teardown callback that runs first and nulls mVideoPreAdBase affects this
                        // call.
                        MediaPlayerManager.this.handler.post(new Runnable()
                        {
                            public void run()
                            {
                                MediaPlayerManager.this.preAdState = 200005;
                                MediaPlayerManager.this.mVideoPreAdBase.initialize();
                                MediaPlayerManager.this.notifyPlugin(502, 0, 0, "", null);
                            }
                        });
                    }
                }
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public boolean isAdAvailable() {
            TVKLog.info(MediaPlayerManager.this.logTag, "IsNeedPlayAd, state: " + MediaPlayerManager.this.mgrState);
            // This returns false only in manager state 100006. Every other state reports the ad as
            // available.
            return MediaPlayerManager.this.mgrState != 100006;
        }

        @Override
        public void onAdEnd()
        {
            TVKLog.info(MediaPlayerManager.this.logTag, "OnFullScreenClick ");
            if (MediaPlayerManager.this.playerListener != null) {
                MediaPlayerManager.this.playerListener.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdPause()
        {
            TVKLog.info(MediaPlayerManager.this.logTag, "OnExitFullScreenClick ");
            if (MediaPlayerManager.this.playerListener != null) {
                MediaPlayerManager.this.playerListener.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdResume()
        {
            TVKLog.info(MediaPlayerManager.this.logTag, "OnAdDownloadDone, mMgrState: " + MediaPlayerManager.this.mgrState);
            try
            {
                // misAdPaused is set before the early returns, so it becomes true even when there
                // is no play manager or the state does not match.
                MediaPlayerManager.this.adPaused = true;
                if (MediaPlayerManager.this.playManager == null)
                {
                    TVKLog.warn(MediaPlayerManager.this.logTag, "OnAdDownloadDone, download is null ,return");
                    return;
                }
                if (MediaPlayerManager.this.mgrState == 100003)
                {
                    TVKLog.info(MediaPlayerManager.this.logTag, "OnAdDownloadDone, start prepared download, mIsPreparedDownload: " + MediaPlayerManager.this.isPreparedDownload);
                    // mIsPreparedDownload lets prepareMP4 run at most once for the current play
                    // id, however often this callback fires in state 100003.
                    if (!MediaPlayerManager.this.isPreparedDownload)
                    {
                        MediaPlayerManager.this.isPreparedDownload = true;
                        MediaPlayerManager.this.playManager.prepareMP4(MediaPlayerManager.this.playId);
                        // All three must hold: preloading allowed by config, the self player
                        // usable, and the configured VOD player not "system" (ignoring case).
                        // Otherwise the download is prepared but no ad state change is announced.
                        if ((TVKMediaPlayerConfig.PlayerConfig.is_allow_preload_video.getValue().booleanValue()) && (TVKPlayerStrategy.isSelfPlayerAvailable(MediaPlayerManager.this.context)) && (!"system".equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.getValue())))
                        {
                            MediaPlayerManager.this.notifyAdStateChanged(true);
                        }
                    }
                }
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdSkip()
        {
            TVKLog.info(MediaPlayerManager.this.logTag, "OnWarnerTipClick");
            if (MediaPlayerManager.this.playerListener != null)
            {
                MediaPlayerManager.this.playerListener.onAdWarnerTipClick(MediaPlayerManager.this);
                return;
            }
            TVKLog.info(MediaPlayerManager.this.logTag, "OnWarnerTipClick, listener is null");
        }

        @Override
        public void onAdClose()
        {
            // Delivery is posted, so the listener hears of it after this callback returns. With no
            // handler the event is dropped.
            if (MediaPlayerManager.this.handler != null) {
                MediaPlayerManager.this.handler.post(new Runnable()
                {
                    public void run()
                    {
                        if (MediaPlayerManager.this.playerListener != null) {
                            MediaPlayerManager.this.playerListener.onPreAdPreparing(MediaPlayerManager.this);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdClick()
        {
            if (MediaPlayerManager.this.playerListener != null) {
                MediaPlayerManager.this.playerListener.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdVolume(int paramAnonymousInt)
        {
            if (MediaPlayerManager.this.playerListener != null) {
                MediaPlayerManager.this.playerListener.onFinishAd(MediaPlayerManager.this, paramAnonymousInt);
            }
        }

        @Override
        public void onAdProgress(int paramAnonymousInt)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.logTag, "OnAdCompletion ");
                // The state is marked finished before the controller is paused and dropped. Any
                // check made in between sees the ad as finished.
                MediaPlayerManager.this.preAdState = 200006;
                if (MediaPlayerManager.this.mVideoPreAdBase != null)
                {
                    MediaPlayerManager.this.mVideoPreAdBase.pause();
                    MediaPlayerManager.this.mVideoPreAdBase = null;
                }
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                // The int is divided by 1000 as a float, so 2500 is reported as 2.5.
                MediaPlayerManager.this.notifyPlugin(503, 0, 0, "", new ReportParamsBuilder().put("adloadingplayduration", Float.valueOf(paramAnonymousInt / 1000.0F)).put("adloadingpetime", Long.valueOf(System.currentTimeMillis())).build());
                MediaPlayerManager.this.notifyAdStateChanged(false);
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdStart() {}

        @Override
        public void onAdControlChanged(int paramAnonymousInt, boolean paramAnonymousBoolean1, boolean paramAnonymousBoolean2)
        {
            TVKLog.info(MediaPlayerManager.this.logTag, "OnClickSkip, isskipDirect: " + paramAnonymousBoolean1 + " isWarnerVideo: " + paramAnonymousBoolean2);
            try
            {
                // If the first flag is true, the pre-roll is torn down here. If it is false, the
                // decision goes to the listener. With no listener, the ad just continues.
                if (paramAnonymousBoolean1)
                {
                    if (MediaPlayerManager.this.mVideoPreAdBase != null)
                    {
                        MediaPlayerManager.this.mVideoPreAdBase.pause();
                        MediaPlayerManager.this.mVideoPreAdBase = null;
                    }
                    if (MediaPlayerManager.this.mPlayerView != null) {
                        MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                    }
                    MediaPlayerManager.this.preAdState = 200006;
                    MediaPlayerManager.this.notifyAdStateChanged(false);
                }
                else if (MediaPlayerManager.this.playerListener != null)
                {
                    MediaPlayerManager.this.playerListener.onAdSkipClick(MediaPlayerManager.this, paramAnonymousBoolean2);
                }
                else
                {
                    TVKLog.info(MediaPlayerManager.this.logTag, "OnClickSkip, skipClickListener is null, resume ad");
                }
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdSizeChanged(int paramAnonymousInt1, int paramAnonymousInt2)
        {
            try
            {
                TVKLog.error(MediaPlayerManager.this.logTag, "OnPlayAdError error: " + paramAnonymousInt1);
                // Error teardown matches completion, except that event 503 carries the error code
                // instead of the play duration.
                MediaPlayerManager.this.preAdState = 200006;
                if (MediaPlayerManager.this.mVideoPreAdBase != null)
                {
                    MediaPlayerManager.this.mVideoPreAdBase.pause();
                    MediaPlayerManager.this.mVideoPreAdBase = null;
                }
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                MediaPlayerManager.this.notifyPlugin(503, 0, 0, "", new ReportParamsBuilder().put("adloadingcode", String.valueOf(paramAnonymousInt1)).put("adloadingpetime", Long.valueOf(System.currentTimeMillis())).build());
                MediaPlayerManager.this.notifyAdStateChanged(false);
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdStateChanged(int paramAnonymousInt, boolean paramAnonymousBoolean1, boolean paramAnonymousBoolean2)
        {
            TVKLog.error(MediaPlayerManager.this.logTag, "OnGetAdError pre ad: , error: " + paramAnonymousInt + ", isvip: " + paramAnonymousBoolean1);
            try
            {
                if (MediaPlayerManager.this.playerListener != null) {
                    TVKLog.info(MediaPlayerManager.this.logTag, "ad receive errcode  = " + paramAnonymousInt);
                    MediaPlayerManager.this.playerListener.onInfo(MediaPlayerManager.this, 49, paramAnonymousInt);
                }
                // misAdPlaying takes the first flag as passed.
                MediaPlayerManager.this.adPlaying = paramAnonymousBoolean1;
                TVKLog.error("\u64ad\u653e\u91cf\u4e0a\u62a5", "\u83b7\u53d6\u5e7f\u544a\u4fe1\u606f\u7ed3\u675f\u4e0a\u62a5\u64ad\u653e\u91cf");
                MediaPlayerManager.this.qualityReport.reportVv(MediaPlayerManager.this.context, null, paramAnonymousInt, 7, MediaPlayerManager.this.playInfoReported, MediaPlayerManager.this.adReportCount, reportSeq);
                MediaPlayerManager.this.playInfoReported = 1;
                MediaPlayerManager.this.preAdState = 200006;
                ReportParamsBuilder builder = new ReportParamsBuilder();
                // adcode is added only when the second flag is false. Otherwise event 301 goes out
                // with an empty parameter map.
                if (!paramAnonymousBoolean2) {
                    builder.put("adcode", String.valueOf(paramAnonymousInt));
                }
                MediaPlayerManager.this.notifyPlugin(301, 0, 0, "", builder.build());
                MediaPlayerManager.this.notifyAdStateChanged(false);
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdRangeChanged(int type, int setting) {
            if (MediaPlayerManager.this.playerListener != null) {
                // Type 11 maps setting 1 to info value 1, and any other setting to 2.
                if(11 == type) {
                    if(1 == setting) {
                        playerListener.onInfo(MediaPlayerManager.this, 32, 1);
                    } else {
                        playerListener.onInfo(MediaPlayerManager.this, 32, 2);
                    }
                }
            }
            if (MediaPlayerManager.this.qualityReport != null) {
                // Type 12 only ever turns proxy use on. Nothing in this class sets it back to
                // false.
                if(12 == type) {
                    qualityReport.setAdUseProxy(true);
                }
            }
        }

        @Override
        public void onAdError(int error) {
            try {
                TVKLog.info(MediaPlayerManager.this.logTag, "OnReturnClick ");
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                if (MediaPlayerManager.this.playerListener != null) {
                    MediaPlayerManager.this.playerListener.onAdReturnClick(MediaPlayerManager.this);
                }
            }
            catch (Exception localException) {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdInfoUpdate(HashMap<Integer, Object> info) {
            try {
                // Keys are looked up as 0 to size-1, so the map must use consecutive Integer keys
                // from 0. A missing key gives a null entry, the exception handler below ends the
                // loop, and later entries are never sent.
                for(int i = 0; i < info.size(); i++) {
                    HashMap<String, Object> oneAdInfo = (HashMap<String, Object>)info.get(i);
                    ReportParamsBuilder builder = new ReportParamsBuilder();
                    if(null != oneAdInfo.get("vid")) {
                        builder.put("adloadingvid", (String)oneAdInfo.get("vid"));
                    }
                    // The format and duration values must be Strings or the cast throws. parseInt
                    // is given 0 as its default.
                    builder.put("adloadingformat", Integer.valueOf(MapUtils.parseInt((String) oneAdInfo.get("format"), 0)));
                    // The duration is divided by 1000 as a float, so "15000" becomes 15.0.
                    builder.put("adloadingduration", Float.valueOf(MapUtils.parseInt((String)oneAdInfo.get("duration"), 0) / 1000.0F));
                    builder.put("adloadingindex", Integer.valueOf(i));
                    notifyPlugin(13, 0, 0, "", builder.build());
                }
            }
            catch (Exception localException) {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdDataChanged(int type, Object old, Object cur) {
            if (MediaPlayerManager.this.playerListener != null) {
                MediaPlayerManager.this.playerListener.onSwitchAd(MediaPlayerManager.this, type, old, cur);
            }
        }

        @Override
        public Object handleCustomCommand(String command, Object data) {
            if(playerListener != null) {
                return playerListener.onAdCustonCommand(MediaPlayerManager.this, command, data);
            }
            return null;
        }
    };

    /**
     * Handles post-roll callbacks. Each ending path drops mPostRollAdBase, restores the render
     * model and, except where noted, resets the manager before reporting completion.
     */
    private VideoAdBase.VideoAdBaseCallback postAdListener = new VideoAdBase.VideoAdBaseCallback()
    {
        @Override
        public void onAdProgress(int paramAnonymousInt)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.logTag, "OnReturnClick post");
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                if (MediaPlayerManager.this.playerListener != null) {
                    MediaPlayerManager.this.playerListener.onAdReturnClick(MediaPlayerManager.this);
                }
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdError(int paramAnonymousInt)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.logTag, "OnReceivedAd, ");
                // Only the post-roll state changes here. No listener or plugin is notified.
                MediaPlayerManager.this.postAdState = 200003;
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdSeek(int paramAnonymousInt)
        {
            try
            {
                TVKLog.error(MediaPlayerManager.this.logTag, "OnGetAdError post ad: , error: " + paramAnonymousInt);
                // An error here only marks the post-roll finished, with no completion callback.
                // Playback ending must be driven elsewhere.
                MediaPlayerManager.this.postAdState = 200006;
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdVolume(int paramAnonymousInt)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.logTag, "OnAdCompletion post");
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                // reset() runs before onCompletion, so the listener already sees a reset manager.
                MediaPlayerManager.this.reset();
                if (MediaPlayerManager.this.playerListener != null) {
                    MediaPlayerManager.this.playerListener.onCompletion(MediaPlayerManager.this);
                }
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdSkip()
        {
            if (MediaPlayerManager.this.handler != null) {
                // Delivered on a later handler turn. Nothing is sent if the handler is null.
                MediaPlayerManager.this.handler.post(new Runnable()
                {
                    public void run()
                    {
                        if (MediaPlayerManager.this.playerListener != null) {
                            MediaPlayerManager.this.playerListener.onPostrollAdPreparing(MediaPlayerManager.this);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdClose()
        {
            if (MediaPlayerManager.this.playerListener != null) {
                MediaPlayerManager.this.playerListener.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdEnd()
        {
            TVKLog.info(MediaPlayerManager.this.logTag, "OnExitFullScreenClick ");
            if (MediaPlayerManager.this.playerListener != null) {
                MediaPlayerManager.this.playerListener.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdStart()
        {
            TVKLog.info(MediaPlayerManager.this.logTag, "OnFullScreenClick ");
            if (MediaPlayerManager.this.playerListener != null) {
                MediaPlayerManager.this.playerListener.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdStateChanged(int paramAnonymousInt, boolean paramAnonymousBoolean1, boolean paramAnonymousBoolean2)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.logTag, "OnClickSkip, isskipDirect: " + paramAnonymousBoolean1 + " isWarnerVideo: " + paramAnonymousBoolean2);
                if (paramAnonymousBoolean1)
                {
                    if (MediaPlayerManager.this.mPostRollAdBase != null)
                    {
                        // The post-roll is told to resume before the reference is dropped, and
                        // nothing here calls it again.
                        MediaPlayerManager.this.mPostRollAdBase.resumeAd();
                        MediaPlayerManager.this.mPostRollAdBase = null;
                    }
                    MediaPlayerManager.this.postAdState = 200006;
                    // The render model is restored before reset(), so the view is back to its
                    // pre-ad setting when the listener's onCompletion runs.
                    if (MediaPlayerManager.this.mPlayerView != null) {
                        MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                    }
                    MediaPlayerManager.this.reset();
                    if (MediaPlayerManager.this.playerListener != null) {
                        MediaPlayerManager.this.playerListener.onCompletion(MediaPlayerManager.this);
                    }
                }
                else if (MediaPlayerManager.this.playerListener != null)
                {
                    MediaPlayerManager.this.playerListener.onAdSkipClick(MediaPlayerManager.this, paramAnonymousBoolean2);
                }
                else
                {
                    TVKLog.error(MediaPlayerManager.this.logTag, "OnClickSkip, lis is null, SkipAD");
                }
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdTimeUpdate(long adDuration)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.logTag, "PostrollAd OnAdPrepared, mgrState: " + MediaPlayerManager.this.mgrState + ", duration: " + adDuration);
                if (MediaPlayerManager.this.mPostRollAdBase == null)
                {
                    TVKLog.info(MediaPlayerManager.this.logTag, "PostrollAd OnAdPrepared, mPostRollAdBase is null , state: " + MediaPlayerManager.this.mgrState);
                    return;
                }
                // State 200004 is set even when the manager is not in 100007. In that case only
                // event 5308 follows.
                MediaPlayerManager.this.postAdState = 200004;
                if (MediaPlayerManager.this.mgrState == 100007)
                {
                    // With no registered prepared listener, the post-roll is stopped at once and
                    // marked 200005 instead of being reported.
                    if ((MediaPlayerManager.this.playerListener != null) && (MediaPlayerManager.this.playerListener.isPostrollAdPreparedListenerSet()))
                    {
                        MediaPlayerManager.this.playerListener.onPostrollAdPrepared(MediaPlayerManager.this, adDuration);
                        MediaPlayerManager.this.notifyPlugin(510, 0, 0, "", null);
                    }
                    else
                    {
                        MediaPlayerManager.this.mPostRollAdBase.stopAd();
                        MediaPlayerManager.this.postAdState = 200005;
                    }
                }
                MediaPlayerManager.this.notifyPlugin(5308, 0, 0, "", null);
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onAdPause() {}

        @Override
        public void onAdResume() {}

        @Override
        public void onAdSizeChanged(int paramAnonymousInt1, int paramAnonymousInt2)
        {
            try
            {
                TVKLog.error(MediaPlayerManager.this.logTag, "OnPlayAdError error: " + paramAnonymousInt1);
                MediaPlayerManager.this.postAdState = 200006;
                if (MediaPlayerManager.this.mPostRollAdBase != null)
                {
                    MediaPlayerManager.this.mPostRollAdBase.resumeAd();
                    MediaPlayerManager.this.mPostRollAdBase = null;
                }
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                // Completion is raised only outside state 100006. In that state the manager is
                // left as is and only the failure is logged.
                if (MediaPlayerManager.this.mgrState != 100006)
                {
                    MediaPlayerManager.this.reset();
                    if (MediaPlayerManager.this.playerListener != null) {
                        MediaPlayerManager.this.playerListener.onCompletion(MediaPlayerManager.this);
                    }
                }
                else
                {
                    TVKLog.error(MediaPlayerManager.this.logTag, "OnPlayAdError, player is running, so wait: mMgrState:" + MediaPlayerManager.this.mgrState);
                }
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.logTag, localException);
            }
        }

        @Override
        public void onWarnerTipClick()
        {
            TVKLog.info(MediaPlayerManager.this.logTag, "OnWarnerTipClick");
            if (MediaPlayerManager.this.playerListener != null)
            {
                MediaPlayerManager.this.playerListener.onAdWarnerTipClick(MediaPlayerManager.this);
                return;
            }
            TVKLog.info(MediaPlayerManager.this.logTag, "OnWarnerTipClick, listener is null");
        }

        @Override
        public Object handleCustomCommand(String command, Object data) {
            if(playerListener != null) {
                return playerListener.onAdCustonCommand(MediaPlayerManager.this, command, data);
            }
            return null;
        }
    };

    /**
     * Ad manager callbacks drive the main player core directly and tag each transition for the
     * plugins.
     */
    private ITVKAdMgr.AdListener2 adMgrListener = new ITVKAdMgr.AdListener2() {
        @Override
        public void onAdEvent(ITVKAdMgr.AdEvent adEvent, ITVKAdMgr.AdType adType, int what, int extra, Object o) {
            // preType is not read again.
            ITVKAdMgr.AdType preType = ITVKAdMgr.AdType.VIDEO_AD_TYPE_PRE;
            MediaPlayerManager.this.onAdEvent(adEvent, adType, o);
        }

        @Override
        public void onAdFinish(ITVKAdMgr.AdType adType) {
            try {
                // Finishing or resuming an ad starts the main player core again and sends 5402.
                // Starting or pausing an ad pauses it and sends 5401.
                playerCore.start();
                notifyPlugin(5402, 0, 0, "", null);
                return;
            }
            catch(Exception ex) {
                TVKLog.printException(logTag, ex);
            }
        }

        @Override
        public long getAdDuration(ITVKAdMgr.AdType adType) {
            try {
                // The ad type is ignored: this returns the main core's current position, and 0 if
                // the call throws.
                return playerCore.getCurrentPosition();
            }
            catch(Exception ex) {
            }
            return 0L;
        }

        @Override
        public void onAdStart(ITVKAdMgr.AdType adType) {
            try {
                playerCore.pause2();
                notifyPlugin(5401, 0, 0, "", null);
            }
            catch(Exception ex) {
                TVKLog.printException(logTag, ex);
            }
        }

        @Override
        public void onAdPause(ITVKAdMgr.AdType adType) {
            try {
                playerCore.pause2();
                notifyPlugin(5401, 0, 0, "", null);
                return;
            }
            catch(Exception ex) {
                TVKLog.printException(logTag, ex);
            }
        }

        @Override
        public void onAdResume(ITVKAdMgr.AdType adType) {
            try {
                playerCore.start();
                notifyPlugin(5402, 0, 0, "", null);
                return;
            }
            catch(Exception ex) {
                TVKLog.printException(logTag, ex);
            }
        }

        @Override
        public void onAdBreakTimes(List<com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem> breakTimesSetting) {
            // A null list keeps the previous mAdItems. A non-null list always replaces it with a
            // fresh one.
            if (breakTimesSetting != null) {
                adItems = new ArrayList<>();
                for (com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem breakTimeItem : breakTimesSetting)
                {
                    AdDataHolder localAdData = new AdDataHolder();
                    // The fields do not map by name: key goes to payload, time to flags, index to
                    // type, playMode to index and adType to count. Readers of AdDataHolder must
                    // use this same mapping.
                    localAdData.payload = breakTimeItem.key;
                    localAdData.flags = breakTimeItem.time;
                    localAdData.type = breakTimeItem.index;
                    localAdData.index = breakTimeItem.playMode;
                    localAdData.count = breakTimeItem.type;
                    adItems.add(localAdData);
                }
                for(final AdDataHolder data : adItems){
                    // midAdMode becomes 2 only if the list has at least one item. An empty,
                    // non-null list clears mAdItems but leaves midAdMode as it was.
                    midAdMode = 2;
                    TVKLog.info(logTag, "OnReceivedMidAdBreakTime, breakTime: " + data.flags);
                }
            }
        }

        @Override
        public Object getAdExtra(ITVKAdMgr.AdType adType, String command, Object data) {
            if(playerListener != null) {
                return playerListener.onAdCustonCommand(MediaPlayerManager.this, command, data);
            }
            return null;
        }
    };

    /**
     * Field initializers run in source order, so this is set to 0 after adMgrListener is built.
     * That holds because the listener only runs later.
     */
    private int midAdMode = 0;

    private PlayerCodeNames codeFormatter;

    // 插件管理
    private PluginEventDispatcher pluginManager;

    private VideoLoopAd loopAdController;

    // 内部状态值
    private int hostState;

    private boolean isLoopingPlayback = false;

    private boolean isPlayingAd = false;

    private TVKGetVideoInfoWrapper proxyParams = null;

    // 中贴片倒计时结束时的播放位置
    private long breakPosition2 = 0;

    // 中贴片广告监听接口
    private VideoMidAd.VideoMidAdCallback midAdListener = new VideoMidAd.VideoMidAdCallback() {

        public void onReceivedMidAd(List<String> adUrls, long duration, long countdown) {
            TVKLog.i(logTag, "OnReceivedMidAd, ");
            // Countdown start is forwarded only in mode 0. In any other mode the state still
            // advances to 200003.
            midAdState = 200003;
            if (playerListener != null && midAdMode == 0) {
                playerListener.onMidAdStartCountdown(MediaPlayerManager.this, countdown, duration);
            }
        }

        public void onMidAdStartPlay() {
            // Moves to 200005 only from 200004, which onMidAdPrepared sets. A start report in any
            // other state, such as after an error or completion, is ignored.
            if (midAdState == 200004) {
                TVKLog.i(logTag, "mid ad start play.");
                midAdState = 200005;
            }
        }

        public void onFullScreenClick() {
            TVKLog.i(logTag, "OnFullScreenClick ");
            if (playerListener != null) {
                playerListener.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        public void onExitFullScreenClick() {
            TVKLog.i(logTag, "OnExitFullScreenClick ");
            if (playerListener != null) {
                playerListener.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        public void onWarnerTipClick() {
            TVKLog.i(logTag, "OnWarnerTipClick");
            if (playerListener != null) {
                playerListener.onAdWarnerTipClick(MediaPlayerManager.this);
            } else {
                TVKLog.i(logTag, "OnWarnerTipClick, listener is null");
            }
        }

        public void onLandingViewClosed() {
            if (playerListener != null) {
                playerListener.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        public void onReturnClick(int duration) {
            try {
                TVKLog.i(logTag, "OnReturnClick post");
                if (playerListener != null) {
                    playerListener.onAdReturnClick(MediaPlayerManager.this);
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        public void onGetMidAdError(int errCode, boolean isCurrentAdError) {
            TVKLog.e(logTag, "OnGetMidAdError post ad: , error: " + errCode);
            try {
                midAdState = 200006;
                midAdSubState = 200001;
                isPlayingAd = false;
                // The controller is resumed once and then dropped. Later callbacks that find it
                // null will not resume it a second time.
                if (midAdController != null) {
                    midAdController.resume();
                    midAdController = null;
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        public void onPlayMidAdError(int errorCode, int errInfo) {
            try {
                TVKLog.e(logTag, "OnPlayMidAdError error: " + errorCode);
                midAdState = 200006;
                midAdSubState = 200001;

                try {
                    // 切换清晰度模式下需要恢复正片播放
                    if (midAdMode != 0) {
                        // When midAdMode is not 0, main playback is resumed only from state 100005
                        // or 100006. Any other state is only logged and left as is. stop2 runs
                        // only when isPlayingAd is false, so this check must read isPlayingAd
                        // before it is cleared below.
                        if (mgrState == 100005 || mgrState == 100006) {
                            mgrState = 100006;
                            isLoopingPlayback = false;
                            if (!isPlayingAd) {
                                playerCore.start();
                            }
                        } else {
                            TVKLog.i(logTag, "OnPlayMidAdError, mgr state error, so wait!, state: " + mgrState);
                        }
                    }
                } catch (Exception e) {
                    TVKLog.i(logTag, "OnPlayMidAdError, Resume exception: " + e.toString());
                }

                // Cleared only after the mode block above has read it. Clearing it earlier would
                // make that block always call stop2.
                isPlayingAd = false;

                if (midAdController != null) {
                    midAdController.resume();
                    midAdController = null;
                }

                if (playerListener != null) {
                    playerListener.onMidAdPlayCompleted(MediaPlayerManager.this);
                }

                // In mode 0 the main content is restarted through handler message 900009 instead
                // of the stop2 path used in the other mode.
                if (midAdMode == 0) {
                    ExecutorUtils.sendMessage(handler, 900009, 0, 0, null);
                }

                notifyPlugin(5304, 0, 0, "", null);
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        public void onMidAdPrepared(long countdown, long duration) {
            TVKLog.i(logTag, "OnMidAdPrepared, mgrState: " + mgrState + ", countdown: " + countdown + ", duraton: "
                    + duration);
            try {
                // This 200004 state is the one onMidAdStartPlay requires before it will record
                // that the ad started.
                midAdState = 200004;

                notifyPlugin(5305, 0, 0, "", null);

                // The listener hears about the countdown only when it is positive. A countdown of
                // 0 still marks the ad as prepared.
                if (playerListener != null && countdown > 0) {
                    int midAdIndex = midAdMode;
                    playerListener.onMidAdStartCountdown(MediaPlayerManager.this, countdown, duration);
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        public void onMidAdCountdown(long time) {
            // Every countdown tick is stored in lastPlayPosition, including 0 or negative values.
            // Only positive values reach the listener.
            lastPlayPosition = time;

            if (playerListener != null) {
                if (time > 0) {
                    playerListener.onMidAdCountdown(MediaPlayerManager.this, time);
                }
            }
        }

        public void onAdCountDownCompletion() {
            try {
                VideoMidAd mid = midAdController;

                if (mid != null) {
                    notifyPlugin(5306, 0, 0, "", null);

                    // When the ad controller reports it is finished, only the UI is told the
                    // countdown ended. The player is left untouched and event 5303 is not sent.
                    final boolean IsContinuePlaying = mid.isFinished();
                    if (IsContinuePlaying) {
                        TVKLog.i(logTag, "OnAdCountDownCompletion, IsContinuePlaying, notify UI");
                        if (playerListener != null) {
                            playerListener.onMidAdEndCountdown(MediaPlayerManager.this, midAdController
                                    .getAdDuration());
                        }
                    } else {
                        // Mode 0 tears the main player down for the ad. The position is read into
                        // breakPosition2 first, while the player still has it, and then the state
                        // moves to 100003.
                        if (midAdMode == 0) {
                            breakPosition2 = playerCore.getCurrentPosition();
                            stopPlayer();
                            mgrState = 100003;
                            TVKLog.i(logTag, "MidAd OnAdCountDownCompletion, close current player.");

                        } else {

                            long position = playerCore.getCurrentPosition();

                            breakPosition2 = position;

                            // A prepared player is kept as it is and isPlayingAd is set. The later
                            // completion or skip handler then sees isPlayingAd and does not call
                            // stop2. An unprepared player is reset instead, and a failed reset is
                            // only logged.
                            if (playerCore.isPrepared()) {
                                TVKLog.i(
                                        logTag,
                                        "OnAdCountDownCompletion, pause state, position: "
                                                + position
                                                + ", breakPosition: "
                                                + (currentAdItem != null ? currentAdItem.breakPosition
                                                        : 0));
                                isPlayingAd = true;
                            } else {
                                TVKLog.i(
                                        logTag,
                                        "OnAdCountDownCompletion, start mid ad, position: "
                                                + position
                                                + ", breakPosition: "
                                                + (currentAdItem != null ? currentAdItem.breakPosition
                                                        : 0));
                                try {
                                    playerCore.pause2();
                                } catch (Exception e) {
                                    TVKLog.i(logTag, "OnAdCountDownCompletion, pause exception: " + e.toString());
                                }
                            }
                        }
                        if (playerListener != null) {
                            playerListener.onMidAdEndCountdown(MediaPlayerManager.this, midAdController
                                    .getAdDuration());
                        }
                        notifyPlugin(5303, 0, 0, "", null);
                    }
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        public void onMidAdCompletion(int jumpType) {
            try {
                TVKLog.i(logTag, "OnMidAdCompletion, mgrState: " + mgrState);
                midAdState = 200006;
                midAdSubState = 200001;

                // 切换清晰度模式下需要恢复正片播放
                if (midAdMode != 0) {
                    try {
                        // Same resume rule as in onPlayMidAdError. isPlayingAd is read here before
                        // line 355 clears it.
                        if (mgrState == 100005 || mgrState == 100006) {
                            mgrState = 100006;
                            isLoopingPlayback = false;
                            if (!isPlayingAd) {
                                playerCore.start();
                            }
                        } else {
                            TVKLog.i(logTag, "OnMidAdCompletion, mgr state error, so wait!, state: " + mgrState);
                        }
                    } catch (Exception e) {
                        TVKLog.i(logTag, "OnMidAdCompletion, Resume exception: " + e.toString());
                    }
                }

                isPlayingAd = false;

                if (midAdController != null) {
                    midAdController.resume();
                    midAdController = null;
                }

                if (playerListener != null) {
                    playerListener.onMidAdPlayCompleted(MediaPlayerManager.this);
                }

                if (midAdMode == 0) {
                    ExecutorUtils.sendMessage(handler, 900009, 0, 0, null);
                }

                notifyPlugin(5304, 0, 0, "", null);
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        public void onClickSkip(int jumpType, boolean isSkipDirect, boolean isVidValid) {
            try {
                TVKLog.i(logTag, "OnClickSkip, isskipDirect: " + isSkipDirect + " isWarnerVideo: " + isVidValid);
                if (isSkipDirect) {
                    if (midAdController != null) {
                        midAdController.resume();
                        midAdController = null;
                    }

                    midAdState = 200006;
                    midAdSubState = 200001;
                    if (midAdMode == 0) {
                        ExecutorUtils.sendMessage(handler, 900009, 0, 0, null);
                    } else {
                        try {
                            // Unlike completion, a direct skip forces mgrState to 100006 without
                            // checking the current manager state.
                            mgrState = 100006;
                            isLoopingPlayback = false;
                            if (!isPlayingAd) {
                                playerCore.start();
                            }
                        } catch (Exception e) {
                            TVKLog.i(logTag, "OnMidAdCompletion, Resume exception: " + e.toString());
                        }
                    }
                    isPlayingAd = false;
                    if (playerListener != null) {
                        playerListener.onMidAdPlayCompleted(MediaPlayerManager.this);
                    }
                    notifyPlugin(5304, 0, 0, "", null);
                } else {
                    if (playerListener != null) {
                        playerListener.onAdSkipClick(MediaPlayerManager.this, isVidValid);
                    } else {
                        TVKLog.e(logTag, "OnClickSkip, lis is null, SkipAD");
                    }
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        public Object onCustomCommand(String method, Object data) {
            // Without a listener, custom ad commands return null.
            if (null != playerListener)
                return playerListener.onAdCustonCommand(MediaPlayerManager.this, method, data);
            return null;
        }

        public void onLandingPlayClick() {
        }

        // The mid-ad player's callbacks (VideoMidAdPlayer), each handed to the handler above that
        // does its job.
        @Override
        public void onAdListReceived(List<String> adUrls, long duration, long countdown) {
            onReceivedMidAd(adUrls, duration, countdown);
        }

        @Override
        public void onAdRangeUpdate(long countdown, long duration) {
            onMidAdPrepared(countdown, duration);
        }

        @Override
        public void onAdCompleted() {
            onMidAdStartPlay();
        }

        @Override
        public void onAdStarted() {
            onAdCountDownCompletion();
        }

        @Override
        public void onAdTimeUpdate(long time) {
            onMidAdCountdown(time);
        }

        @Override
        public void onAdProgress(int jumpType) {
            onMidAdCompletion(jumpType);
        }

        @Override
        public void onAdControlChanged(int jumpType, boolean isSkipDirect, boolean isVidValid) {
            onClickSkip(jumpType, isSkipDirect, isVidValid);
        }

        @Override
        public void onAdStateChanged(int errCode, boolean isCurrentAdError) {
            onGetMidAdError(errCode, isCurrentAdError);
        }

        @Override
        public void onAdSizeChanged(int errorCode, int errInfo) {
            onPlayMidAdError(errorCode, errInfo);
        }

        @Override
        public void onAdError(int duration) {
            onReturnClick(duration);
        }

        @Override
        public void onAdSkipped() {
            onExitFullScreenClick();
        }

        @Override
        public void onAdResumed() {
            onFullScreenClick();
        }

        @Override
        public void onAdClicked() {
            onLandingViewClosed();
        }

        @Override
        public void onAdClosed() {
            onWarnerTipClick();
        }

        @Override
        public void onAdPaused() {
        }

        @Override
        public Object handleCustomCommand(String method, Object data) {
            return onCustomCommand(method, data);
        }
    };

    // 轮循广告监听接口
    private VideoLoopAd.VideoLoopAdCallback loopAdListener = new VideoLoopAd.VideoLoopAdCallback() {
        @Override
        public void onAdReceived(List<AdItem2> adItemList, long vodPosition) {
            TVKLog.i(logTag, "loop ad, onReceivedAd mLoopAdState:"
                    + loopAdState);
            // Acts only while the loop ad is in the requested state 200002. Responses arriving in
            // any other state, such as late or duplicate ones, are dropped.
            if (200002 != loopAdState) {
                return;
            }
            // A null or empty list sends the loop ad back to 200001 and starts nothing.
            if (null == adItemList || adItemList.isEmpty()) {
                TVKLog.e(logTag, "loop ad, adPlayUrlList is empty");
                loopAdState = 200001;
                return;
            }
            // The state becomes 200005 before the play manager check. If getPlayManager returns
            // null, nothing plays, playId is unchanged and the list keeps its first item.
            loopAdState = 200005;
            // This is the caller's list itself, not a copy. The remove below shortens it for the
            // caller too, leaving only the ads not yet started.
            adListeners = adItemList;
            TVKLog.i(logTag, "loop ad, StartPlayByUrl:"
                    + adListeners.get(0).getPlayUrl());
            if (TVKFactoryManager.getPlayManager() != null) {
                playId = TVKFactoryManager.getPlayManager().StartPlayByUrl(
                        0,
                        3,
                        3, "", "", 0, false,
                        TVKCommParams.getStaGuid(), 0, 0, adListeners.get(0)
                                .getPlayUrl());
                adListeners.remove(0);
                // The content position reported with the ad is kept in lastPlayPosition2.
                lastPlayPosition = vodPosition;
            }
        }

        @Override
        public void onAdFailed(int errCode, boolean isCurrentAdError) {
            TVKLog.i(logTag, "onGetAdError(), loop ad, onGetAdError, mLoopAdState = "
                    + loopAdState);
            if (200002 != loopAdState) {
                return;
            }
            // On error the loop ad is abandoned and the main video starts at once. It takes cid,
            // vid and charge flag from pendingVideoInfo, but the proxy extra map from
            // playerVideoInfo.
            loopAdState = 200006;
            try {
                TVKLog.i(logTag, "onGetAdError(), startOnlineOrOfflinePlay, vid = "
                        + pendingVideoInfo.getVid());
                int cacheflag = 0;
                String _cacheflag = pendingVideoInfo.getConfigMapValue("usecacheflag", "");
                // A missing or non-numeric "usecacheflag" falls back to 0. For example, "1" gives
                // 1 and "" gives 0.
                cacheflag = MapUtils.parseInt(_cacheflag, 0);
                playId = playManager.startOnlineOrOfflinePlay(context,
                        3,
                        pendingVideoInfo.getCid(), pendingVideoInfo.getVid(),
                        definition, pendingVideoInfo.isNeedCharge(), false,
                        cacheflag, proxyParams, playerVideoInfo.getProxyExtraMap(),
                        pendingVideoInfo.getExtraRequestParamsMap());
                setPreloadInfoToDownload(playId);
            } catch (Throwable e) {
                TVKLog.e(logTag,
                        "onGetAdError, download start failed, " + e.toString());
                notifyError(200, 111001, 0, (int) startPosition, "", null);
            }
        }

        @Override
        public Object handleCustomCommand(String method, Object data) {
            if (null != playerListener)
                return playerListener.onAdCustonCommand(MediaPlayerManager.this, method, data);
            return null;
        }
    };

    // 网络监听Receiver
    private ConnectivityReceiver networkReceiver = null;

    private int definitionMode = 0;

    private boolean isLocalPlay = false;

    /**
     * Second-buffer and seek-buffer events feed plugin events 111, 112, 114 and 115. They also
     * toggle isLocalPlay while buffering is in progress.
     */
    private ClosablePlugin.BufferStateListener secondBufferListener = new ClosablePlugin.BufferStateListener() {
        // 二次缓冲开始
        @Override
        public void onSecondBufferStart(final long startTime, final long currentPosition) {
            // The start is handled on the handler's thread, so isLocalPlay turns true only when
            // this runnable runs. The seek and end callbacks below set the flag right away on the
            // calling thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int reason = 0;
                    // The buffering reason is queried only for a positive playId. Otherwise it is
                    // reported as 0.
                    if (playManager != null && playId > 0) {
                        reason = playManager.getPlayPropertyInfo(playId, 1);
                    }

                    long durationTime = TVKMediaPlayerConfig.PlayerConfig.secondbuffer_time_duration.getValue()
                            .intValue();

                    // 超高清、蓝光的检测时长加倍
                    long checkTime = durationTime;
                    // For "uhd" or "fhd" the check time is twice the configured duration. For
                    // example, 10 becomes 20. The default empty definition keeps the single
                    // duration.
                    if (definition.equals("uhd") || definition.equals("fhd")) {
                        checkTime = 2 * TVKMediaPlayerConfig.PlayerConfig.secondbuffer_time_duration.getValue()
                                .intValue();
                    }

                    TVKLog.i(logTag, "secondbuffercheck, second buffer start.");

                    notifyPlugin(111, 0, 0, "", new ReportParamsBuilder()
                            .put("seconfbufferreason", reason)
                            .put("seconfbufferposition", currentPosition)
                            .put("seconfbufferduration", getDuration())
                            .put("seconfbufferstime", startTime)
                            .put("checktime", checkTime).build());
                    if (playManager != null) {
                        playManager.setPlayingState(playId, 4);
                    }
                    isLocalPlay = true;
                }
            });
        }

        // 拖动缓冲开始
        @Override
        public void onSeekBufferStart(final long currentPosition) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyPlugin(114, 0, 0, "", null);
                }
            });
            TVKLog.i(logTag, "secondbuffercheck, seek buffer start.");
            isLocalPlay = true;
        }

        // 拖动缓冲结束
        @Override
        public void onSeekBufferEnd(final long currentPosition) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyPlugin(115, 0, 0, "", null);
                }
            });
            TVKLog.i(logTag, "secondbuffercheck, seek buffer stop.");
            isLocalPlay = false;
        }

        // 二次缓冲结束
        @Override
        public void onSecondBufferEnd(long totalCost) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyPlugin(112, 0, 0, "", new ReportParamsBuilder()
                            .put("seconfbufferetime", System.currentTimeMillis()).build());
                }
            });
            TVKLog.i(logTag, "secondbuffercheck, second buffer stop.");
            isLocalPlay = false;
        }

        @Override
        public long getDuration() {
            // Returns 0 when the player throws, so a report never fails on a missing duration.
            long duration = 0;
            try {
                duration = playerCore.getDuration2();
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
            return duration;
        }

        @Override
        public long getCurrentPosition() {
            // Returns 0 when the player throws, matching getDuration above.
            long currentPosition = 0;
            try {
                currentPosition = playerCore.getCurrentPosition();
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
            return currentPosition;
        }
    };

    private PlayTimeTracker.RatioListener secondBufferTimerListener = new PlayTimeTracker.RatioListener() {
        @Override
        public void onRatio(int percent) {
            TVKLog.i(logTag, "secondbufferTimer, percent:" + percent);
            // Message 900010 is sent only when both hold: the percent is at or above the
            // configured threshold, and the network check is enabled. With a threshold of 50, a
            // value of 60 sends it. Every report at or above the threshold sends it again.
            if (percent >= TVKMediaPlayerConfig.PlayerConfig.secondbuffer_time_percent.getValue().intValue()
                    && TVKMediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue().booleanValue()) {
                ExecutorUtils.sendMessage(handler,
                        900010, 0, 0, 0);
            }
        }
    };

    public MediaPlayerManager(Context context, ITVKVideoViewBase view) {
        // Replaces the field's initial tag with a random suffix, so log lines from several
        // managers alive at once can be told apart.
        logTag = "MediaPlayerMgr" + new Random().nextInt();
        TVKLog.i(logTag, "Create TVKMediaPlayerManagerNew, version: "
                + PlayerBaseInfo.getPlayerVersion());
        // State fields are reset here as well as in their initializers. Manager and host states
        // start at 100001, and ad states at 200001.
        mgrState = 100001;
        preAdState = 200001;
        midAdState = 200001;
        postAdState = 200001;
        hostState = 100001;

        // Keeps the application context, so the caller's possibly short-lived context is not
        // retained by this manager.
        this.context = context.getApplicationContext();
        userInfo = new TVKUserInfo();
        playerListener = new PlayerEventListener();
        codeFormatter = new PlayerCodeNames();
        // 输出view初始化
        if (view != null && view instanceof TVKPlayerVideoView) {
            videoView = (TVKPlayerVideoView) view;
        } else {
            videoView = null;
        }
        if (videoView != null) {
            videoView.addViewCallBack(videoViewCallBack);
        }
        qualityReport = new TVKPlayerQualityReport(
                this.context.getApplicationContext());
        // 插件管理类初始化
        pluginManager = new PluginEventDispatcher();
        ReportOption feitianPlugin = ReportFactoryProvider.createPrivateReportFactory()
                .createReportOption(this.context.getApplicationContext(),
                        "feitian_report");
        // A report is added only when the factory returns one. The cast requires the returned
        // report to implement PluginEventListener, or it throws ClassCastException.
        if (null != feitianPlugin && null != pluginManager) {
            pluginManager.addListener((PluginEventListener) feitianPlugin);
        }
        ReportOption privatePlugin = ReportFactoryProvider.createPrivateReportFactory()
                .createReportOption(this.context.getApplicationContext(),
                        "private_report");
        if (null != privatePlugin && null != pluginManager) {
            pluginManager.addListener((PluginEventListener) privatePlugin);
        }
        // 注册网络监听
        try {
            registerNetworkReceiver();
        } catch (Throwable e) {
            TVKLog.i(logTag, "registerNetworkStateListener Exception, "
                    + e.toString());
        }
        // 后台线程初始化设备信息
        ExecutorUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                DeviceInfoUtils.initDeviceInfo(MediaPlayerManager.this.context);
            }
        });
        initPlayerBaseListeners();
    }

    private boolean loopBack = false;

    private String audioCodecInfo = "";

    private long breakPosition = 0L;

    private volatile int mgrState2 = 100001;

    @Override
    public int captureImageInTime(int width,int height){
      // Checked exceptions below are passed on without being declared.
      try {
        int ret = -1;
        if(!AuthChecker.isAuthorized()) 
        {
            TVKLog.error(this.logTag,"captureImageInTime fail, because unAuthorized or authorized failed!");
            throw new IllegalAccessException("captureImageInTime fail, because unAuthorized or authorized failed!");
        }
        if ((this.playerListener == null) || !this.playerListener.hasCaptureImageListener())
        {
          TVKLog.info(this.logTag, "CaptureImageInTime, mOnCaptureImageListener is null");
          throw new IllegalArgumentException("listener is null");
        }
        if ((width < 0) || (height < 0))
        {
          TVKLog.info(this.logTag, "CaptureImageInTime, path is empty or null");
          throw new IllegalArgumentException("path is empty or null");
        }
        if ((this.preAdState == 200005) || (this.preAdState == 200004))
        {
          if (this.preAdController == null)
          {
            TVKLog.error(this.logTag, "CaptureImageInTime, pre ad is null");
            return -1;
          }
          ret = this.preAdController.captureImageInTime(width,height);
          return ret;
        }
        if (this.midAdState == 200005)
        {
          if (this.midAdController == null)
          {
            TVKLog.error(this.logTag, "CaptureImageInTime, mid ad is null");
            return -1;
          }
          ret = this.midAdController.captureImageInTime(width,height);
          return ret;
        }
        if (this.postAdState == 200005)
        {
          if (this.adController == null)
          {
            TVKLog.error(this.logTag, "CaptureImageInTime, postroll is null");
            return -1;
          }
          ret = this.adController.captureImageInTime(width,height);
          return ret;
        }
        if (this.mgrState != 100006)
        {
          TVKLog.info(this.logTag, "CaptureImageInTime, mediaplayer is not running, mgrState: " + this.mgrState);
          throw new IllegalStateException("mediaplayer is not running");
        }
        long l = getCurrentPosition();
        TVKLog.info(this.logTag, "CaptureImageInTime, width:" + width +
                " height:" + height + " position: " + l);
  
        try
        {
          if (width <= 0 || height <= 0)
          {
            width = getVideoWidth();
            height = getVideoHeight();
          } 
          ret = this.playerCore.open(this.captureUrl, this.captureFormat,width,height,
                  TVKMediaPlayerConfig.PlayerConfig.post_seek_search_range.getValue().intValue(),
                  TVKMediaPlayerConfig.PlayerConfig.enable_hls_cap_seek_inter.getValue().intValue(),
                  TVKMediaPlayerConfig.PlayerConfig.hls_cap_seek_max_time.getValue().intValue());
          if (ret < 0) {
            throw new IllegalAccessException("Create capture image class failed");
          }
        }
        catch (Exception localException)
        {
          throw new IllegalAccessException("capture create failed: " + localException.toString());
        }
        
        return ret;
      } catch (Throwable thrown) {
        throw rethrowUnchecked(thrown);
      }
    }

    @Override
    public long getAdCurrentPosition() {
        long l = -1;
        if ((this.preAdState == 200005) && (this.preAdController != null)) {
          l = this.preAdController.getBufferPosition();
        }
        if (this.midAdState == 200005) {
          if (this.midAdController != null) {
            l = this.midAdController.getAdPosition();
          }
        } else if (this.postAdState == 200005) {
          if (this.adController != null) {
            l = this.adController.getPosition();
          }
        }
        return l;
    }

    @Override
    public int getBufferPercent() {
        if (this.isPlayingAd) {
          return this.bufferPercent;
        }
        if ((this.mgrState == 100001) || (this.mgrState == 100002) || (this.mgrState == 100003)
                || (this.mgrState == 100004) || (this.mgrState == 100007)) {
          this.bufferPercent = 0;
          return 0;
        }
        if (4 == this.playerVideoInfo.getPlayType())
        {
          this.bufferPercent = 100;
          return 100;
        }
        int i;
        if ((1 != this.playerVideoInfo.getPlayType()) && (5 != this.playerVideoInfo.getPlayType()))
        {
          if ((this.playManager != null) && (this.playManager.getDWType() == 3))
          {
            try
            {
              this.bufferPercent = this.playerCore.getStatus();
            }
            catch (TVKPlayerException localTVKPlayerException2)
            {
              TVKLog.printException(this.logTag, localTVKPlayerException2);
            }
            return this.bufferPercent;
          }
          long l1 = 0L;
          long l2 = 0L;
          if (this.playManager != null)
          {
            l2 = this.playManager.getCurrentOffset(this.playId);
            l1 = this.playManager.getTotalOffset(this.playId);
          }
          if (l1 <= 0L)
          {
            TVKLog.error(this.logTag, "getBufferPercent, error, current: " + l2 + " total:" + l1);
            return this.bufferPercent = 0;
          }
          i = (int)(100L * l2 / l1);
          if ((i < 0) || (i > 100)) {
            i = 0;
          }
          this.bufferPercent = i;
          return this.bufferPercent;
        }
        else {
            try
            {
              this.bufferPercent = this.playerCore.getStatus();
            }
            catch (TVKPlayerException localTVKPlayerException1)
            {
              TVKLog.printException(this.logTag, localTVKPlayerException1);
            }
        }
        return this.bufferPercent;
    }

    @Override
    public long getCurrentPosition() {
        long l1 = 0L;
        if ((this.isPlayingAd) || (this.mgrState == 100012))
        {
          if (this.bufferEndTime >= 0L) {
            l1 = this.bufferEndTime;
          }
          return l1;
         }
        long l3;
        if ((this.mgrState == 100003) && (this.midAdMode == 0) && (this.midAdState != 200001)
                && (this.midAdState != 200006))
        {
          l3 = this.breakPosition;
          return l3;
        }
        long l2;
        if ((this.mgrState == 100001) || (this.mgrState == 100002) || (this.mgrState == 100003)
                || (this.mgrState == 100004))
        {
          l2 = this.startPosition;
          return l2;
         }
        long value = 0L;
        try
        {
          value = this.playerCore.getCurrentPosition();
        }
        catch (Exception localException)
        {
          TVKLog.error(this.logTag, localException.toString());
        }
        if (value < 0L) {
          value = this.bufferStartTime;
        }
          return value;
    }

    @Override
    public int getDownloadSpeed(int paramInt) {
        if ((this.playerVideoInfo == null) || (this.playManager == null)) {
            return 0;
        }
        if (1 == this.playerVideoInfo.getPlayType()) {
          if (this.livePlayId != -1) {
              return this.playManager.GetDownloadSpeed(this.livePlayId, paramInt);
          }
        } else {
          if (this.playId != -1) {
            return this.playManager.GetDownloadSpeed(this.playId, paramInt);
          }
        }
        return 0;
    }

    @Override
    public long getDuration() {
        long l = 0L;
        try
        {
          if (this.duration > 0L)
          {
            l = this.duration;
          }
          else
          {
            l = this.playerCore.getDuration2();
            if ((l <= 0L) && (this.netVideoInfo != null) && ((this.mgrState == 100005) || (this.mgrState == 100006)
                    || (this.mgrState == 100004)) && (this.playerVideoInfo != null)
                    && ((2 == this.playerVideoInfo.getPlayType()) || (3 == this.playerVideoInfo.getPlayType())))
            {
              l = this.netVideoInfo.getDuration() * 1000L;
            }
            if ((this.netVideoInfo != null) && (this.netVideoInfo.getPrePlayTime() > 0L)
                    && (8 == this.netVideoInfo.getSt()))
            {
              l = this.netVideoInfo.getDuration() * 1000L;
            }
          }
        }
        catch (Exception localException)
        {
          TVKLog.error(this.logTag, localException.toString());
        }
        this.duration = l;
        return this.duration;
    }

    @Override
    public String getHlsTagInfo(String paramString) {
        String str = "";
        try {
            str = this.playerCore.getPlayUrl(paramString);
        } catch (TVKPlayerException localTVKPlayerException) {
            TVKLog.printException(this.logTag, localTVKPlayerException);
        }
        return str;
    }

    @Override
    public boolean getOutputMute() {
        boolean bool;
        try
        {
          bool = this.playerCore.isCompleted();
          if (bool) {
            return true;
          }
        }
        catch (TVKPlayerException localTVKPlayerException)
        {
          TVKLog.printException(this.logTag, localTVKPlayerException);
          return this.outputMute;
        }
        return false;
    }

    @Override
    public long getPlayedTime() {
        if ((this.playerVideoInfo != null) && (this.adSkipCount > 0)) {
          return this.adSkipCount;
        }
        return 0L;
    }

    @Override
    public ITVKPlayerProcess getProcess() {
        return this.playerCore.getPlayerProcess();
    }

    @Override
    public String getStreamDumpInfo() {
        String str = null;
        try {
            str = this.playerCore.getCurrentUrl();
        } catch (TVKPlayerException localTVKPlayerException) {
            TVKLog.printException(this.logTag, localTVKPlayerException);
        }
        if (TextUtils.isEmpty(str)) {
            return this.audioCodecInfo;
        }
        return str;
    }

    
    @Override
    public int getVideoHeight() {
        return this.playerCore.getVideoHeight();
    }

    @Override
    public int getVideoRotation() {
        try
        {
          int i = this.playerCore.getVideoRotation();
          return i;
        }
        catch (TVKPlayerException localTVKPlayerException)
        {
          TVKLog.printException(this.logTag, localTVKPlayerException);
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return this.playerCore.getVideoWidth();
    }

    
    @Override
    public boolean isADRunning() {
        return (this.preAdState == 200005) || (this.postAdState == 200005)
                || (this.midAdState == 200005);
    }

    
    @Override
    public boolean isAdMidPagePresent() {
        if (((this.preAdState == 200005) || (this.preAdState == 200004))
                && (this.preAdController != null)) {
          return this.preAdController.isPlaying();
        }
        if (((this.midAdState == 200005) || (this.midAdState == 200004))
                && (this.midAdController != null)) {
          return this.midAdController.isPlaying();
        }
        if (((this.postAdState == 200005) || (this.postAdState == 200004))
                && (this.adController != null)) {
          return this.adController.isPlaying();
        }
        if (this.adMgr != null) {
          return this.adMgr.isAdPlaying();
        }
        return false;
    }

    
    @Override
    public boolean isContinuePlaying() {
        boolean bool2 = (this.mgrState == 100012) || (this.continuePlayingFlag);
        if (((this.preAdController == null) || (!this.preAdController.isShowing())) && ((this.midAdController == null)
                || (!this.midAdController.isFinished())) && ((this.adController == null)
                || (!this.adController.isShowing()))) {
            return bool2;
        }
        return true;
    }

    
    @Override
    public boolean isLoopBack() {
        return this.loopBack;
    }

    @Override
    public boolean isNeedPlayPostRollAd() {
        if ((this.postAdState == 200003) || (this.postAdState == 200004)
                || (this.postAdState == 200005)) {
          return true;
        }
        return false;
    }

    @Override
    public boolean isPausing() {
        if (this.preAdState == 200005) {
          if ((this.preAdController != null) && (this.preAdController.isSkippable())) {
            return true;
          }
          return false;
        }
        if (this.preAdState == 200004) {
          return true;
        }
        if (this.midAdState == 200005) {
          if ((this.midAdController != null) && (this.midAdController.isPaused())) {
            return true;
          }
          return false;
        }
        if (this.postAdState == 200005) {
          if ((this.adController != null) && (this.adController.isSkippable())) {
            return true;
          }
          return false;
        }
        if (this.postAdState == 200004) {
          return true;
        }
        if (this.mgrState != 100006) {
          return false;
        }
        try
        {
          boolean bool = this.playerCore.isPrepared();
          return bool;
        }
        catch (TVKPlayerException localTVKPlayerException)
        {
          TVKLog.printException(this.logTag, localTVKPlayerException);
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        boolean bool1 = false;
        try
        {
          if ((this.preAdState != 200001) && (this.preAdState != 200006))
          {
            if ((this.preAdController != null) && (this.preAdController.isLive())) {
              bool1 = true;
            }
            return bool1;
          }
          if (this.midAdState == 200005)
          {
            if ((this.midAdController != null) && (this.midAdController.isShowing())) {
              bool1 = true;
            }
            return bool1;
          }
          if (this.postAdState == 200005)
          {
            if ((this.adController != null) && (this.adController.isLive())) {
              bool1 = true;
            }
            return bool1;
          }
        }
        catch (Throwable localThrowable)
        {
          TVKLog.printException(this.logTag, localThrowable);
        }
        if (this.mgrState != 100006) {
          return false;
        }
        try
        {
          bool1 = this.playerCore.isPlaying2();
        }
        catch (Exception localException)
        {
          TVKLog.error(this.logTag, localException.toString());
        }
        return bool1;
    }

    
    @Override
    public boolean isPlayingAD() {
        if (((this.preAdState == 200001) || (this.preAdState == 200006)) && (this.postAdState != 200005)) {
          return this.midAdState == 200005;
        }
        return true;
    }

    
    @Override
    public void onClickPause(ViewGroup paramViewGroup) {
        try
        {
          TVKLog.info(this.logTag, "OnClickPause");
          this.playerCore.pause2();
          if (this.isInnerSwitchDef)
          {
            this.mgrState2 = 100006;
            this.currentMsgWhat = ERROR_UNKNOWN;
          }
          notifyPlugin(104, 0, 0, "", null);
          if ((this.preAdState == 200005) || (this.preAdState == 200002) || (this.preAdState == 200003)
                  || (this.preAdState == 200004) || (this.midAdState == 200004) || (this.midAdState == 200005)
                  || (this.postAdState == 200005))
          {
            TVKLog.error(this.logTag, "OnClickPause, state is error, preAd: " + this.preAdState
                            + ", midAd: " + this.midAdState + ", postrallAd: " + this.postAdState);
            return;
          }
          if ((this.playerVideoInfo != null) && ("gaotie_LAN".equals(this.playerVideoInfo.getConfigMapValue("playmode", ""))))
          {
            TVKLog.error(this.logTag, "OnClickPause, gaotie LAN, return");
            return;
          }
          if (this.playerVideoInfo != null) {
            this.playerVideoInfo.setVideoDuration(this.duration);
          }
          if ((this.adMgr != null) && (this.playerVideoInfo != null)) {
            this.adMgr.setVideoInfo(this.playerVideoInfo);
          }
          notifyPlugin(116, 0, 0, "", paramViewGroup);
        }
        catch (Exception localException)
        {
          TVKLog.debug(this.logTag, "Pause, Exception happened: " + localException.toString());
        } 
    }

    
    @Override
    public boolean onKeyEvent(KeyEvent paramKeyEvent) {
        TVKLog.info(this.logTag, "onKeyEvent");
        if ((this.preAdController != null) && (this.preAdState != 200001) && (this.preAdState != 200006)) {
          return this.preAdController.onKey(paramKeyEvent);
        }
        if ((this.midAdController != null) && (this.midAdState == 200005)) {
            return this.midAdController.handleKeyEvent(paramKeyEvent);
        }
        if ((this.adController != null) && (this.postAdState == 200005)) {
        return this.adController.onKey(paramKeyEvent);
        }
        if (this.adMgr != null) {
            return this.adMgr.onKeyEvent(paramKeyEvent);
        }
       return false;
    }

    
    @Override
    public void onRealTimeInfoChange(int what, Object value)
    {
      if (this.mExtraObjects == null) {
        this.mExtraObjects = new SparseArray<>();
      }
      this.mExtraObjects.put(what, value);
      switch (what)
      {
      case 1: 
        TVKLog.info(this.logTag, "onRealTimeInfoChange, PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD, mIDownloadProxy is null: " +
          (this.playManager == null) + ", value is : " + (value == null));
        if (this.playManager != null)
        {
          if ((value == null) || (!(value instanceof Integer))) {
            throw new IllegalArgumentException("value is null or not Integer");
          }
          TVKLog.info(this.logTag, "onRealTimeInfoChange, PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD, value is: " +
            ((Integer)value).intValue() + ", dwID: " + this.playId);
          if (((Integer)value).intValue() == 0) {
            this.playManager.setPlayingState(this.playId, 101);
          } else if (((Integer)value).intValue() == 1) {
            this.playManager.setPlayingState(this.playId, 100);
          }
        }
        break;
      case 4: 
        if ((value == null) || (!(value instanceof Boolean))) {
          throw new IllegalArgumentException("value is null or not Boolean");
        }
        setAdsPaused(((Boolean)value).booleanValue());
        break;
      case 5: 
        if ((value == null) || (!(value instanceof Map))) {
          throw new IllegalArgumentException("value is null or not Map");
        }
        dispatchToAds((Map)value);
        break;
      case 6: 
        if ((value == null) || (!(value instanceof Map))) {
          throw new IllegalArgumentException("value is null or not Map");
        }
        setStartAndEndPositions((Map)value);
        break;
      case 3: 
        if ((value == null) || (!(value instanceof Map))) {
          throw new IllegalArgumentException("value is null or not Map<String, String>");
        }
        updateAdRequestParams((Map)value);
        break;
      case 2: 
        if ((value == null) || (!(value instanceof Integer))) {
          throw new IllegalArgumentException("value is null or not Integer");
        }
        reportSceneEvent(((Integer)value).intValue());
      }
    }

    
    @Override
    public void onSkipAdResult(boolean paramBoolean) {
        TVKLog.info(this.logTag, "OnSkipAdResult, isSucceed: " + paramBoolean);
        TVKMediaPlayerConfig.AdConfig config = null;
        if (paramBoolean)
        {
            config = ConfigUpdater.getAdConfig(this.playerVideoInfo == null ? "" : this.playerVideoInfo.getCid());
            if (config == null)
            {
                TVKLog.info(this.logTag, "onSkipAdClicked, config is null ");
                return;
            }
            if ((200006 != this.preAdState) && (200001 != this.preAdState)) {
                try
                {
                    if (this.preAdController != null)
                    {
                        if ((this.preAdController.isPaused()) && (config.isSpecielDealForSkipWarner)) {
                            this.preAdController.initialize();
                        } else {
                            this.preAdController.hide();
                            this.preAdController.pause();
                            this.preAdController = null;
                            this.preAdState = 200006;
                            if (this.videoView != null) {
                                this.videoView.setPostProcessingModel(this.errorRetryCount);
                            }
                            notifyAdStateChanged(false);
                        }
                    }
                    else
                    {
                        this.preAdState = 200006;
                        notifyAdStateChanged(false);
                    }
                }
                catch (Exception localException2)
                {
                    TVKLog.printException(this.logTag, localException2);
                }
            }
            else if ((200005 == this.midAdState) || (200004 == this.midAdState))
            {
                try
                {
                    this.midAdState = 200006;
                    this.isLoopingPlayback = false;
                    this.midAdSubState = 200001;
                    if (this.midAdController != null)
                    {
                        if ((this.midAdController.isLandscape()) && (config.isSpecielDealForSkipWarner))
                        {
                            this.midAdController.start();
                        }
                        else
                        {
                            this.midAdController.show();
                            this.midAdController.resume();
                            this.midAdController = null;
                            if (this.videoView != null) {
                                this.videoView.setPostProcessingModel(this.errorRetryCount);
                            }
                            try
                            {
                                this.playerCore.start();
                            }
                            catch (Exception localException1)
                            {
                                TVKLog.printException(this.logTag, localException1);
                            }
                        }
                    }
                    else {
                        try
                        {
                            this.playerCore.start();
                        }
                        catch (Exception localException3)
                        {
                            TVKLog.printException(this.logTag, localException3);
                        }
                    }
                    notifyPlugin(5402, 0, 0, "", null);
                }
                catch (Exception localException4)
                {
                    TVKLog.printException(this.logTag, localException4);
                }
            }
            else if ((200006 != this.postAdState) && (200001 != this.postAdState))
            {
                try
                {
                    if (this.adController != null)
                    {
                        if ((this.adController.isPaused()) && (config.isSpecielDealForSkipWarner)) {
                            this.adController.stopAd();
                        } else {
                            this.adController.clear();
                            this.adController.resumeAd();
                            this.adController = null;
                            this.postAdState = 200006;
                            stopPostRollAd();
                        }
                    }
                    else
                    {
                        this.postAdState = 200006;
                        stopPostRollAd();
                    }
                    return;
                }
                catch (Exception localException5)
                {
                    TVKLog.printException(this.logTag, localException5);
                }
            }
            else
            {
                TVKLog.error(this.logTag, "OnSkipAdResult, state error, preAd: " +
                        this.preAdState + ", postrollAd: " + this.postAdState);
                return;
            }
        }
        else if ((200006 != this.preAdState) && (200001 != this.preAdState))
        {
            if (this.preAdController != null) {
                this.preAdController.initialize();
            }
        }
        else if ((200005 != this.midAdState) && (200004 != this.midAdState))
        {
            if ((200006 != this.postAdState) && (200001 != this.postAdState))
            {
                if (this.adController != null) {
                    this.adController.stopAd();
                }
            }
            else {
                TVKLog.error(this.logTag, "OnSkipAdResult, state error, preAd: " +
                        this.preAdState + ", postrollAd: " + this.postAdState);
                return;
           }
        }
        else if (this.midAdController != null) {
            this.midAdController.start();
        }
    }

    @Override
    public boolean onTouchEvent(View paramView, MotionEvent paramMotionEvent) {
        if ((this.adMgr != null) && (this.adMgr.onTouchEvent(paramView, paramMotionEvent))) {
          return true;
        }
        notifyPlugin(5100, 0, 0, "", paramMotionEvent);
        return false;
      }

    public MediaPlayerManager()
    {
        containerView = null;
        mgrState = 100001;
        mSeekCurrentPos = 0L;
        isPlayingAd = false;
        continuePlayingFlag = false;
        mgrState2 = 100001;
        currentMsgWhat = DEFAULT_MODE;
        playUrl = null;
        backupUrls = null;
        extraParams = null;
        proxyParams = null;
        playerVideoInfo = null;
        pendingVideoInfo = null;
        userInfo = null;
        playId = -1;
        playManager = null;
        isPreparedDownload = false;
        downloadReport = null;
        reportPlugin = null;
        adReported = false;
        definition = "";
        startPosition = 0L;
        endPosition = 0L;
        mIsLoopback = false;
        mVolumde = 1F;
        mIsOfflinePlay = false;
        mIsLiveBackPlay = false;
        mAutoPlay = true;
        mIsOfflinePlay2 = false;
        mIsInnnerSwitchDef = false;
        isDefinitionSwitched = false;
        mTrackingId = null;
        mAudioStartPos = 0L;
        handlerThread = null;
        logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
        preAdState = 200001;
        postAdState = 200001;
        midAdState = 200001;
        loopAdState = 200001;
    }

    @Override
    public synchronized void openMediaPlayer(Context context, TVKUserInfo tvkuserinfo, TVKPlayerVideoInfo tvkplayervideoinfo, String s, long l1, long l2)
    {
        // The authorization check comes before the state check, so an unauthorized call reports
        // 111005 whatever the state.
        if(!AuthChecker.isAuthorized())
        {
            TVKLog.error(logTag, "OpenMediaPlayer fail, because unAuthorized or authorized failed!");
            notifyError(200, 111005, 0, 0, "", null);
            return;
        }
        // Only the initial state 100001 is accepted, and a successful open moves to 100002 below.
        // A second open without a state reset fails with 111003 before anything is changed.
        if(mgrState != 100001)
        {
            TVKLog.error(logTag, (new StringBuilder()).append("OpenMediaPlayer, state error: ").append(mgrState).toString());
            notifyError(200, 111003, 0, 0, "", null);
            return;
        }
        // Only the application context is kept. A null context leaves mContext as it was, and the
        // validity check below then sees that value.
        if(context != null)
            context = context.getApplicationContext();
        PlayerInfoDumper.dumpVideoInfo(tvkplayervideoinfo);
        if(tvkplayervideoinfo != null)
            PlayParamMerger.mergeParams(tvkplayervideoinfo.getConfigMap(), tvkplayervideoinfo.getExtraRequestParamsMap());
        // For live play (type 1) a live_playbacktime config value replaces any playbacktime
        // already in the extra request params. The config key is then removed, so a later open
        // does not apply it again.
        if(tvkplayervideoinfo != null && tvkplayervideoinfo.getPlayType() == 1 && tvkplayervideoinfo.configMapContainsKey("live_playbacktime"))
        {
            tvkplayervideoinfo.getExtraRequestParamsMap().remove("playbacktime");
            String s1 = tvkplayervideoinfo.getConfigMapValue("live_playbacktime", "");
            // Millisecond values are converted to seconds
            if(s1.length() > 10)
                s1 = String.valueOf(Long.parseLong(s1) / 1000L);
            TVKLog.debug(logTag, (new StringBuilder()).append("configMap playBackTime ==").append(s1).toString());
            tvkplayervideoinfo.addExtraRequestParamsMap("playbacktime", s1);
            tvkplayervideoinfo.removeConfigMap("live_playbacktime");
        }
        // Must run before the check below, which fails with 111002 when mHandler is still null.
        initMessageHandler();
        if(tvkuserinfo != null)
            extraParams = tvkuserinfo.getCdnHttpHeader();
        if(!PlayerLogicUtils.checkVideoInfo(context, tvkplayervideoinfo) || handler == null || playerListener == null || !playerListener.isAvailable())
        {
            TVKLog.error(logTag, "OpenMediaPlayer fail, because param is invalid!");
            notifyError(200, 111002, 0, 0, "", null);
            return;
        }
        // A negative start is clamped to 0. An end of 0 or less means no end position, e.g. l1 =
        // -500 and l2 = -1 give start 0 and end 0.
        long l3 = l1;
        if(l3 <= 0L)
            l3 = 0L;
        startPosition = l3;
        mAudioStartPos = startPosition;
        if(l2 > 0L)
            l3 = l2;
        else
            l3 = 0L;
        endPosition = l3;
        playerVideoInfo = tvkplayervideoinfo;
        // A null user info is replaced by an empty one, because later steps such as the open log
        // call methods on mUserInfo unconditionally.
        userInfo = tvkuserinfo != null ? tvkuserinfo : new TVKUserInfo();
        initPlugins(tvkplayervideoinfo);
        // The download report plugin is created once per manager and never for mIsOfflinePlay2 or
        // an inner definition switch. Its speed source reads getDownloadSpeed(2) on demand.
        if(downloadReport == null && !mIsOfflinePlay2 && !mIsInnnerSwitchDef && pluginManager != null)
        {
            downloadReport = ReportFactoryProvider.createDefaultFactory().createPlayReport(context, null);
            if(downloadReport != null)
            {
                ((PlayReport)downloadReport).setSpeedSource(new PlayReport.SpeedSource() {

                    @Override
                    public int getDownSpeed()
                    {
                        return MediaPlayerManager.this.getDownloadSpeed(2);
                    }
                });
                pluginManager.addListener(downloadReport);
            }
        }
        // The report command depends on play type, and play types not listed leave mReportPlugin
        // null.
        if(reportPlugin == null && !mIsOfflinePlay2 && !mIsInnnerSwitchDef && pluginManager != null)
        {
            int i = playerVideoInfo.getPlayType();
            switch(i)
            {
            case 2:
            case 3:
            case 4:
            case 5:
                reportPlugin = ReportFactoryProvider.createBossFactory().createBossCmdReport(context, "boss_cmd_vod");
                break;

            case 1:
                reportPlugin = ReportFactoryProvider.createBossFactory().createBossCmdReport(context, "boss_cmd_live");
                break;

            case 8:
                reportPlugin = ReportFactoryProvider.createBossFactory().createBossCmdReport(context, "boss_cmd_loop");
                break;
            }
            pluginManager.addListener(reportPlugin);
        }
        boolean flag;
        // Offline play and inner definition switch are reported with this flag set. The returned
        // id is handed to prepareOpen at the end.
        if(mIsOfflinePlay2 || mIsInnnerSwitchDef)
            flag = true;
        else
            flag = false;
        int i;
        final String playReportId = reportPlayStart(flag, l1, userInfo, playerVideoInfo);
        String s2 = definition = TVKPlayerStrategy.getPlayerDef(context, tvkplayervideoinfo, s);
        mIsOfflinePlay = false;
        isPreparedDownload = false;
        mHostState = 100001;
        extraParams = null;
        // This runs after the report plugins were set up, so it only suppresses them on a later
        // open.
        if(!mIsOfflinePlay2 && mIsInnnerSwitchDef && adReported)
            mIsOfflinePlay2 = true;
        if(videoView != null)
        {
            videoView.addViewCallBack(videoViewCallBack);
            // keep_last_frame is compared case-insensitively with "true"; any other value leaves
            // the view as is.
            if("true".equalsIgnoreCase(playerVideoInfo.getConfigMapValue("keep_last_frame", "")) && videoView != null)
                videoView.resetView(true);
        }
        // An empty cid falls back to the vid, so reports always carry a cid.
        if(TextUtils.isEmpty(playerVideoInfo.getCid()))
            playerVideoInfo.setCid(playerVideoInfo.getVid());
        fillQualityReport(qualityReport, userInfo, playerVideoInfo, "");
        // Play type 8 starts each open with an empty video info cache, created on first use. Other
        // types leave the cache untouched.
        if(playerVideoInfo.getPlayType() == 8)
            if(videoInfoCache != null)
                videoInfoCache.clear();
            else
                videoInfoCache = new HashMap<>();
        // play_window maps hot_video to 1, mini_video to 2 and anything else to 0. The same value
        // is sent to plugins as hotvideoflag.
        if("hot_video".equalsIgnoreCase(tvkplayervideoinfo.getConfigMapValue("play_window", "")))
            i = 1;
        else
        if("mini_video".equalsIgnoreCase(tvkplayervideoinfo.getConfigMapValue("play_window", "")))
            i = 2;
        else
            i = 0;
        qualityReport.setHotPlayFlag(i);
        // Pre, mid and post ad states go back to 200001 for each open; loopAdState is not reset
        // here.
        preAdState = 200001;
        midAdState = 200001;
        postAdState = 200001;
        mgrState = 100002;
        // The ad manager is created once and reused. On reuse only video info, user info and the
        // definition are refreshed, and the listener registration stays as it was.
        if(adMgr == null)
        {
            adMgr = AdFactory.createAdMgr(context, (ITVKVideoViewBase)videoView);
            if(adMgr != null)
            {
                adMgr.setAdListener(adMgrListener);
                pluginManager.addListener((PluginEventListener)adMgr);
                adMgr.setVideoParams(playerVideoInfo, definition, userInfo);
            }
        } else
        {
            adMgr.setVideoInfo(playerVideoInfo);
            adMgr.setUserInfo(userInfo);
            adMgr.setVideoId(definition);
        }
        // startposition is the raw l1 in whole seconds, not the clamped start, e.g. 90500 ms gives
        // 90.
        notifyPlugin(5, 0, 0, definition, (new ReportParamsBuilder()).put("DolbyToAAC", Boolean.valueOf(isDefinitionSwitched)).put("hotvideoflag", Integer.valueOf(i)).put("startposition", Long.valueOf(l1 / 1000L)).build());
        // The login cookie is never logged, only "***" when it is present.
        TVKLog.info(logTag, (new StringBuilder()).append("OpenMediaPlayer, vid: ").append(playerVideoInfo.getVid()).append(" lastDef: ").append(s2).append(" startpos: ").append(l1).append(" endpos: ").append(l2).append(" vip: ").append(userInfo.isVip()).append(", upc: ").append(TVKCommParams.upc).append(",cookie:").append(TextUtils.isEmpty(userInfo.getLoginCookie()) ? "" : "***").append(", uin: ").append(userInfo.getUin()).toString());
        // When early push is enabled, the play manager is told playback is active before the video
        // info request starts.
        if(TVKMediaPlayerConfig.PlayerConfig.early_push_enable.getValue().booleanValue())
        {
            Map<String, Object> hashmap = new HashMap<>();
            hashmap.put("is_playing", String.valueOf(1));
            TVKFactoryManager.getPlayManager().setUserData(hashmap);
        }
        mTrackingId = playerVideoInfo.getConfigMapValue("track", "");
        PlayerLogicUtils.applyAudioTrack(playerVideoInfo, mTrackingId, startPosition);
        // With cgi_in_uithread the request runs synchronously on the calling thread while this
        // method still holds the lock. Otherwise it is posted to mHandler and runs after open
        // returns.
        if(TVKMediaPlayerConfig.PlayerConfig.cgi_in_uithread.getValue().booleanValue())
            onCgiUrlReceived(playReportId);
        else
            handler.post(new Runnable() {

                @Override
                public void run()
                {
                    onCgiUrlReceived(playReportId);
                }
            });
    }

    @Override
    @TargetApi(12)
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor parcelfiledescriptor, long l1, long l2)
    {
        // A null descriptor is only logged; no error callback is raised.
        if(parcelfiledescriptor == null)
        {
            TVKLog.error(logTag, "openMediaPlayerByPfd, pfd is null");
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            TVKLog.error(logTag, (new StringBuilder()).append("Current API level ").append(Build.VERSION.SDK_INT).append(" doesn't support open by ParcelFileDescriptor").toString());
            return;
        }
        // detachFd hands ownership of the raw descriptor to this code, so closing the wrapper
        // afterwards does not close it. A close failure is only logged.
        int i = parcelfiledescriptor.detachFd();
        try
        {
            parcelfiledescriptor.close();
        }
        catch(Exception exception)
        {
            TVKLog.error(logTag, (new StringBuilder()).append("PFD close exception:").append(exception.getMessage()).toString());
        }
        // The descriptor number travels inside the URL, e.g. fd 57 gives "...#fd#57".
        String s = (new StringBuilder()).append("file://#tencent#video#file#provider#fd#").append(i).toString();
        TVKPlayerVideoInfo tvkplayervideoinfo = new TVKPlayerVideoInfo();
        tvkplayervideoinfo.addConfigMap("file_type", "3");
        openMediaPlayerByUrl(context, s, l1, l2, (Map<String, String>) null, null, tvkplayervideoinfo);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String s, long l1, long l2)
    {
        openMediaPlayerByUrl(context, s, l1, l2, null, null);
    }

    @Override
    public void pause()
    {
        TVKLog.info(logTag, "Pause");
        try
        {
            // Ad states are checked in the order pre, mid, post. The first match handles the call
            // and returns without touching the player core.
            if(preAdState == 200005 || preAdState == 200002 || preAdState == 200003 || preAdState == 200004)
            {
                if(preAdController == null)
                {
                    TVKLog.error(logTag, "Pause, state is error");
                    return;
                }
                preAdController.start();
                return;
            }
            if(midAdState == 200005)
            {
                if(midAdController == null)
                {
                    TVKLog.error(logTag, "Pause, mMidAdBase is null");
                    return;
                }
                midAdController.stop();
                return;
            }
            if(postAdState == 200005)
            {
                if(adController == null)
                {
                    TVKLog.error(logTag, "Pause, state is error");
                    return;
                }
                adController.pauseAd();
                return;
            }
        }
        catch(Exception exception)
        {
            TVKLog.printException(logTag, exception);
        }
        try
        {
            if(false)
                throw (TVKPlayerException)null;
            playerCore.pause2();
        }
        catch(TVKPlayerException tvkplayerexception)
        {
            TVKLog.printException(logTag, tvkplayerexception);
        }
        if(mIsInnnerSwitchDef)
        {
            mgrState2 = 100006;
            currentMsgWhat = ERROR_UNKNOWN;
        }
        // The play manager is only told about the state change when one is set.
        if(playManager != null)
            playManager.setPlayingState(playId, 5);
        notifyPlugin(104, 0, 0, "", null);
    }

    @Override
    public void pauseDownload()
    {
        TVKLog.info(logTag, "pauseDownload,network switch");
        // The proxy-side pause applies only when use_proxy is enabled.
        if(TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue() && TVKFactoryManager.getPlayManager() != null)
            TVKFactoryManager.getPlayManager().pauseDownloadOn3G();
        try
        {
            if(!TextUtils.isEmpty(playUrl) && !playUrl.startsWith("http://127.0.0.1"))
            {
                TVKLog.info(logTag, "no local proxy, so call player");
                playerCore.setOption("read_pack_pause", String.valueOf(false));
            }
            return;
        }
        catch(Exception exception)
        {
            TVKLog.printException(logTag, exception);
        }
    }

    @Override
    public synchronized void release()
    {
        TVKLog.info(logTag, "release!");
        // The player core is released before plugins get event 1000, and the plugin dispatcher is
        // cleared only at the end, so plugins still receive that event.
        releasePlayerCore();
        unregisterNetworkReceiver();
        notifyPlugin(1000, 0, 0, "", null);
        userInfoListener = null;
        if(proxyParams != null)
        {
            proxyParams.setPlayListener(null);
            proxyParams = null;
        }
        if(playerListener != null)
        {
            playerListener.release();
            playerListener = null;
        }
        if(containerView != null)
            containerView = null;
        // The ad manager is detached from plugin events and its listener cleared before stop(), so
        // anything stop() reports reaches no listener of this manager.
        if(adMgr != null)
        {
            if(pluginManager != null)
                pluginManager.removeListener((PluginEventListener)adMgr);
            adMgr.setAdListener((ITVKAdMgr.AdListener2)null);
            adMgr.stop();
            adMgr = null;
            adMgrListener = null;
        }
        // The handler thread is quit, but mHandler itself is not cleared here.
        if(handlerThread != null)
        {
            handlerThread.quit();
            handlerThread = null;
        }
        if(videoView != null)
        {
            videoView.removeViewCallBack(videoViewCallBack);
            videoView = null;
        }
        if(pluginManager != null)
        {
            pluginManager.clear();
            pluginManager = null;
        }
        context = null;
    }

    @Override
    public void removeAdMidPagePresent()
    {
        // Only the first ad found in state 200005 (pre, then mid, then post) is handled. adMgr is
        // the fallback when none is.
        if(preAdState == 200005 && preAdController != null)
        {
            preAdController.release();
            return;
        }
        if(midAdState == 200005 && midAdController != null)
        {
            midAdController.reset();
            return;
        }
        if(postAdState == 200005 && adController != null)
        {
            adController.onBack();
            return;
        }
        if(adMgr != null)
            adMgr.release();
    }

    @Override
    public void resumeDownload()
    {
        TVKLog.info(logTag, "resumeDownload,network switch");
        if(TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue() && TVKFactoryManager.getPlayManager() != null)
            TVKFactoryManager.getPlayManager().resumeDownloadOn3G();
        try
        {
            if(!TextUtils.isEmpty(playUrl) && !playUrl.startsWith("http://127.0.0.1"))
            {
                TVKLog.info(logTag, "no local proxy, so call player");
                playerCore.setOption("read_pack_pause", String.valueOf(true));
            }
            return;
        }
        catch(Exception exception)
        {
            TVKLog.printException(logTag, exception);
        }
    }

    @Override
    public void saveReport()
    {
        TVKLog.info(logTag, "saveReport");
        ReportParamsBuilder reportparamsbuilder = new ReportParamsBuilder();
        long l1 = getAdCurrentPosition();
        // A negative ad position means no ad played and the field is omitted, e.g. 2500 ms is
        // reported as 2.5.
        if(l1 >= 0L)
            reportparamsbuilder.put("adloadingplayduration", Float.valueOf((float)l1 / 1000F));
        notifyPlayManager(playManager, playId, 16, reportparamsbuilder.put("reason", Integer.valueOf(2)).put("currentposition", Long.valueOf(getCurrentPosition())).build());
        try
        {
            // Any failure while marking the quality report is swallowed so saveReport never throws
            // from it.
            if(qualityReport != null)
                qualityReport.markEventTime();
            return;
        }
        catch(Throwable throwable) { }
    }

    @Override
    public void seekForLive(long l1)
    {
        TVKLog.info(logTag, (new StringBuilder()).append("positionMilSec  == ").append(l1).toString());
        // Zero is ignored.
        if(l1 == 0L)
            return;
        // Live seek is accepted only in states 100005, 100006 and 100012.
        if(mgrState != 100006 && 100005 != mgrState && mgrState != 100012)
        {
            TVKLog.error(logTag, (new StringBuilder()).append("SeekForLive, state error: ").append(mgrState).toString());
            return;
        }
        if(playerVideoInfo == null || playerVideoInfo.getPlayType() != 1)
            return;
        String s = playerVideoInfo.getExtraRequestParamValue("playbacktime", null);
        // A playbacktime already present turns off the first-seek path, so the seek uses the URL
        // path below.
        if(s != null)
        {
            TVKLog.info(logTag, "seekForLive playbacktime for out");
            mAutoPlay = false;
        }
        // The first seek goes through a new video info request with playbacktime set. mAutoPlay is
        // then cleared so later seeks rewrite the stream URLs directly.
        if(mAutoPlay)
        {
            mIsLiveBackPlay = true;
            // More than 10 digits means milliseconds, e.g. 1500000000000 becomes 1500000000.
            if(String.valueOf(l1).length() > 10)
                l1 /= 1000L;
            playerVideoInfo.addExtraRequestParamsMap("playbacktime", String.valueOf(l1));
            TVKLog.info(logTag, (new StringBuilder()).append("seekForLive CGI to back play: ").append(playerVideoInfo.getExtraRequestParamValue("playbacktime", "")).toString());
            switchUrl(null, playerVideoInfo);
            mAutoPlay = false;
            return;
        }
        // -1 means return to normal live: playbacktime is dropped and the video info is requested
        // again.
        if(l1 == -1L)
        {
            TVKLog.info(logTag, "seekForLive back to normal");
            playerVideoInfo.getExtraRequestParamsMap().remove("playbacktime");
            switchUrl(null, playerVideoInfo);
            return;
        }
        mIsLiveBackPlay = true;
        TVKLog.debug(logTag, "seekForLive seek..");
        // Without live info, mPlayUrl is reused as it stands.
        if(liveVideoInfo != null)
        {
            if(String.valueOf(l1).length() > 10)
                l1 /= 1000L;
            if(!TextUtils.isEmpty(liveVideoInfo.getSubtitle()))
                playUrl = appendStreamTime(liveVideoInfo.getSubtitle(), l1);
            if(liveVideoInfo.getUrls() != null && liveVideoInfo.getUrls().length > 0)
            {
                int k = 0;
                while(k < liveVideoInfo.getUrls().length) 
                {
                    // Backup URLs are rewritten only if mBackupUrls already exists.
                    if(backupUrls != null)
                        backupUrls[k] = appendStreamTime(liveVideoInfo.getUrls()[k], l1);
                    k++;
                }
            }
        }
        TVKLog.info(logTag, (new StringBuilder()).append("mLastUrl is ").append(playUrl).toString());
        if(!TextUtils.isEmpty(playUrl))
        {
            // switchUrl may replace the live info, so it is restored afterwards
            TVKLiveVideoInfo tvklivevideoinfo = liveVideoInfo;
            switchUrl(playUrl, playerVideoInfo);
            liveVideoInfo = tvklivevideoinfo;
            return;
        } else
        {
            // With no URL to play, the seek is only logged and nothing is switched.
            TVKLog.debug(logTag, "mLastUrl is empty");
            return;
        }
    }

    @Override
    public void seekTo(int i)
    {
        // Flags are (accurate, fast): plain seek is neither, the accurate variants set the first
        // and the fast one both.
        seekToPosition(false, false, i);
    }

    @Override
    public void seekToAccuratePos(int i)
    {
        seekToPosition(true, false, i);
    }

    @Override
    public void seekToAccuratePosFast(int i)
    {
        seekToPosition(true, true, i);
    }

    @Override
    public void setAudioGainRatio(float f)
    {
        // The value is kept so it can be reapplied later.
        mVolumde = f;
        try
        {
            // Only the first ad found active (not 200001 or 200006) in the order pre, post, mid
            // receives the value. The player core always does too.
            if(preAdState != 200006 && preAdState != 200001 && preAdController != null)
            {
                preAdController.setRate(mVolumde);
            } else
            if(postAdState != 200006 && postAdState != 200001 && adController != null)
            {
                adController.setSpeed(mVolumde);
            } else
            if(midAdState != 200006 && midAdState != 200001 && midAdController != null)
            {
                midAdController.setVolume(mVolumde);
            }
            playerCore.setSpeed(mVolumde);
        }
        catch(Exception exception)
        {
            TVKLog.error(logTag, exception.toString());
        }
    }

    @Override
    public void setLoopback(boolean flag)
    {
        TVKLog.info(logTag, (new StringBuilder()).append("setLoopback, isLoopback: ").append(flag).toString());
        mIsLoopback = flag;
        // Loop playback reuses the start and end positions fixed by the last open.
        playerCore.setSeekState(mIsLoopback, startPosition, endPosition);
    }

    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo tvkplayervideoinfo, String s)
    {
        TVKLog.info(logTag, "setNextLoopVideoInfo()");
        // The same validity rules as openMediaPlayer apply, with the same 111002 error.
        if(!PlayerLogicUtils.checkVideoInfo(context, tvkplayervideoinfo) || handler == null || playerListener == null || !playerListener.isAvailable())
        {
            TVKLog.error(logTag, "OpenMediaPlayer fail, because param is invalid!");
            notifyError(200, 111002, 0, 0, "", null);
            return;
        } else
        {
            pendingVideoInfo = tvkplayervideoinfo;
            // For play type 8 the next item is marked as task type 1 and loses any
            // play_start_time.
            if(8 == pendingVideoInfo.getPlayType())
            {
                pendingVideoInfo.addProxyExtraMap("tv_task_type", String.valueOf(1));
                pendingVideoInfo.removeProxyExtraMap("play_start_time");
            }
            startLoopAd();
            handler.postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    // The delayed start runs only if the loop ad state is still 200001 or 200002
                    // when the delay, in milliseconds from config, expires; otherwise nothing is
                    // started here.
                    if(200002 != loopAdState && 200001 != loopAdState)
                        return;
                    try
                    {
                        loopAdState = 200001;
                        // mPlayId now refers to the next item's play and replaces the current one.
                        playId = playManager.startOnlineOrOfflinePlay(context, 3, pendingVideoInfo.getCid(), pendingVideoInfo.getVid(), definition, pendingVideoInfo.isNeedCharge(), false, 0, proxyParams, playerVideoInfo.getProxyExtraMap(), pendingVideoInfo.getExtraRequestParamsMap());
                        setPreloadInfoToDownload(playId);
                    }
                    catch(Throwable throwable)
                    {
                        // A failure to start is reported as 111001 with the start position
                        // truncated to int.
                        TVKLog.error(logTag, (new StringBuilder()).append("setNextLoopVideoInfo, download start failed, ").append(throwable.toString()).toString());
                        notifyError(200, 111001, 0, (int)startPosition, "", null);
                    }
                }
            }
, TVKMediaPlayerConfig.PlayerConfig.fetch_loop_vinfo_delay_time.getValue().intValue());
            return;
        }
    }

    @Override
    public void setOnAdClickedListener(ITVKMediaPlayer.OnAdClickedListener onadclickedlistener)
    {
        playerListener.setOnAdClickedListener(onadclickedlistener);
    }

    @Override
    public void setOnAdCustomCommandListener(ITVKMediaPlayer.OnAdCustomCommandListener onadcustomcommandlistener)
    {
        if(playerListener != null)
            playerListener.setOnAdCustomCommandListener(onadcustomcommandlistener);
    }

    @Override
    public void setOnAudioPcmDataListener(ITVKMediaPlayer.onAudioPcmDataListener onaudiopcmdatalistener)
    {
        playerListener.setOnAudioPcmDataListener(onaudiopcmdatalistener);
    }

    @Override
    public void setOnCaptureImageListener(ITVKMediaPlayer.OnCaptureImageListener oncaptureimagelistener)
    {
        playerListener.setOnCaptureImageListener(oncaptureimagelistener);
    }

    @Override
    public void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener oncompletionlistener)
    {
        playerListener.setOnCompletionListener(oncompletionlistener);
    }

    @Override
    public void setOnErrorListener(ITVKMediaPlayer.OnErrorListener onerrorlistener)
    {
        playerListener.setOnErrorListener(onerrorlistener);
    }

    @Override
    public void setOnGetUserInfoListener(ITVKMediaPlayer.OnGetUserInfoListener ongetuserinfolistener)
    {
        // This listener lives on the manager itself, not on mPlayerListener, and release() clears
        // it.
        userInfoListener = ongetuserinfolistener;
    }

    @Override
    public void setOnInfoListener(ITVKMediaPlayer.OnInfoListener oninfolistener)
    {
        playerListener.setOnInfoListener(oninfolistener);
    }

    @Override
    public void setOnLogoPositionListener(ITVKMediaPlayer.OnLogoPositionListener onlogopositionlistener)
    {
        playerListener.setOnLogoPositionListener(onlogopositionlistener);
    }

    @Override
    public void setOnLoopbackChangedListener(ITVKMediaPlayer.OnLoopBackChangedListener onloopbackchangedlistener)
    {
        playerListener.setOnLoopbackChangedListener(onloopbackchangedlistener);
    }

    @Override
    public void setOnMidAdListener(ITVKMediaPlayer.OnMidAdListener onmidadlistener)
    {
        playerListener.setOnMidAdListener(onmidadlistener);
    }

    @Override
    public void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener onnetvideoinfolistener)
    {
        playerListener.setOnNetVideoInfoListener(onnetvideoinfolistener);
    }

    private int mHostState;

    private long mSeekCurrentPos;

    /**
     * Entries match the live info URLs by index when a live seek rewrites them (the backupUrls
     * field above).
     */

    private boolean mIsLoopback;

    /**
     * Last gain ratio passed in, starting at 1.
     */
    private float mVolumde;

    private boolean mIsOfflinePlay;

    private boolean mIsLiveBackPlay;

    private boolean mAutoPlay;

    private boolean mIsOfflinePlay2;

    private boolean mIsInnnerSwitchDef;

    private String mTrackingId;

    private long mAudioStartPos;

    public static int EVENT_CODE_FIRST = 300001;

    public static int EVENT_CODE_SECOND = 300002;

    public static int EVENT_CODE_THIRD = 300003;

    public static int EVENT_CODE_FIFTH = 300005;

    private List<AdDataHolder> adInfoList;

    
    private boolean adPrepared;

    private int adRetryCount = 0;

    private boolean isAdSkipped = false;

    
    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
        playerListener.setListener(listener);
    }

    
    @Override
    public void setOnPostRollAdListener(OnPostRollAdListener listener) {
        playerListener.setListener(listener);
    }

    
    @Override
    public void setOnPreAdListener(OnPreAdListener listener) {
        playerListener.setListener(listener);
    }

    
    @Override
    public void setOnScrollAdListener(OnScrollAdListener listener) {
        playerListener.setListener(listener);
    }

    
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        playerListener.setListener(listener);
    }

    
    @Override
    public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener) {
        playerListener.setListener(listener);
    }

    
    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        playerListener.setListener(listener);
    }

    
    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        playerListener.setListener(listener);
    }

    
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        playerListener.setListener(listener);
    }

    @Override
    public boolean setOutputMute(boolean isMute){
        // Stored before the calls below, so it is kept even when they throw.
        outputMute = isMute;

        try {
            // An ad counts as active when neither idle nor closed. The else-if chain gives the
            // flag to at most one ad controller: pre-roll, then post-roll, then mid-roll.
            if((preAdState != 200006) 
                && (preAdState != 200001) 
                && null != preAdController){
                preAdController.setEnabled(isMute);
            } else if((postAdState != 200006) 
                && (postAdState != 200001) 
                && null != adController){
                adController.setEnabled(isMute);
            } else if ((midAdState != 200006)
                    && (midAdState != 200001)
                    && null != midAdController) {
                midAdController.applyPause(isMute);
            }

            // The main player always gets the flag; any exception returns false.
            return playerCore.switchAudio(isMute);
        } catch (Exception e) {
            TVKLog.e(logTag, e.toString());
            return false;
        }
    }

    
    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        
        // -1.0 stays until this is first called. The ratio is also sent to plugins (event 4000,
        // scene 2) and to the play manager as "play_speed" when one exists.
        playbackSpeed = speedRatio;
        playerCore.setVolume(speedRatio);
        
        notifyPlugin(4000, 0, 0, "",
                new ReportParamsBuilder().put("scene_type", Integer.valueOf(2))
                        .put("speed_ratio", String.valueOf(speedRatio)).build());
        
        if (null != TVKFactoryManager.getPlayManager()) {
            TVKFactoryManager.getPlayManager().setPlayInfo(playId, "play_speed",
                    String.valueOf(speedRatio));
        }
    }

    
    @Override
    public void setVideoScaleParam(float scaleParam) {
        TVKPlayerVideoView view = this.videoView;
        if (view != null) {
            view.setScaleParam(scaleParam);
        }
    }

    @Override
    public void setXYaxis(int xyAxis) {
        TVKPlayerVideoView view = this.videoView;
        if (view != null) {
            view.setXYaxis(xyAxis);
        }

        // 通知插件视频窗口改动
        notifyPlugin(3001, xyAxis, 0, "", null);
    }

    
    @Override
    public synchronized void skipAd() {
        // Always refuses; there is no skip path here.
        TVKLog.info(logTag, "skipAd failed, forbidden to do");
    }

    
    /**
     * Order of checks matters. An active pre-roll (200003/200004) or post-roll (200004) starts at
     * once. Then a skippable mid-roll in 200004/200005 starts. Then a ready manager (100005) with
     * no pre/post ad in progress starts the video. Otherwise the video resumes, unless host state
     * is 100006 with a post-roll controller not in 200005.
     */
    @Override
    public void start() {
        TVKLog.info(logTag, "start, state: " + mgrState + "preAdState: " + preAdState + ", midAdState: " + midAdState
                + ", postrollAdState: " + postAdState);
        
        if ((200003 == preAdState) || (200004 == preAdState)
                || (200004 == postAdState)) {
            startVideo();
        } else {
            if (((200004 == midAdState) || (200005 == midAdState))
                    && midAdController != null && midAdController.isSkippable()) {
                startVideo();
                return;
            }
            if (100005 == mgrState
                    && (200001 == preAdState || 200006 == preAdState)
                    && (200001 == postAdState || 200006 == postAdState)) {
                // 记录启动时间
                if (downloadEndTime == 0) {
                    downloadEndTime = System.currentTimeMillis();
                }
                
                startVideo();
                
                if (adPlaying) {
                    // adPlaying is checked again on the handler thread and cleared before
                    // notifying, so info 25 is sent at most once even if start() runs twice.
                    handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            try {
                                if (adPlaying) {
                                    adPlaying = false;
                                    if (playerListener != null) {
                                        TVKLog.info(logTag, "start, notify ui skip ad for vip");
                                        playerListener.onInfo(MediaPlayerManager.this, 25, 0);
                                    }
                                }
                                
                            } catch (Throwable t) {
                                TVKLog.printException(logTag, t);
                            }
                        }
                    });
                }
                return;
            }
            if (hostState == 100006 && null != adController && postAdState != 200005) {
                startVideo();
            } else {
                resumeVideo();
            }
        }
    }

    
    @Override
    public void stop() {
        stopPlayback(false);
    }

    
    @Override
    public void switchAudioTrack(final TVKUserInfo userInfo, final TVKPlayerVideoInfo newVideoInfo) {
        if (mgrState == 100001) {
            throw new IllegalStateException("state error, player not running");
        }
        if (null == newVideoInfo) {
            throw new IllegalArgumentException("argument error, videoInfo is null");
        }
        if (videoInfo == null
                && (2 == newVideoInfo.getPlayType() || 3 == newVideoInfo.getPlayType())) {
            throw new IllegalStateException("state error, can not choose dolby audio");
        }
        if (!TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
            throw new IllegalStateException("state error, not support mutliaudiotrack");
        }
        
        // The new track name comes from the current playerVideoInfo config key "track", not from
        // newVideoInfo. newVideoInfo only feeds the play type checks.
        String newAudioTrack = this.playerVideoInfo.getConfigMapValue("track", "");
        // No-op when both tracks are empty or both name the same non-empty track; "" against ""
        // returns here.
        if ((TextUtils.isEmpty(audioTrack) && TextUtils.isEmpty(newAudioTrack))
                || (!TextUtils.isEmpty(newAudioTrack) && newAudioTrack.equals(audioTrack))) {
            TVKLog.info(logTag, "switchAudioTrack, current AudioTrack is same : " + newAudioTrack);
            return;
        }
        
        TVKLog.info(logTag, "switchAudioTrack, switch to " + newAudioTrack);
        // Stored before switching, so the new name stays even if a branch below logs a failure or
        // returns early.
        audioTrack = newAudioTrack;
        
        // Position is reported in seconds, e.g. 65432 ms becomes 65. Play type 1 sends no report.
        if (1 != newVideoInfo.getPlayType()) {
            notifyPlugin(5800, 0, 0, "", new ReportParamsBuilder()
                    .put("pstime", Long.valueOf(getCurrentPosition() / 1000)).put("atrack", newAudioTrack));
        }
        
        // 为空直接设置，不调音轨接口切
        if (TextUtils.isEmpty(newAudioTrack)) {
            try {
                // An empty track hands null to the player and clears the current track on
                // videoInfo.
                playerCore.setParam(null, null, null);
                if (null != videoInfo) {
                    videoInfo.setCurAudioTrack(null);
                }
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
                TVKLog.e(logTag, "switchAudioTrack, has exception: " + e.toString());
            }
        } else {
            TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = null;
            if (null != videoInfo) {
                audioTrackInfo = videoInfo.getAudioTrackByTrackName(newAudioTrack);
            }
            
            // Three cases: a direct audio URL is handed to the player. Pre-play time 0 means the
            // track must be paid for and nothing switches. Anything else restarts the proxy play
            // with the track in the request params.
            if (null != audioTrackInfo) {
                if (!TextUtils.isEmpty(audioTrackInfo.getAudioPlayUrl())) {
                    try {
                        playerCore.setParam(newAudioTrack, audioTrackInfo.getAudioPlayUrl(),
                                audioTrackInfo.getAudioBakUrlList());
                        videoInfo.setCurAudioTrack(audioTrackInfo);
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                        TVKLog.e(logTag, "switchAudioTrack, has exception: " + e.toString());
                    }
                } else if (0 == audioTrackInfo.getAudioPrePlayTime()) { // 需要付费的
                    
                    TVKLog.e(logTag, "switchAudioTrack, the audio need pay, please login and switch it again! ");
                    return;
                } else {
                    int playType = TVKPlayerStrategy.getFirstTryFormatForVOD(context, playerVideoInfo, definition);
                    int isUseCache = MapUtils.optInt(
                            playerVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
                    // Only a proxy play from an earlier switch that differs from the main playId
                    // is stopped; -1 means none was started.
                    if ((cachedPlayId != playId) && (cachedPlayId != -1)) {
                        TVKLog.info(logTag, "switchAudioTrack, stop old proxy, vodPlayerID: " + cachedPlayId);
                        playManager.stopPlay(cachedPlayId);
                    }
                    playerVideoInfo.addProxyExtraMap("play_start_time",
                            String.valueOf(getCurrentPosition() / 1000));
                    
                    // A pre-play time of -1 keeps the previous audioStartPosition. "atime" is sent
                    // in seconds, e.g. 90500 ms becomes "90".
                    if (-1 != audioTrackInfo.getAudioPrePlayTime()) {
                        audioStartPosition = getCurrentPosition();
                    }
                    
                    playerVideoInfo.addExtraRequestParamsMap("atime",
                            String.valueOf(audioStartPosition / 1000));
                    playerVideoInfo.addExtraRequestParamsMap("track", audioTrack);
                    
                    // forceH264 applies to one media flag computation only and is cleared right
                    // after.
                    mediaFlag = PlayerLogicUtils.getMediaFlag(playerVideoInfo, definition, forceH264);
                    forceH264 = false;
                    
                    try {
                        cachedPlayId = playManager.startOnlineOrOfflinePlay(context, playType,
                                this.playerVideoInfo.getCid(), this.playerVideoInfo.getVid(), definition,
                                this.playerVideoInfo.isNeedCharge(), false, isUseCache, proxyParams,
                                this.playerVideoInfo.getProxyExtraMap(), this.playerVideoInfo.getExtraRequestParamsMap());
                        setPreloadInfoToDownload(cachedPlayId);
                        TVKLog.info(logTag, "switchAudioTrack seamless, new vodPlayerID: " + cachedPlayId);
                    } catch (Throwable e) {
                        TVKLog.printException(logTag, e);
                    }
                    
                }
            } else {
                TVKLog.e(logTag, "switchAudioTrack, track list is not include track ");
            }
        }
    }

    
    @Override
    public void switchDefinition(String definition) {
        
        // If the listener returns null, the field becomes null but this call still uses the
        // previous user info.
        TVKUserInfo newUserInfo = this.userInfo;
        if (this.userInfoListener != null) {
            this.userInfo = this.userInfoListener.onGetUserInfo(MediaPlayerManager.this);
            if (this.userInfo != null) {
                newUserInfo = this.userInfo;
            }
        }
        
        switchDefinition(newUserInfo, playerVideoInfo, definition);
    }

    
    @Override
    public void switchDefinitionWithReopen(TVKUserInfo usercfg, TVKPlayerVideoInfo playerVideoInfo, String definition) {
        // The reopen variant passes true and 0 to the internal switch.
        switchDefinition4(usercfg, playerVideoInfo, definition, true, 0);
    }

    
    @Override
    public void switchSubtitle(final String subLang) {
        TVKLog.info(logTag, "switchSubtitle lang:" + subLang);
        if (mgrState == 100001) {
            throw new IllegalStateException("state error, player not running");
        }
        if (null == netVideoInfo) {
            throw new IllegalStateException("state error, getvinfo no reponse.");
        }
        TVKNetVideoInfo.SubTitle dstSub = null;
        // Null or empty language clears the subtitle. An unknown language throws before anything
        // changes.
        if (!TextUtils.isEmpty(subLang)) {
            dstSub = netVideoInfo.getSubIndex(subLang);
            if (null == dstSub) {
                throw new IllegalArgumentException("state error, parameter invalid, subLang:" + subLang + ", dstSub:"
                        + dstSub);
            }
        }
        
        netVideoInfo.setCurSubtitle(dstSub);
        
        if (playerListener != null) {
            // Info 63 and plugin event 6301 carry the chosen subtitle, or null when cleared.
            playerListener.onInfo(MediaPlayerManager.this, 63, Boolean.TRUE);
        }
        
        notifyPlugin(6301, 0, 0, null, dstSub);
    }

    
    /**
     * Moves playback, ads and plugins to a new view. A view that is not a TVKPlayerVideoView
     * counts as null.
     */
    @Override
    public synchronized void updatePlayerVideoView(ITVKVideoViewBase videoViewBase) {
        // 已设置过此view
        if (videoViewBase == videoView) {
            TVKLog.e(logTag, "updatePlayerVideoView, the same");
            return;
        }
        
        TVKLog.info(logTag, "updatePlayerVideoView, is null: " + (null == videoViewBase));
        ITVKVideoViewBase oldView = videoView;
        if (null != oldView) {
            // The old view's mid layout is kept and carried over to the new view.
            containerView = oldView.getMidLayout();
            oldView.removeViewCallBack(videoViewCallBack);
        }
        
        if (videoViewBase != null && videoViewBase instanceof TVKPlayerVideoView) {
            this.videoView = (TVKPlayerVideoView) videoViewBase;
        } else {
            this.videoView = null;
        }
        
        if (containerView != null && this.videoView != null) {
            this.videoView.setMidLayout(containerView);
        }
        
        if (null != preAdController) {
            preAdController.attachView(this.videoView);
        }
        
        if (null != midAdController) {
            midAdController.setVideoView(this.videoView);
        }
        
        if (null != adController) {
            adController.attachView(this.videoView);
        }
        
        if (null != adMgr) {
            adMgr.setVideoView(this.videoView);
        }
        
        if (null != this.videoView) {
            this.videoView.addViewCallBack(videoViewCallBack);
            
            TVKLog.info(logTag, "updatePlayerVideoView, ready:" + this.videoView.isSurfaceReady() + ", NO: "
                    + this.videoView.getSerialNO());
            
            // 界面不显示
            if (this.videoView.getParent() == null || this.videoView.getRootView() == null) {
                TVKLog.e(logTag, "updatePlayerVideoView, parent is null:");
                this.videoView = null;
            }
            
            // In state 100012 a surface that is already ready is handled here instead of waiting
            // for the view callback.
            if (mgrState == 100012 && this.videoView != null && this.videoView.isSurfaceReady()) {
                handleSurfaceCreated();
            }

        }
        notifyPlugin(3002, 0, 0, "",
                this.videoView);

        // The video size is sent to plugins only when every ad slot is idle or closed.
        if (null != videoView && 
            (preAdState == 200006 || preAdState == 200001) &&
            (midAdState == 200006 || midAdState == 200001) &&
            (postAdState == 200006 || postAdState == 200001)){
            notifyPlugin(3000, playerCore.getVideoWidth(), playerCore.getVideoHeight(), "", videoView);
        }

        try {
            
            playerCore.updateVideoView(videoView);
            
        } catch (TVKPlayerException e) {
            TVKLog.printException(logTag, e);
            
        }
        
        // The old view is reset last, after the player core has moved to the new one. The flag is
        // true when replaced and false when removed.
        if (null != oldView) {
            if (videoViewBase == null) {
                oldView.resetView(false);
            } else {
                oldView.resetView(true);
            }
            
        }
    }

    
    @Override
    public void updateUserInfo(final TVKUserInfo userInfo) {
        
        this.userInfo = userInfo;
    }

    
    private void releaseStreamTask() {
        // Stop comes before release; the field is nulled so a second call does nothing.
        PlayerParams callback = adCallback;
        if (callback != null) {
            callback.stop();
            adCallback.release();
            adCallback = null;
        }
    }

    /**
     * Runs the remain time update only on every fifth call while playing. The counter resets after
     * each update, even when the update throws.
     */
    private void updateRemainTime() {
        if (!isInPlayingState()) {
            return;
        }
        adSkipCount++;
        if (adSkipCount < 5) {
            return;
        }

        try {
            if (playManager != null && playManager.getDWType() != 3) {
                // Type 1 derives remaining buffer from the percentage: duration 600000 ms, 50 %,
                // position 120000 ms gives (300000 - 120000) / 1000 = 180 s.
                if (1 == playerCore.getBufferInfoType()) {
                    // 按缓冲百分比换算剩余缓冲时长
                    int defProgress = playerCore.getBufferPercent2();
                    playManager.setRemainTime(playId,
                            (int) ((getDuration() * defProgress / 100 - getCurrentPosition()) / 1000));
                } else {
                    playManager.setRemainTime(playId, (int) (playerCore.getBufferedTime() / 1000));
                }
            }
        } catch (Exception e) {
        }
        adSkipCount = 0;
    }

    /**
     * Adds the configured check interval: for play types 2 to 5 only when not local, for 8 and 1
     * only when isAdSkipped is false.
     */
    private void accumulateBufferingTime() {
        if (isInPlayingState() && null != playerVideoInfo) {
            if ((2 == playerVideoInfo.getPlayType() || 5 == playerVideoInfo.getPlayType()
                    || 4 == playerVideoInfo.getPlayType() || 3 == playerVideoInfo.getPlayType())
                    && !isLocalPlay) {
                adRetryCount = adRetryCount + TVKMediaPlayerConfig.PlayerConfig.check_buffing_time.getValue();
            } else if ((8 == playerVideoInfo.getPlayType() || 1 == playerVideoInfo.getPlayType())
                    && !isAdSkipped) {
                adRetryCount = adRetryCount + TVKMediaPlayerConfig.PlayerConfig.check_buffing_time.getValue();
            }
            
            PluginEventListener reportPlugin2 = reportPlugin;
            if (null != reportPlugin2) {
                // The report plugin is only expected to be a PlayerQualityReport; a failed cast or
                // call is ignored.
                try {
                    ((PlayerQualityReport) reportPlugin2)
                            .addPlayTime(TVKMediaPlayerConfig.PlayerConfig.check_buffing_time.getValue());
                } catch (Exception e) {
                }
            }
        }
    }

    private void finishReport() {
        
        TVKLog.info(logTag, "finishReport");
        
        if (null != qualityReport) {
            qualityReport.setNetType(DeviceInfoUtils.getNetworkType(context));
            
            String url = playManager == null ? null : playManager.getCurrentPlayCDNURL(playId);
            // An empty CDN URL leaves the earlier play URL in place.
            if (url != null && !TextUtils.isEmpty(url)) {
                qualityReport.setPlayUrl(url);
            }
        }
    }

    /**
     * State is marked closed at once; the reset and completion callback run later on the handler.
     */
    private void stopPostRollAd() {
        TVKLog.info(logTag, "stopPostRollAdAuto");
        postAdState = 200006;
        handler.post(new Runnable() {
            @Override
            public void run() {
                reset();
                if (playerListener != null) {
                    playerListener.onCompletion(MediaPlayerManager.this);
                }
            }
        });
    }

    private void registerNetworkReceiver() {
        // Registers at most once; ConnectivityReceiver gets network changes, becoming-noisy and
        // headset plug broadcasts.
        if (null == networkReceiver) {
            networkReceiver = new ConnectivityReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);// 拔插耳机
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(networkReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (null != networkReceiver) {
            try {
                context.unregisterReceiver(networkReceiver);
                // Cleared only after a successful unregister, so after a failed one
                // registerNetworkReceiver does nothing.
                networkReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the executor only when ads are enabled. Any failure or a missing view or ad leaves
     * the loop state idle.
     */
    private void startLoopAd() {
        if (TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue()) {
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (null == videoView) {
                        loopAdState = 200001;
                        TVKLog.e(logTag, "loop ad, view is null:");
                        return;
                    }
                    try {
                        TVKLog.info(logTag, "start create loop ad");
                        adBase = VideoAdFactory.createLoopAd(context, videoView);
                        if (adBase != null) {
                            // 重新获取，避免用户信息过期
                            if (null != userInfoListener) {
                                // User info is reloaded before loading and may become null if the
                                // listener returns null.
                                userInfo = userInfoListener.onGetUserInfo(MediaPlayerManager.this);
                            }

                            // Marked before loadAd so callbacks from the load see the new state.
                            loopAdState = 200002;

                            adBase.setCallback(loopAdListener);
                            adBase.loadAd(pendingVideoInfo, definition, userInfo);
                        } else {
                            loopAdState = 200001;
                        }

                    } catch (Exception e) {
                        loopAdState = 200001;
                        TVKLog.e(logTag, "loop ad, e:" + e.toString());
                    }
                }
            });
                    
        }
        
    }

    /**
     * True only in state 100006 with the core reporting playing; any exception counts as not
     * playing.
     */
    private boolean isInPlayingState() {
        if (mgrState != 100006) {
            return false;
        }
        
        try {
            return playerCore.isPlaying2();
        } catch (Exception e) {
            return false;
        }
    }

    private void handlePermissionTimeout() {
        // Ignored when idle, in 100012, or already timed out, so the body runs once per session.
        if (mgrState == 100001 || mgrState == 100012 || mgrState == 100007) {
            TVKLog.e(logTag, "ITVKPlayerBase.PLAYER_BASE_PERMISSION_TIMEOUT, state error: " + mgrState);
            
            return;
        }
        
        // Switched to 100007 first so a repeat call during the work below is ignored.
        mgrState = 100007;
        
        ReportParamsBuilder data = new ReportParamsBuilder();
        
        // Report params are collected before the proxy play is stopped and playId is zeroed.
        PlayerLogicUtils.sendToPlayManager(playManager, playId, data.build());
        if (playId > 0 && null != playManager) {
            TVKLog.info(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID=" + playId);
            playManager.stopPlay(playId);
            // Zeroed after stopping so later stopPlay calls skip this id.
            playId = 0;
        }
        
        notifyPlugin(113, 0, 0, "",
                data.put("currentposition", Long.valueOf(getCurrentPosition())).build());
        
        finishReport();
        resetPlaybackFlags();
        
        // init() runs before the readiness check below.
        if (null != adController) {
            adController.init();
        }
        
        if (null != adController && adController.isReady()) {
            // A post-roll already in 200004 is stopped and marked 200005; prepared is signalled
            // only if a post-roll listener exists. Otherwise the post-roll is started from 200003.
            if (200004 == postAdState) {
                adController.stopAd();
                postAdState = 200005;
                if (playerListener != null && playerListener.hasPostRollAdListener()) {
                    playerListener.onPostrollAdPrepared(MediaPlayerManager.this, adController.getDuration());
                    notifyPlugin(510, 0, 0, "", null);
                }
                
            } else {
                
                postAdState = 200003;
                if (playerListener != null) {
                    playerListener.onPostrollAdPreparing(MediaPlayerManager.this);
                }
                adController.play();
                
            }
        } else {
            // With no ready post-roll, the timeout listener gets the event if set, else
            // completion.
            reset();
            if (playerListener != null) {
                if (playerListener.hasPermissionTimeoutListener()) {
                    playerListener.onPermissionTimeout(MediaPlayerManager.this);
                } else {
                    playerListener.onCompletion(MediaPlayerManager.this);
                }
                
            }
            
        }
        
    }

    private static int playSequence;

    public static int PLAYER_STATE_PREPARED = 300004;

    public static int PLAYER_STATE_RELEASED = 300007;

    private TVKVideoInfo nextVideoInfo;

 //缓存，免费可以使用缓存，会员使用预下载
    private PlayerEngine playerWrapper;

    private List<AdDataHolder> adDataList = null;

    private long midAdStartTime = 0L;

    private long midAdCountdown = 0L;

    private ViewGroup adViewGroup = null;

    private volatile int highestMgrState = 100001;

    private volatile int playerState = MediaPlayerManager.DEFAULT_MODE;

    private String videoId = null;

    private int switchDefPlayId = -1;

    private boolean isSwitchingDefinition = false;

    private boolean isMidAdRequested = false;

    private TVKVideoInfo audioTrackVideoInfo = null;

    private PlayerTimer timer = null;

    /**
     * Called under the object lock, the same lock dispatchMessage and the adMgr block in reset()
     * use. It moves the manager to state 100005 and the player to PLAYER_STATE_PREPARED before any
     * listener or report sees the event.
     */
    private synchronized void handlePrepared() {
        continuePlayingFlag = false;
        mgrState = 100005;
        playerState = PLAYER_STATE_PREPARED;
        videoWidth = playerCore.getVideoWidth();
        videoHeight = playerCore.getVideoHeight();
        // The return value is dropped here. The call is made only while duration is still 0, the
        // value reset() leaves.
        if (duration == 0L) {
            getDuration();
        }
        boolean isDolby;
        // Dolby detection runs only while audioCodecInfo is empty, which is after reset() or when
        // the dump came back empty. On any later prepare isDolby stays false.
        if (TextUtils.isEmpty(audioCodecInfo)) {
            try {
                audioCodecInfo = playerCore.getStreamDumpInfo();
            } catch (TVKPlayerException e) {
                TVKLog.printException(logTag, e);
            }
            // The match is on exact, case-sensitive substrings, so only these four spellings
            // count. For example "AudioCodec=Eac3" gives false.
            if (!TextUtils.isEmpty(audioCodecInfo) && (audioCodecInfo.contains("AudioCodec=ac3")
                    || audioCodecInfo.contains("AudioCodec=AC3")
                    || audioCodecInfo.contains("AudioCodec=EAC3")
                    || audioCodecInfo.contains("AudioCodec=eac3"))) {
                isDolby = true;
            } else {
                isDolby = false;
            }
        } else {
            isDolby = false;
        }
        TVKLog.i(logTag, "onPrepared, mIsInnerSwitchDef : " + isInnerSwitchDef);
        // An inner definition switch takes its own path and skips the CDN notice, the 102 report,
        // the play count and every onVideoPrepared check below.
        if (isInnerSwitchDef) {
            handlePrepared(isDolby);
        } else {
            // playId above 0 means a play is registered with playManager. reset() sets -1 and
            // handleComplete sets 0, and both skip this.
            if (playId > 0) {
                notifyPlugin(14, 0, 0, "", playManager == null ? null : playManager.getCurrentPlayCDNURL(playId));
            }
            // Only the main content's first prepare is reported, never while an ad plays or a
            // definition switch is running.
            if (!isPlayingAd && !isSwitchingDefinition) {
                long readHeaderTime;
                try {
                    readHeaderTime = playerCore.getReadHeaderTime();
                } catch (TVKPlayerException e) {
                    TVKLog.printException(logTag, e);
                    readHeaderTime = 0L;
                }
                boolean isVr = videoView != null && videoView.getCurrentRenderType() == 1;
                notifyPlayManager(playManager, playId, 102,
                        new ReportParamsBuilder().put("readheadertime", String.valueOf(readHeaderTime))
                                .put("vr", isVr)
                                .put("dolby", isDolby)
                                .put("videoloadingetime", System.currentTimeMillis())
                                .put("duration", getDuration()).build());
                // elapsedRealtime is monotonic and ignores wall-clock changes, unlike the
                // currentTimeMillis values sent in the report.
                lastPrepareTime = SystemClock.elapsedRealtime();
                TVKLog.e("\u64ad\u653e\u91cf\u4e0a\u62a5",
                        "\u6b63\u7247\u7f13\u51b2\u5c31\u7eea\u4e0a\u62a5\u64ad\u653e\u91cf");
                qualityReport.reportVv(context, videoId, 0, 10, bufferCount, adReportCount, playSequence);
                // After the play count is reported the counter restarts at 1. reset() returns it
                // to 0.
                bufferCount = 1;
            }
            // The checks run in order. A pre-roll in any state other than 200001 or 200006 holds
            // back onVideoPrepared, and a mid-roll in 200005 does the same.
            if (preAdState != 200001 && preAdState != 200006) {
                TVKLog.i(logTag, "PLAYER_PREPARED, pre ad is playing, so wait, state: " + preAdState);
            } else if (isPlayingAd && (midAdSubState == 200005 || midAdState == 200005)) {
                TVKLog.i(logTag, "PLAYER_PREPARED, mid ad is playing, so wait, midad state: " + midAdState);
            } else if (isPlayingAd && midAdController != null && midAdCountdown <= 0L
                    && (midAdSubState == 200004 || midAdState == 200004)) {
                TVKLog.i(logTag, "PLAYER_PREPARED, mid ad is playing, so wait, midad state: " + midAdState);
                if (playerListener != null) {
                    playerListener.onMidAdEndCountdown(this, midAdController.getRemainingTime());
                }
            } else if (playerListener != null) {
                // Without a ready surface, onVideoPrepared is not sent from here.
                if (videoView != null && !videoView.isSurfaceReady()) {
                    TVKLog.w(logTag, "PLAYER_PREPARED, surface have not create, wait surface create");
                } else {
                    playerListener.onVideoPrepared(this);
                }
            }
        }
        // This also runs for inner switches. The position is sent in whole seconds, e.g. 125400 ms
        // gives 125.
        if (isSwitchingDefinition) {
            notifyPlayManager(playManager, playId, 801,
                    new ReportParamsBuilder().put("switchdefpetime", getCurrentPosition() / 1000L)
                            .put("seconfbufferetime", System.currentTimeMillis()).build());
        }
    }

    /**
     * Ignored in states 100001, 100012 and 100007. Because 100007 is set below, a second
     * completion for the same play returns at this guard.
     */
    private void handleComplete() {

        if (mgrState == 100001 || mgrState == 100012 || mgrState == 100007) {
            TVKLog.e(logTag, "handleComplete, state error: " + mgrState);
            return;
        }

        // play type 8 starts over from the beginning instead of completing
        if (playerVideoInfo != null && 8 == playerVideoInfo.getPlayType()) {
            // highestMgrState keeps the highest state reached. This path returns before 100007 is
            // set, so there is no end report, no ad and no onCompletion, only a restart from 0.
            if (highestMgrState < mgrState) {
                highestMgrState = mgrState;
            }
            openPlayerWithPosition(0L, true);
            return;
        }
        // Set before any reporting so that repeated completion events stop at the guard above.
        mgrState = 100007;

        ReportParamsBuilder builder = new ReportParamsBuilder();
        // The same builder is reused for the plugin notice, which adds currentposition on top of
        // the end-report fields.
        PlayerLogicUtils.sendToPlayManager(playManager, playId, builder.build());
        try {
            if (playId > 0 && playManager != null) {
                TVKLog.i(logTag, "handleComplete,FacadeFactory.getFacade().stopPlay(mPlayID=" + playId);
                playManager.stopPlay(playId);
                // 0 rather than -1, but both fail the playId > 0 checks, so reset() will not stop
                // this play a second time.
                playId = 0;
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
        notifyPlugin(113, 0, 0, "",
                builder.put("currentposition", getCurrentPosition()).build());
        finishReport();

        // This clears only report flags, bufferStartTime and loopStep. The full reset() happens on
        // the branches below.
        resetPlaybackFlags();

        try {
            if (adController != null)
                adController.init();

            // Post-roll: state 200004 stops the ad, marks 200005 and announces it as prepared. Any
            // other state marks 200003 and starts playback.
            if (adController != null && adController.isReady()) {
                try {
                    if (200004 == postAdState) {
                        adController.stopAd();
                        postAdState = 200005;
                        if (playerListener != null && playerListener.hasPostrollAdPreparedListener()) {
                            playerListener.onPostrollAdPrepared(this, adController.getDuration());
                            notifyPlugin(510, 0, 0, "", null);
                        }
                    } else {
                        postAdState = 200003;
                        if (playerListener != null) {
                            playerListener.onPostrollAdPreparing(this);
                        }
                        adController.play();
                    }

                } catch (Throwable e) {
                    TVKLog.printException(logTag, e);
                    reset();
                    if (playerListener != null) {
                        playerListener.onCompletion(this);
                    }
                }

            } else {
                try {

                    if (adController != null) {
                        adController.reset();
                    }

                    // With no netVideoInfo these defaults (0, 2, 0) match neither limit branch, so
                    // playback ends normally.
                    long prePlayTime = 0;
                    int netSt = 2;
                    int exem = 0;
                    if (netVideoInfo != null) {
                        prePlayTime = netVideoInfo.getPrePlayTime();
                        netSt = netVideoInfo.getSt();
                        exem = netVideoInfo.getExem();
                    }
                    // 试看时间结束
                    if (prePlayTime > 0 && playerVideoInfo != null && playerVideoInfo.getPlayType() == 1) {
                        // In both limit branches reset() runs only when a listener exists. Without
                        // one, the state stays 100007.
                        if (playerListener != null) {
                            isDownloading = false;
                            reset();
                            // Without a permission-timeout listener the caller gets onCompletion
                            // instead.
                            if (playerListener.hasPermissionTimeoutListener()) {
                                playerListener.onPermissionTimeout(this);
                            } else {
                                TVKLog.i(logTag, "In Play limited!mOnPermissionTimeoutListener is null!" + playId);
                                playerListener.onCompletion(this);
                            }

                        }
                    } else if ((8 == netSt || exem > 0)//权限控制时间结束
                            && playerVideoInfo != null && (playerVideoInfo.getPlayType() == 2
                            || playerVideoInfo.getPlayType() == 3)) {
                        if (playerListener != null) {
                            isDownloading = false;
                            reset();
                            if (playerListener.hasPermissionTimeoutListener()) {
                                playerListener.onPermissionTimeout(this);
                            } else {
                                TVKLog.i(logTag, "In Play limited!mOnPermissionTimeoutListener is null!" + playId);
                                playerListener.onCompletion(this);
                            }

                        }
                    } else {
                        reset();
                        if (playerListener != null) {
                            playerListener.onCompletion(this);
                        }
                    }
                } catch (Throwable e) {
                    TVKLog.printException(logTag, e);
                }
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * All three loop handlers share the completion guard and ignore events in states 100001,
     * 100012 and 100007.
     */
    private void handleABLoopChanged() {
        if (mgrState == 100001
                || mgrState == 100012
                || mgrState == 100007) {
            TVKLog.e(logTag, "handleABLoopChanged, state error: " + mgrState);
            return;
        }
        if (playerListener != null) {
            TVKLog.i(logTag, "handleABLoopChanged");
            playerListener.onLoopBackChanged(this);
        }
    }

    private void handleOneLoopComplete() {
        if (mgrState == 100001
                || mgrState == 100012
                || mgrState == 100007) {
            TVKLog.e(logTag, "handleOneLoopComplete, state error: " + mgrState);
            return;
        }
        if (playerListener != null) {
            playerListener.onInfo(this, 55, null);
        }
    }

    private void handleOneLoopStart() {
        if (mgrState == 100001
                || mgrState == 100012
                || mgrState == 100007) {
            TVKLog.e(logTag, "handleOneLoopStart, state error: " + mgrState);
            return;
        }
        if (playerListener != null) {
            playerListener.onInfo(this, 56, null);
        }
    }

    /**
     * This only sends event 100 to plugins and leaves the manager state unchanged.
     */
    private void sendStopMessage() {
        notifyPlugin(100, 0, 0, "", null);
    }

    /**
     * 重置所有成员变量到初始状态
     */
    private void reset() {
        // Returns early when already at 100001, so a second call does nothing. Plays are stopped
        // before their ids are cleared, because the ids are needed for stopPlay.
        TVKLog.i(logTag, "reset, game over");
        if (mgrState == 100001) {
            TVKLog.e(logTag, "reset, state error");
            return;
        }

        //状态
        stopPlayer();
        // The play listener is detached before playId is set to -1.
        if (playId > 0 && playManager != null) {
            TVKLog.i(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID=" + playId);
            playManager.stopPlay(playId);
            playManager.setPlayListener(null);
            playId = -1;
        }
        if (switchDefPlayId > 0 && playManager != null) {
            TVKLog.i(logTag, "SwitchDefinition FacadeFactory.getFacade().stopPlay(mPlayID=" + switchDefPlayId);
            playManager.stopPlay(switchDefPlayId);
            switchDefPlayId = -1;
        }
        // A reused ad manager survives this reset. adManagerReused is cleared further down, so the
        // next reset stops it.
        synchronized (this) {
            if (adMgr != null && !adManagerReused) {
                if (pluginManager != null) {
                    pluginManager.removeListener((PluginEventListener) adMgr);
                }
                adMgr.setAdListener(null);
                adMgr.stop();
                adMgr = null;
                TVKLog.i(logTag, "reset , not reuse ad manager ,clear");
            }
        }

        errorRetryCount = 0;
        lastBufferStartTime = 0;
        lastPrepareTime = 0;
        currentCdnUrl = "";
        mgrState = 100001;
        preAdState = 200001;
        midAdState = 200001;
        postAdState = 200001;
        loopAdState = 200001;
        midAdSubState = 200001;
        forceH264 = false;
        hostState = 100001;

        // Called after all state fields are back at 100001 and 200001.
        releaseStreamTask();
        //成员清空
        captureFormat = 0;
        isLive = false;
        bufferPercent = 0;
        startPosition = 0;
        duration = 0;
        definition = "";
        isSwitchingDefinition = false;

        isPlayingAd = false;
        continuePlayingFlag = false;

        playId = -1;
        switchDefPlayId = -1;
        adReportState = 0;
        reportState = 0;
        bufferCount = 0;
        errorCount = 0;
        playInfoReported = 0;
        adReportCount = 0;
        reportType = 1;

        adPaused = false;
        adLoaded = false;

        isLive = false;
        isPreparedDownload = false;
        adFinished = false;
        adPlaying = false;
        isLoopingPlayback = false;
        outputMute = false;
        isMidAdRequested = false;
        netVideoInfo = null;
        isInnerSwitchDef = false;
        isDefinitionSwitched = false;
        audioCodecInfo = "";
        adItems = null;
        audioCodecInfo = "";
        pendingVideoInfo = null;
        downloadEndTime = 0;
        playbackSpeed = -1.0F;
        isHevcDowngrade = false;
        adSkipCount = 0;
        isLocalPlay = false;
        isAdSkipped = false;
        cachedPlayId = -1;
        audioTrackVideoInfo = null;
        audioTrack = null;
        audioStartPosition = 0;
        defSwitchDecodeMode = -1;
        adManagerReused = false;
        // Both fields are volatile, so other threads see the initial values after reset.
        highestMgrState = 100001;
        playerState = DEFAULT_MODE;

        // The listener is detached before the reference is dropped.
        if (proxyParams != null) {
            proxyParams.setPlayListener(null);
            proxyParams = null;
        }
        // Plugins receive the view before it is reset and its callback removed.
        notifyPlugin(2001, 0, 0, "", videoView);
        if (videoView != null) {
            try {
                // The key is compared case-insensitively, so "TRUE" also keeps the frame. A
                // missing key defaults to "" and the view is reset. The callback is removed either
                // way.
                boolean isNeedKeepLastFrame = (null != playerVideoInfo)
                        && "true".equalsIgnoreCase(playerVideoInfo.getConfigMapValue("keep_last_frame", ""));
                if (isNeedKeepLastFrame) {
                    //不reset界面
                } else {
                    videoView.resetView(true);
                }
                videoView.removeViewCallBack(videoViewCallBack);
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        if (preAdController != null) {
            try {
                preAdController.setCallback(null);
                preAdController.pause();
                preAdController = null;
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        if (midAdController != null) {
            try {
                midAdController.setLoopAdListener(null);

                midAdController.resume();
                midAdController = null;
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }

        if (adController != null) {
            try {
                adController.setCallback(null);
                adController.resumeAd();
                adController = null;
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
        }
        if (liveAdapter != null) {
            liveAdapter.setListener(null);
        }
        // Passing null removes every pending callback and message, so nothing queued before reset
        // is handled afterwards.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The live listener is already cleared above before the live play is stopped.
        if (livePlayId > 0 && liveAdapter != null) {
            TVKLog.i(logTag, "reset, stop livePlay, mLivePlayID: " + livePlayId);
            liveAdapter.stopPlay(livePlayId);
            livePlayId = -1;
            liveVideoInfo = null;
        }

        if (videoInfoCache != null) {
            videoInfoCache.clear();
            videoInfoCache = null;
        }
        // quit() ends the thread's looper and discards its pending messages.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        try {
            if (logoPlugin != null && pluginManager != null) {
                pluginManager.removeListener(logoPlugin);
                logoPlugin = null;
            }
        } catch (Exception e) {

        }
        try {
            if (danmakuPlugin != null && pluginManager != null) {
                pluginManager.removeListener(danmakuPlugin);
                danmakuPlugin = null;
            }
        } catch (Exception e) {

        }

        if (subtitlePlugin != null && pluginManager != null) {
            pluginManager.removeListener(subtitlePlugin);
            subtitlePlugin = null;
        }
        unregisterNetworkReceiver();

        // Sets is_playing to "0" on the factory's play manager, not on the playManager field.
        if (TVKMediaPlayerConfig.PlayerConfig.early_push_enable.getValue()) {
            // 告诉后台停播了
            Map<String, Object> userData = new HashMap<>();
            userData.put("is_playing", String.valueOf(0));
            TVKFactoryManager.getPlayManager().setUserData(userData);
        }
    }

    private void resetPlaybackFlags() {
        adPlayReported = false;
        adReported = false;
        bufferStartTime = 0;
        loopStep = 0;
    }

    /**
     * Any earlier timer is stopped first, so at most one runs. If start returns a negative value,
     * timer stays null and nothing is scheduled.
     */
    private void startTimerTask() {

        if (timer != null) {
            timer.stop();
            timer = null;
        }

        timer = new PlayerTimer();
        int ret = timer.start("TVK_TimerTask");
        if (ret < 0) {
            timer = null;
            return;
        }

        // The period comes from check_buffing_time. The position is read once per tick, and that
        // same value goes to both handleTimingTask and setPendingSeekPosition.
        timer.schedule(0, TVKMediaPlayerConfig.PlayerConfig.check_buffing_time.getValue(), new Runnable() {
            @Override
            public void run() {
                long position = getCurrentPosition();
                try {
                    handleTimingTask(position);
                    updateRemainTime();
                    accumulateBufferingTime();
                    setPendingSeekPosition(position);
                } catch (Exception e) {
                    TVKLog.printException(logTag, e);
                }
            }
        });
    }

    @Override
    public void openMediaPlayerByUrl(final Context context, final String videoUrl, final long startPositionMs, final long durationMs, TVKUserInfo vinfo, TVKPlayerVideoInfo videoInfo) {
        // A null vinfo passes null headers as well as null user info.
        Map<String, String> headers = (vinfo != null ? vinfo.getCdnHttpHeader() : null);

        openMediaPlayerByUrl(context, videoUrl, startPositionMs, durationMs, headers, vinfo, videoInfo);
    }

    private void handleLiveInfo(Message msg) {
        if (playerListener != null) {
            playerListener.onInfo(this, 53, msg.obj);
        }
        notifyPlugin(6100, 0, 0, "", msg.obj);
    }

    private void handleStateInfo(Message msg) {
        if (playerListener != null) {
            playerListener.onInfo(this, 29, msg.obj);
        }
        notifyPlugin(5701, 0, 0, "", null);
    }

    private void handleSubtitleInfo(Message msg) {
        if (playerListener != null) {
            playerListener.onInfo(this, 47, msg.obj);
        }
        notifyPlugin(5702, 0, 0, "", null);
    }

    private void handleFirstFrame(Message msg) {
        if (playerListener != null) {
            playerListener.onInfo(this, 61, null);
        }
        notifyPlayManager(playManager, playId, 6201,
                new ReportParamsBuilder().put("videofirstframeetime", System.currentTimeMillis()).build());
    }

    private void handleVideoSizeInfo(Message msg) {
        if (playerListener != null) {
            playerListener.onInfo(this, 62, null);
        }
    }

    private void handleSwitchDefDone(Message msg) {

        TVKLog.i(logTag, "PLAYER_BASE_SWITCH_DEF_DONE, mVodPlayDWID: " + playId + ", switchDefID: " + switchDefPlayId);
        // nextVideoInfo becomes both videoInfo and netVideoInfo and is then cleared, so a repeated
        // done message keeps the current info.
        if (nextVideoInfo != null) {
            videoInfo = nextVideoInfo;
            netVideoInfo = nextVideoInfo;
            nextVideoInfo = null;
        }
        if (playerListener != null) {
            playerListener.onInfo(this, 43, msg.arg1);
        }

        if (playId > 0) {
            notifyPlugin(14, 0, 0, "", (playManager == null ? null : playManager.getCurrentPlayCDNURL(playId)));
        }
        if (adMgr != null) {
            adMgr.setVideoId(definition);
        }
        // 701 is reported before 801. switchdefpetime is in whole seconds.
        notifyPlayManager(playManager, playId, 701,
                new ReportParamsBuilder().put("switchloadingetime", System.currentTimeMillis()).build());

        notifyPlayManager(playManager, playId, 801,
                new ReportParamsBuilder().put("switchdefpetime", getCurrentPosition() / 1000)
                        .put("seconfbufferetime", System.currentTimeMillis()).build());
    }

    private void handleSwitchAudioTrackDone(Message msg) {

        TVKLog.i(logTag, "PLAYER_BASE_SWITCH_AUDIOTRACK_DONE, mVodPlayDWID: " + playId + ", audio track : " + msg.obj);
        // The new track's info replaces only videoInfo. netVideoInfo is left as it was.
        if (audioTrackVideoInfo != null) {
            videoInfo = audioTrackVideoInfo;
            audioTrackVideoInfo = null;
        }

        if (playerListener != null) {
            playerListener.onInfo(this, 59, msg.arg1);
        }

        //5801切换音轨结束
        notifyPlayManager(playManager, playId, 5801,
                new ReportParamsBuilder().put("petime", getCurrentPosition() / 1000)
                        .put("seconfbufferetime", System.currentTimeMillis()).build());
    }

    private void handleSeekDone(Message msg) {
        notifyPlugin(5302, msg.arg1, msg.arg2, "", null);
    }

    private void handleSeekStart(Message msg) {
        notifyPlugin(5301, 0, 0, "", null);
    }

    /**
     * Runs under the object lock and always passes msg.arg1 with false.
     */
    private synchronized void dispatchMessage(Message msg) {
        retryPlayWithDefinition(msg, msg.arg1, false);
    }

    private void notifyBufferingStart() {
        if (playerListener != null) {
            playerListener.onInfo(this, 20, null);
        }
    }

    //----------------------- 静态常量 --------------------------//
    public static int SWITCH_STATE_IDLE = 300001;

    /**
     * Static, so one sequence is shared by every manager instance and passed with each play-count
     * report.
     */
    private static int reportSequence;

    public static int SWITCH_STATE_CGIING = 300002;

    public static int SWITCH_STATE_CGIED = 300003;

    public static int SWITCH_STATE_PREPARED = 300004;

    public static int SWITCH_STATE_ERROR = 300005;

    public static int SWITCH_STATE_PLAYING = 300006;

    private ITVKMediaPlayer.OnGetUserInfoListener onGetUserInfoListener;

    private VideoAdBase postrollAdController;

    private VideoAdController onAppLoadVideoAdController;

    private long cgiStartTime;

    private int midAdStateBeforeInterrupt = 200001;

    private int extraAdState = 200001;

    private long playStartTime = 0L;

    private long playEndTime = 0L;

    private boolean isReopen = false;

    private volatile int innerSwitchState = MediaPlayerManager.SWITCH_STATE_IDLE;

    private String extraUrl = null;

    private int liveRequestId = -1;

    private int vvReportState = 0;

    private long lastPosition = 0L;

    private int seekCount = 0;

    private boolean dolbyEnabled = false;

    private int midAdPlayMode = 0;

    private int mgrStateBeforeInterrupt;

    private void notifyPreloadStart() {
        if (playerListener != null) {
            playerListener.onInfo(this, 23, null);
        }
        notifyPlugin(6200, 0, 0, "", null);
    }

    private void onHwDecodeSlowFps(Message msg) {
        TVKLog.i(logTag, "player get hw decode slow fps " + msg.arg1);
    }

    private void notifyInfoFromMessage(Message msg) {
        if (playerListener != null) {
            playerListener.onInfo(this, 28, msg.arg1);
        }
    }

    /**
     * Builds the handler only once. It prefers a dedicated HandlerThread; if that throws it tries
     * the calling thread's looper, and finally the main looper.
     */
    private void initMessageHandler() {
        if (handlerThread == null) {
            try {
                handlerThread = new HandlerThread("TVK_MediaPlayerMgr");
                handlerThread.start();
                handler = new EventHandler(handlerThread.getLooper());
            } catch (Throwable e) {
                TVKLog.printException(logTag, e);
                try {
                    Looper looper = Looper.myLooper();
                    Looper.prepare();
                    handler = new EventHandler(looper);
                    Looper.loop();
                } catch (Throwable e2) {
                    TVKLog.printException(logTag, e2);
                    handler = new EventHandler(Looper.getMainLooper());
                }
            }
        }
    }

    /**
     * 开始播放前贴广告或主视频
     */
    private void startPreAdOrVideo() {
        // Ads play only when is_ad_on is set. For offline playback or an inner definition switch
        // they also need mgrState2 to be 100002.
        boolean playAd = TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue() && (!isOffline || mgrState2 == 100002)
                && (!isInnerSwitchDef || mgrState2 == 100002);
        try {
            if (playAd) {
                TVKLog.i(logTag, "Need play ad");
                if (playerListener != null) {
                    playerListener.onPreAdPreparing(this);
                }

                notifyPlugin(300, 0, 0, "", new ReportParamsBuilder().build());
                preAdController = AdFactory.createPreAd(context, videoView, playerVideoInfo!=null?playerVideoInfo.getPlayType():0);
                if (preAdController != null && null != playerVideoInfo) {
                    try {
                        preAdController.setCallback(preAdListener);
                        preAdState = 200002;
                        preAdController.setMute(outputMute);
                        preAdController.prepareAd(playerVideoInfo, definition, userInfo);

                        if (preAdController != null) {
                            qualityReport.setRequestId(preAdController.getAdId());
                        }
                        TVKLog.e("播放量上报", "获取广告信息开始上报播放量");
                        // Only the first report passes vvReportState 0; it is set to 1 straight
                        // after, so later reports pass 1.
                        qualityReport.reportVv(context, null, 0, 5, vvReportState, adReportCount, reportSequence);
                        vvReportState = 1;
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }
                } else {
                    TVKLog.i(logTag, "create ad instance failed");
                    preAdState = 200001;
                }
            } else {
                TVKLog.i(logTag, "Need not play ad");
                preAdState = 200001;
                if (playerListener != null && (!isInnerSwitchDef || mgrState2 == 100002)) {
                    playerListener.onVideoPreparing(this);
                }
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * Resume order matters: a pre-roll ad, a paused mid-roll ad (200005) or a paused post-roll ad
     * each take the resume call and return. The main video resumes only when no ad claims it.
     */
    private void resumeVideo() {
        try {
            if (preAdState == 200005
                    || preAdState == 200002
                    || preAdState == 200003
                    || preAdState == 200004) {
                if (preAdController == null) {
                    TVKLog.e(logTag, "ResumeVideo, mVideoPreAdBase is null");
                    return;
                }
                TVKLog.i(logTag, "ResumeVideo pre ad");
                preAdController.resume();
                return;
            } else if (midAdState == 200005) {
                if (midAdController == null) {
                    TVKLog.e(logTag, "ResumeVideo, mMidAdBase is null");
                    return;
                }
                TVKLog.i(logTag, "ResumeVideo mid ad");
                midAdController.start();
                return;
            } else {
                // A mid-roll ad in 200004 is paused here and the main video resumes after it.
                if (midAdState == 200004 &&
                        midAdController != null) {
                    midAdController.pause();
                }
                if (postAdState == 200005) {
                    if (postrollAdController == null) {
                        TVKLog.e(logTag, "ResumeVideo,  PostrollAd state is error");
                        return;
                    }
                    TVKLog.i(logTag, "ResumeVideo PostrollAd ad");
                    postrollAdController.resumeAd();
                    return;
                }
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
        try {

            // Only a main player in 100006 is restarted; in any other state the call is ignored.
            if (100006 != mgrState) {
                TVKLog.w(logTag, "ResumeVideo, mMediaPlayer is null or state error: " + mgrState);
                return;
            }
            TVKLog.i(logTag, "ResumeVideo");
            playerCore.start();

            if (videoView != null) {
                notifyPlugin(3000, playerCore.getVideoWidth(), playerCore.getVideoHeight(), "", videoView);
            }

            if (playManager != null) {
                playManager.setPlayingState(playId, 0);
            }
            // During an inner definition switch, resuming also marks the switch as finished
            // (mgrState2 100006, SWITCH_STATE_PLAYING).
            if (isInnerSwitchDef) {
                mgrState2 = 100006;
                innerSwitchState = SWITCH_STATE_PLAYING;
            }
            notifyPlugin(105, 0, 0, "", null);

        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }

    }

    /**
     * 优化切换清晰度，展示缓冲菊花
     */
    private void handleReadyToSwitchDef() {
        TVKLog.i(logTag, "PLAYER_BASE_READY_TO_SWITCH_DEF, stop proxy: " + playId + ", switchDefID: " + switchDefPlayId);
        // 切换到新的播放任务时停掉原来的播放任务
        if (switchDefPlayId != playId && switchDefPlayId != -1) {
            playManager.stopPlay(playId);
            playId = switchDefPlayId;
        }
        // Format type 8 gives loading style 2, type 3 gives style 1, and any other type gives 0.
        int style = 0;
        if (videoInfo.getFormatType() == 8) {
            style = 2;
        } else if (videoInfo.getFormatType() == 3) {
            style = 1;
        }
        notifyPlugin(700, 0, 0, "",
                new ReportParamsBuilder().put("switchloadingtype", style)
                        .put("switchloadingstime", System.currentTimeMillis())
                        .build());
    }

    /**
     * An active ad (states 200002 to 200005) always gets the new surface before the main video. A
     * null ad controller sets state 200006, so later calls stop treating that ad as active.
     */
    private synchronized void handleSurfaceCreated() {
        try {
            if (preAdState == 200005
                    || preAdState == 200002
                    || preAdState == 200003
                    || preAdState == 200004) {
                if (preAdController == null) {
                    TVKLog.e(logTag, "onSurfaceCreated, pread is null");
                    preAdState = 200006;
                } else {
                    TVKLog.i(logTag, "onSurfaceCreated, mgrStateBeforeInterrupt: " + mgrStateBeforeInterrupt);
                    // The destroy path left the player in 100003; any earlier prepare-stage state
                    // is also set back to 100003 here.
                    if (mgrStateBeforeInterrupt == 100003 || mgrStateBeforeInterrupt == 100004 || mgrStateBeforeInterrupt == 100005) {
                        mgrState = 100003;
                    }
                    // User info is fetched again before each ad resumes, since it may have changed
                    // while the surface was gone.
                    if (onGetUserInfoListener != null) {
                        userInfo = onGetUserInfoListener.onGetUserInfo(this);
                    }
                    preAdController.setUser(userInfo);
                    preAdController.onSurfaceCreated();
                }
            } else if (midAdState == 200005
                    || midAdState == 200002
                    || midAdState == 200003
                    || midAdState == 200004) {
                if (midAdController == null) {
                    TVKLog.e(logTag, "onSurfaceCreated, mid is null");
                    midAdState = 200006;
                    if (mgrState == 100012) {
                        continueLastPlay();
                    }
                } else {
                    if (onGetUserInfoListener != null) {
                        userInfo = onGetUserInfoListener.onGetUserInfo(this);
                    }
                    midAdController.setUserInfo(userInfo);
                    // In mid-ad mode 0 the ad always takes the surface back. In other modes it
                    // does so only when the main video is waiting in 100012, and then both restart
                    // together.
                    if (midAdPlayMode == 0) {
                        midAdController.onSurfaceCreated();
                        if (mgrState == 100012) {
                            continueLastPlay();
                        }
                    } else if (mgrState == 100012) {
                        midAdController.onSurfaceCreated();
                        continueLastPlay();
                    }
                }
            } else if (postAdState == 200005) {
                if (postrollAdController == null) {
                    TVKLog.e(logTag, "onSurfaceCreated, state is error");
                    postAdState = 200006;
                } else {
                    if (onGetUserInfoListener != null) {
                        userInfo = onGetUserInfoListener.onGetUserInfo(this);
                    }
                    postrollAdController.setUser(userInfo);
                    postrollAdController.onSurfaceCreated();
                }
            } else if (mgrState == 100012) {
                continueLastPlay();
            } else if (mgrState == 100002) {
                TVKLog.i(logTag, "onSurfaceCreated, cgiing ,return");
                return;
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * Stores the manager and mid-ad states before the surface goes away so handleSurfaceCreated
     * can tell what was interrupted. It is synchronized with handleSurfaceCreated, so a destroy
     * and a create never interleave.
     */
    private synchronized void handleSurfaceDestroyed() {
        mgrStateBeforeInterrupt = mgrState;
        midAdStateBeforeInterrupt = midAdState;
        if ((preAdState == 200005
                || preAdState == 200002
                || preAdState == 200003
                || preAdState == 200004) && preAdController != null) {

            try {
                TVKLog.i(logTag, "mPreAdState:" + preAdState + ", PreAd.getAdCurrentPosition():" + preAdController.getPosition());
                preAdController.onSurfaceDestroyed();
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
            try {
                // While a pre-roll ad holds the surface, the main video has not moved past its
                // start point, so it resumes from startPosition rather than from the player's
                // position.
                lastPosition = startPosition;
                // The player is stopped only if it was being opened or prepared (100004 or
                // 100005). It drops back to 100003 so handleSurfaceCreated can re-arm it after the
                // ad.
                if (mgrState == 100005 || mgrState == 100004) {
                    stopPlayer();
                    mgrState = 100003;
                    TVKLog.i(logTag, "OnSurfaceDestory, pread, stop player, lastPosition: " + lastPosition + " isPaused: " + playerCore.isPaused());
                } else {
                    TVKLog.i(logTag, "OnSurfaceDestory, pread, stop player, mgrState: " + mgrState);
                }
            } catch (Exception e) {
                TVKLog.w(logTag, "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());
            }
        } else if ((midAdState == 200005
                || midAdState == 200002
                || midAdState == 200003
                || midAdState == 200004) && midAdController != null) {

            try {
                midAdController.onSurfaceDestroyed();
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
            }
            try {
                // In 100005 the player has not started, so its position is not used; otherwise the
                // current position is taken and cast to int before stopping.
                if (mgrState == 100005) {
                    lastPosition = startPosition;
                } else {
                    lastPosition = (int) playerCore.getCurrentPosition();
                }
                stopPlayer();
                // 100012 marks the main video as waiting for a surface; continueLastPlay accepts
                // no other state.
                mgrState = 100012;
                TVKLog.i(logTag, "OnSurfaceDestory, midad, stop player, lastPosition: " + lastPosition + " isPaused: "
                        + playerCore.isPaused());
            } catch (Exception e) {
                TVKLog.w(logTag, "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());
            }
        } else {
            if (postAdState == 200005 && postrollAdController != null) {

                try {
                    postrollAdController.onSurfaceDestroyed();
                } catch (Exception e) {
                    TVKLog.printException(logTag, e);
                }
            } else {

                // With no player opened yet (100002 or 100003), the URLs are cleared so
                // continueLastPlay takes its empty-URL branch and runs the CGI again.
                if (mgrState == 100002 || mgrState == 100003) {
                    playUrl = "";
                    backupUrls = null;
                    extraUrl = "";

                    mgrState = 100012;
                    return;
                }

                stopPlayer();
            }
        }
    }

    /**
     * Restarts the main video after a surface loss. With no URL it repeats the CGI or live
     * request; otherwise it reopens the player at lastPosition.
     */
    private void continueLastPlay() {
        if (mgrState != 100012) {
            TVKLog.w(logTag, "ContinueLastPlay, state error: " + mgrState);
            return;
        }

        // A paid live stream with live_complete enabled ends with onCompletion instead of being
        // reopened.
        if (playerListener != null && playerVideoInfo.getPlayType() == 1) {
            if (netVideoInfo!=null && netVideoInfo.getNeedPay() > 0 && TVKMediaPlayerConfig.PlayerConfig.live_complete.getValue()) {
                TVKLog.w(logTag, "###ContinueLastPlay, complete ");
                playerListener.onCompletion(this);
                return;
            }
        }

        // onVideoPreparing is skipped while a pre-roll or mid-roll ad is active, because that ad's
        // own callbacks cover preparation.
        if (playerListener != null && midAdState != 200005) {
            if (preAdState != 200002
                    && preAdState != 200003
                    && preAdState != 200004
                    && preAdState != 200005) {
                playerListener.onVideoPreparing(this);
            }
        }

        continuePlayingFlag = true;
        isInnerSwitchDef = false;
        if (TextUtils.isEmpty(playUrl)) {
            TVKLog.w(logTag, "ContinueLastPlay, url is null, try again cgi ");
            mgrState = 100002;
            // The old proxy task is stopped and playId reset to -1 before a new task is started,
            // so at most one task per manager is running.
            if (playId > 0 && playManager != null) {
                TVKLog.i(logTag, "mIDownloadProxy.stopPlay(mPlayID=" + playId);
                playManager.stopPlay(playId);
                playId = -1;
            }

            cgiStartTime = System.currentTimeMillis();
            if (1 == playerVideoInfo.getPlayType()) {
                int format = TVKPlayerStrategy.getLiveStreamingFormat(context, playerVideoInfo);
                liveRequestId = liveAdapter.openLive(userInfo, playerVideoInfo, definition, format,
                        TVKPlayerStrategy.isNeedPlayDolbyForLive(context, dolbyEnabled));
            } else {
                int type = TVKPlayerStrategy.getFirstTryFormatForVOD(context, playerVideoInfo, definition);
                TVKLog.i(logTag, "ContinueLastPlay, Send out request... | vid=" + playerVideoInfo.getVid() + " | def=" + definition + " | type="
                        + codeFormatter.describe(4, type));
                // 代理埋点
                if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue() && null != TVKFactoryManager.getPlayManager()) {
                    TVKFactoryManager.getPlayManager().pushEvent(6);
                }
                updateProxyUserData();

                try {
                    // 计算是否使用缓存标志
                    int useCache = MapUtils.optInt(playerVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
                    playId = playManager.startOnlineOrOfflinePlay(context, type,
                            playerVideoInfo.getCid(), playerVideoInfo.getVid(), definition, playerVideoInfo.isNeedCharge(), false, useCache, proxyParams,
                            playerVideoInfo.getProxyExtraMap(), playerVideoInfo.getExtraRequestParamsMap());
                    setPreloadInfoToDownload(playId);
                } catch (Throwable e) {
                    TVKLog.e(logTag, "ContinueLastPlay, download start failed, " + e.toString());
                    notifyError(200, 111001, 0, (int) startPosition, "", null);
                    return;
                }
            }
        } else {
            try {
                isReopen = true;
                mgrState = 100004;
                TVKLog.i(logTag, "ContinueLastPlay, startpos: " + lastPosition + ", url: "
                        + playUrl);
                if (playManager != null) {
                    playManager.setPlayingState(playId, 0);
                }
                // startPosition is overwritten so the reopened player starts where the interrupted
                // one stopped.
                startPosition = lastPosition;
                openPlayerAsync(playerVideoInfo, videoInfo, mediaFlag, audioTrack, playUrl, backupUrls,
                        startPosition, endPosition, true);
            } catch (TVKInternException e) {
                TVKLog.printException(logTag, e);
                TVKLog.e(logTag, "ContinueLastPlay error: " + e.getErrorMessage());
                // Any reopen failure also stops the proxy task. TVKInternException passes on its
                // own code; other exceptions report 111003.
                if (playId > 0 && playManager != null) {
                    TVKLog.i(logTag, "mIDownloadProxy.stopPlay(mPlayID=" + playId);
                    playManager.stopPlay(playId);
                }
                notifyError(200, e.getErrorCode(), 0, (int) lastPosition, "",
                        null);
            } catch (Exception e) {
                TVKLog.printException(logTag, e);
                TVKLog.e(logTag, "ContinueLastPlay error: " + e.toString());
                if (playId > 0 && playManager != null) {
                    TVKLog.i(logTag, "mIDownloadProxy.stopPlay(mPlayID=" + playId);
                    playManager.stopPlay(playId);
                }
                notifyError(200, 111003, 0,
                        (int) lastPosition, "", null);
            }
        }
    }

    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String definition) {
        // Public switches are never treated as inner switches and always pass 0 as the last
        // argument.
        switchDefinition4(userInfo, playerVideoInfo, definition, false, 0);
    }

    private void handleStreamDataTime(Message msg) {
        int totalTime = msg.arg1;
        // Integer division truncates, so 2500 becomes 2.
        totalTime = totalTime / 1000;
        TVKLog.i(logTag, "player get stream data time " + totalTime);
        notifyPlugin(5602, totalTime, 0, "", null);
    }

    private void initPlayerBaseListeners() {
        playerCore = new TVKMediaPlayerImpl(context, videoView);
        playerCore.setEventHandler(new PlayerEngine.EventHandler() {
            @Override
            public boolean handleEvent(PlayerEngine mp, int what, Object extra) {
                // -1002 and -1001 are handled on their own; every other code goes to
                // handlePlayerError. The event is always reported as consumed.
                switch (what) {
                case -1002:
                    handlePermissionTimeout();
                    break;
                case -1001:
                    handleBufferEvent(extra);
                    break;
                default:
                    handlePlayerError(what, extra);
                    break;
                }
                return true;
            }
        });

        playerCore.setPreparedListener(new PlayerEngine.PreparedListener() {
            @Override
            public void onPrepared(PlayerEngine mp) {
                handlePrepared();
            }
        });

        playerCore.setCompletionListener(new PlayerEngine.CompletionListener() {
            @Override
            public void onComplete(PlayerEngine mp) {
                handleComplete();
            }
        });

        playerCore.setSeekCompleteListener(new PlayerEngine.SeekCompleteListener() {
            @Override
            public void onSeekComplete(PlayerEngine mp) {
                if (playerListener != null) {
                    playerListener.onSeekComplete(MediaPlayerManager.this);
                }
                notifyPlugin(110, 0, 0, "",
                        new ReportParamsBuilder()
                                .put("seekpetime", getCurrentPosition() / 1000L)
                                .put("seekletime", System.currentTimeMillis())
                                .build());

                if (playManager != null) {
                    playManager.setPlayingState(playId, 0);
                }
                // Counted only after listeners and plugins have been told of the completed seek.
                seekCount++;
            }
        });

        playerCore.setProgressListener(new PlayerEngine.ProgressListener() {
            @Override
            public void onProgress(PlayerEngine mp, int width, int height) {
                if (playerListener != null) {
                    playerListener.onVideoSizeChanged(MediaPlayerManager.this, width, height);
                }
                videoWidth = width;
                videoHeight = height;

                // The size goes to plugins only when both sides are positive and every ad state is
                // 200001 or 200006, so an ad's size is never reported as the video's. The listener
                // above gets every size, including non-positive ones.
                if (videoWidth > 0 && videoHeight > 0 && videoView != null) {
                    if ((preAdState == 200006 || preAdState == 200001) && (midAdState == 200006 || midAdState == 200001)
                            && (postAdState == 200006 || postAdState == 200001)) {
                        notifyPlugin(3000, videoWidth, videoHeight, "", videoView);
                    }
                }
            }

        });

        playerCore.setResultHandler(new PlayerEngine.ResultHandler() {
            @Override
            public boolean handleResult(PlayerEngine mp, int arg1, Object obj) {
                // Only Message results are dispatched; anything else returns false as not handled.
                if (obj instanceof Message) {
                    Message msg = (Message) obj;
                    dispatchMessage(arg1, msg);
                    return true;
                }
                return false;
            }
        });
        playerCore.setDataSource(new PlayerEngine.DataSource() {

            @Override
            public long getFileSize(String filePath) {
                // Each encrypted-file call returns 0 when it throws, so the player sees 0 rather
                // than an exception.
                long offset = 0L;
                try {
                    offset = TVKFactoryManager.getEncryptFileIO().decryptIOOpen(filePath);
                } catch (Exception e) {
                    TVKLog.printException(logTag, e);
                }
                return offset;
            }

            @Override
            public long getFileOffset(String filePath) {
                long offset = 0L;
                try {
                    offset = TVKFactoryManager.getEncryptFileIO().decryptIOClose(filePath);
                } catch (Exception e) {
                    TVKLog.printException(logTag, e);
                }
                return offset;
            }

            @Override
            public long writeData(String filePath, byte[] buffer, int size, long offset) {
                long data = 0L;
                try {
                    data = TVKFactoryManager.getEncryptFileIO().decryptIORead(filePath, buffer, size, offset);
                } catch (Exception e) {
                    TVKLog.printException(logTag, e);
                }
                return data;
            }
        });

        playerCore.setVideoFrameListener(new PlayerEngine.VideoFrameListener() {
            @Override
            public void onFrameCaptured(int requestID, long times, int width, int height, Bitmap bitmap,
                    long captureTime) {
                TVKLog.i(logTag, "onCaptureSucceed , id: " + requestID + ", width: " + width + " height: " + height
                        + ", times: " + captureTime);
                if (playerListener != null) {
                    playerListener.onCaptureImageSucceed(MediaPlayerManager.this, requestID, width, height, bitmap);
                }

            }

            @Override
            public void onCaptureFailed(int requestID, int errCode) {
                TVKLog.e(logTag, "onCaptureFailed , id: " + requestID + ", errCode: " + errCode);
                if (playerListener != null) {
                    playerListener.onCaptureImageFailed(MediaPlayerManager.this, requestID, errCode);
                }

            }
        });
    }

    private void handleLoadTime(Message msg) {
        int totalTime = msg.arg1;
        // Integer division truncates, so 1999 becomes 1.
        totalTime = totalTime / 1000;
        notifyPlugin(5600, totalTime, 0, "", null);
    }

    private void handleSyncFrameTime(Message msg) {
        int totalTime = msg.arg1;
        // Integer division truncates, so 999 becomes 0.
        totalTime = totalTime / 1000;
        TVKLog.i(logTag, "player get sync frame time " + totalTime);
        notifyPlugin(5601, totalTime, 0, "", null);
    }

    private     long                  videoStartTime;

    private     int                   vodPlayDwId    = -1;

    private     boolean               preservedFlag          = false;

    private     boolean               syncStartState         = false;

    /**
     * Starts exactly one thing per call, checked in this order: the pre-roll ad, a ready mid-roll
     * ad, the post-roll ad once mgrState is 100007, or the main video when preAdState is 200001 or
     * 200006. With any other state it only logs.
     */
    private void startVideo()
    {
        String text = "";
        try
        {
            // Set before any branch, so every play-count report and the 103 plugin notice from
            // this call carry 2.
            adReportCount = 2;
            // Runs for 200004, or for 200003 with a prepared controller. It moves to 200005 before
            // the null check, so a repeated call does not replay the ad even when the controller
            // is missing.
            if (200004 == preAdState
                    || (200003 == preAdState && null != preAdController && preAdController.isReady()))
            {
                preAdState = 200005;
                if (null == preAdController)
                {
                    TVKLog.error(logTag, "StartVideo, adbase is null");
                }
                else
                {
                    TVKLog.info(logTag, "StartVideo pre ad");
                    // stays true if the check throws, so the play count is still reported
                    boolean playerState = true;
                    try
                    {
                        playerState = preAdController.hasAd();
                        if (null != userInfoListener)
                        {
                            userInfo = userInfoListener.onGetUserInfo(MediaPlayerManager.this);
                        }
                        preAdController.setUser(userInfo);
                        preAdController.start();

                        notifyPlugin(502, 0, 0, text, null);
                    }
                    catch (Exception e)
                    {
                        TVKLog.printException(logTag, e);
                    }
                    // The ad's play count is reported only online and only when hasAd() held.
                    // adReportState becomes 1, so later reports carry 1.
                    if (!isOffline && playerState)
                    {
                        qualityReport.setAdPlayState(-1);
                        TVKLog.error("播放量上报", "广告缓冲就绪开始播放上报播放量");
                        qualityReport.reportVv(context, playUrl, reportType, 11, adReportState,
                                adReportCount, reportSeq);
                        adReported = true;
                        adReportState = 1;
                    }
                }
            }
            else
            {
                // States 200004 and 200005 are both accepted, so a mid ad already at 200005 is
                // started again while its controller reports ready.
                if ((200004 == midAdState || 200005 == midAdState)
                        && null != midAdController && midAdController.isReady())
                {
                    midAdState = 200005;
                    if (null == midAdController)
                    {
                        TVKLog.error(logTag, "StartVideo, mibad is null");
                    }
                    else
                    {
                        midAdController.start();
                    }
                }
                else if (200004 == postAdState && mgrState == 100007)
                {
                    postAdState = 200005;
                    if (null == adController)
                    {
                        TVKLog.error(logTag, "StartVideo, adbase is null");
                    }
                    else
                    {
                        // hasAd() is read before startPostAd(), and its value decides whether the
                        // quality report gets the ad play state.
                        boolean playerState = adController.hasAd();
                        TVKLog.info(logTag, "StartVideo postroll ad");
                        if (null != userInfoListener)
                        {
                            userInfo = userInfoListener.onGetUserInfo(MediaPlayerManager.this);
                        }
                        adController.setUser(userInfo);
                        adController.startPostAd();
                        if (playerState)
                        {
                            qualityReport.setAdPlayState(-1);
                        }
                    }
                }
                else if (200001 == preAdState || 200006 == preAdState)
                {
                    try
                    {
                        if (null != preAdController)
                        {
                            preAdController.stop();
                        }
                        if (null != midAdController)
                        {
                            midAdController.stop();
                        }
                        TVKLog.info(logTag, "StartVideo");

                        // The manager state is set before start(), so an IllegalStateException
                        // from start() leaves it at 100006 while the catch below resets and stops.
                        mgrState = 100006;
                        playerCore.start();

                        // mgrState2 and currentMsgWhat follow the start only when syncStartState
                        // is set.
                        if (syncStartState)
                        {
                            mgrState2 = 100006;
                            currentMsgWhat = EVENT_CODE_300004;
                        }
                        int width = playerCore.getVideoWidth();
                        int height = playerCore.getVideoHeight();
                        // Only a positive width and height from the core are cached. Otherwise the
                        // view is sized from the video info, and only when both of its dimensions
                        // are positive.
                        if (height > 0 && width > 0)
                        {
                            videoWidth = width;
                            videoHeight = height;
                        }
                        else if (videoView != null && videoInfo != null && videoInfo.getWidth() > 0
                                && videoInfo.getHeight() > 0)
                        {
                            videoView.setFixedSize(videoInfo.getWidth(), videoInfo.getHeight());
                        }

                        if (null != videoView)
                        {
                            notifyPlugin(3000, playerCore.getVideoWidth(), playerCore.getVideoHeight(), text, videoView);
                            if (null != playerListener && null != videoInfo
                                    && !TextUtils.isEmpty(videoInfo.getWatermark()))
                            {
                                playerListener.onInfo(this, 57, null);
                            }
                        }
                        notifyPlugin(103, playerCore.getVideoWidth(), playerCore.getVideoWidth(), text,
                                new ReportParamsBuilder().put("playstatus", adReportCount).build());

                        // The main video's play count is reported at most once, tracked by
                        // adPlayReported, and not while isPlayingAd is set. Offline, it is
                        // reported only until the ad has finished. isPlayingAd is cleared on both
                        // paths.
                        if ((!isOffline || !adFinished) && !isPlayingAd && !adPlayReported)
                        {
                            TVKLog.error("播放量上报", "正片缓冲就绪开始播放上报播放量");
                            qualityReport.reportVv(context, playUrl, reportType, 12,
                                    adReportState, adReportCount, reportSeq);
                            adPlayReported = true;
                            adReported = true;
                            adReportState = 1;
                        }
                        else
                        {
                            isPlayingAd = false;
                        }
                        isPlayingAd = false;
                    }
                    catch (IllegalStateException e)
                    {
                        TVKLog.warn(logTag, "StartVideo, IllegalStateException happened: "
                                + e.toString());
                        playerCore.pause2();
                        stopPlayer();
                        notifyError(200, 111001, 0, 0, text, null);
                    }
                    catch (Exception e)
                    {
                        TVKLog.warn(logTag, "StartVideo, Exception happened: " + e.toString());
                        TVKLog.printException(logTag, e);
                    }
                }
                else
                {
                    TVKLog.error(logTag, "StartVideo, ad state is error, state: " + preAdState);
                }
            }
        }
        catch (Exception e)
        {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * Sends the info request: play type 1 goes to the live adapter, every other type to the VOD
     * download manager. The method returns false when no manager is available, the type is
     * refused, or the download start throws, each after reporting 111009.
     */
    private boolean dealVideoRequest(String str)
    {
        try
        {
            videoStartTime = System.currentTimeMillis();
            if (null != playerListener)
            {
                playerListener.onInfo(MediaPlayerManager.this, 33, videoStartTime);
            }

            // Positions are in milliseconds and the proxy takes whole seconds. Integer division
            // truncates, so 90500 becomes "90".
            playerVideoInfo.addProxyExtraMap("play_start_time", String.valueOf(startPosition / 1000));

            playerVideoInfo.addProxyExtraMap("play_end_time", String.valueOf(endPosition / 1000));

            if (8 == playerVideoInfo.getPlayType())
            {
                playerVideoInfo.addProxyExtraMap("tv_task_type", String.valueOf(1));
            }
            if (1 == playerVideoInfo.getPlayType())
            {
                if (!TVKMediaPlayerConfig.PlayerConfig.live_dolbyaudio_enable.getValue().booleanValue())
                {
                    playerVideoInfo.getExtraRequestParamsMap().remove("spaudio");
                }
                liveAdapter = LivePlayerFactory.create(context);

                liveAdapter.setListener(liveCallback);

                int liveFormat = TVKPlayerStrategy.getLiveStreamingFormat(context, playerVideoInfo);
                mediaFlag = PlayerLogicUtils.getMediaFlag(playerVideoInfo,
                        definition, forceH264);
                // forceH264 applies to one request only and is cleared after building the media
                // flag. It is cleared again at the VOD path.
                forceH264 = false;

                playId = liveAdapter.openLive(userInfo, playerVideoInfo, definition, liveFormat,
                        TVKPlayerStrategy.isNeedPlayDolbyForLive(context, isDefinitionSwitched));

                notifyPlugin(202, 0, 0, "", null);

                TVKLog.info(logTag, "Send out request... | vid=" + playerVideoInfo.getVid() + " | def="
                        + definition + " | format=" + liveFormat + " playID = " + playId);
            }
            else
            {
                // The VOD path dereferences userInfo without a check, so userInfo must be set
                // before a non-live request.
                if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue()
                        && null != TVKFactoryManager.getPlayManager())
                {
                    TVKFactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
                    TVKFactoryManager.getPlayManager().setOpenApi(userInfo.getOpenId(),
                            userInfo.getAccessToken(), userInfo.getOauthConsumeKey(),
                                                                  userInfo.getPf());
                    TVKFactoryManager.getPlayManager().setIsVip(userInfo.isVip());
                    TVKFactoryManager.getPlayManager().pushEvent(6);
                }
                proxyParams = new TVKGetVideoInfoWrapper(playCallback);
                playManager = TVKFactoryManager.getPlayManager();
                if (null == playManager)
                {
                    notifyError(200, 111009, 0, 0, null, null);
                    return false;
                }
                playManager.setIsVip(userInfo.isVip());
                // Play type 8 is refused with 111009 when the manager's download type is 3.
                if (8 == playerVideoInfo.getPlayType() && 3 == playManager.getDWType())
                {
                    notifyError(200, 111009, 0, 0, null, null);
                    return false;
                }

                playManager.setCookie(userInfo.getLoginCookie());
                playManager.setUpc(TVKCommParams.upc);
                playManager.setOpenApi(userInfo.getOpenId(), userInfo.getAccessToken(),
                        userInfo.getOauthConsumeKey(), userInfo.getPf());

                mediaFlag = PlayerLogicUtils.getMediaFlag(playerVideoInfo,
                        definition, forceH264);
                // play_force_online is removed when not forcing, so a flag left by an earlier
                // forced request does not carry over.
                if (forceH264)
                {
                    playerVideoInfo.addProxyExtraMap("play_force_online", "1");
                }
                else if (null != playerVideoInfo.getProxyExtraMap() && playerVideoInfo.getProxyExtraMap().size() > 0)
                {
                    playerVideoInfo.getProxyExtraMap().remove("play_force_online");
                }
                forceH264 = false;
                audioTrack = playerVideoInfo.getConfigMapValue("track", "");
                PlayerLogicUtils.applyAudioTrack(playerVideoInfo, audioTrack,
                        startPosition);

                int formatType = TVKPlayerStrategy.getFirstTryFormatForVOD(context, playerVideoInfo,
                        definition);
                updateProxyUserData();

                notifyPlugin(200, 0, 0, "",
                        new ReportParamsBuilder().put("downloadkit",
                                playManager.getDWType() == 3 ? 0 : 1)
                                .put("getvinfostime", System.currentTimeMillis()).build());

                try
                {
                    // An empty or non-numeric usecacheflag falls back to 0.
                    int useCacheFlag = MapUtils.parseInt(playerVideoInfo.getConfigMapValue(
                            "usecacheflag", ""), 0);
                    // The same id is sent as the proxy's play_sequence_id and the request's
                    // flowid, so both sides carry one id.
                    playerVideoInfo.addProxyExtraMap("play_sequence_id", str);

                    playerVideoInfo.addExtraRequestParamsMap("flowid", str);

                    // Compared case-insensitively, so "TRUE" enables it. Any other value sends
                    // adaptive_type 0.
                    boolean selfAdaptive = playerVideoInfo.getConfigMapValue("self_adaptive", "false")
                            .equalsIgnoreCase("true");
                    if (selfAdaptive)
                    {
                        playerVideoInfo.addProxyExtraMap("adaptive_type", String.valueOf(1));
                    }
                    else
                    {
                        playerVideoInfo.addProxyExtraMap("adaptive_type", String.valueOf(0));
                    }


                    // the answer of the request is matched against playId (handlePlayInfoData)
                    playId = vodPlayDwId = playManager.startOnlineOrOfflinePlay(context, formatType,
                            playerVideoInfo.getCid(), playerVideoInfo.getVid(), definition,
                            playerVideoInfo.isNeedCharge(), false, useCacheFlag, proxyParams,
                            playerVideoInfo.getProxyExtraMap(),
                            playerVideoInfo.getExtraRequestParamsMap());

                    if (-1 == vodPlayDwId)
                    {
                        TVKLog.error(logTag, "dealVideoRequest, mVodPlayDWID ==" + vodPlayDwId);
                        notifyError(200, 111011, 0, (int) startPosition, "", null);
                    }
                    setPreloadInfoToDownload(vodPlayDwId);
                }
                catch (Throwable e)
                {
                	TVKLog.printException(logTag, e);
                    TVKLog.error(logTag,
                            "dealVideoRequest, download start failed, " + e.toString());
                    notifyError(200, 111009, 0, (int) startPosition, "",
                            null);
                    return false;
                }

                // The first online report carries the current errorCount. errorCount is then set
                // to 1, so later reports carry 1.
                if (!isOffline)
                {
                    TVKLog.error("播放量上报", "获取正片信息开始上报播放量");
                    qualityReport.reportVv(context, null, 0, 6, errorCount,
                            adReportCount, reportSeq);
                    errorCount = 1;
                }
                TVKLog.info(logTag, "Send out request... | vid=" + playerVideoInfo.getVid()
                        + " | def=" + definition + " | type="
                        + codeFormatter.describe(4, formatType)
                        + " playDWID = " + vodPlayDwId);
            }
            return true;
        }
        catch (Exception e)
        {
        	TVKLog.printException(logTag, e);
            TVKLog.error(logTag, "dealVideoRequest, failed, " + e.toString());
            notifyError(200, 111001, 0, 0, null, null);
            return false;
        }
    }

    /**
     * Creates the subtitle plugin once, when the config allows subtitles and the list is
     * non-empty. Otherwise it drops any existing plugin. An existing plugin is kept even if the
     * subtitle list changes.
     */
    private void updateSubtitle(TVKVideoInfo mTvkVideoInfo) {
        boolean isUseSubtitle = TVKMediaPlayerConfig.PlayerConfig.is_use_subtitle.getValue().booleanValue();
        if (isUseSubtitle && null != mTvkVideoInfo && null != mTvkVideoInfo.getSubTitleList()
                && mTvkVideoInfo.getSubTitleList().size() > 0) {
            if (null == subtitlePlugin) {
                // Defaults to the first subtitle. A subtitle_language config that getSubIndex
                // resolves replaces it, and an unknown language keeps the first one.
                TVKNetVideoInfo.SubTitle defaultSubTitle = (TVKNetVideoInfo.SubTitle) mTvkVideoInfo.getSubTitleList().get(
                        0);
                String param = playerVideoInfo
                        .getConfigMapValue("subtitle_language", "");
                if (!TextUtils.isEmpty(param)) {
                    TVKNetVideoInfo.SubTitle targetSubTitle = mTvkVideoInfo.getSubIndex(param);
                    if (null != targetSubTitle) {
                        defaultSubTitle = targetSubTitle;
                    }
                }

                mTvkVideoInfo.setCurSubtitle(defaultSubTitle);
                subtitlePlugin = new SubtitleManager(context, this, videoView, defaultSubTitle, new SubtitleManager.SubtitleListener() {
                    @Override
                    public void onLoadStart() {
                        TVKLog.info(logTag, "subtitle load success for the first time.");
                    }

                    @Override
                    public void onLoadNone() {
                        TVKLog.error(logTag, "subtitle load failed for the first time.");
                    }

                    @Override
                    public void onSelected() {
                        TVKLog.info(logTag, "subtitle select success.");
                        if (null != playerListener) {
                            playerListener.onInfo(MediaPlayerManager.this, 64, true);
                        }
                    }


                    @Override
                    public void onLoadFailed() {
                        TVKLog.error(logTag, "subtitle select failed.");
                        if (null != playerListener) {
                            playerListener.onInfo(MediaPlayerManager.this, 64, false);
                        }
                    }
                });
                if (null != pluginManager) {
                    pluginManager.addListener(subtitlePlugin);
                }
            }
        } else {
            if (null != subtitlePlugin) {
                if (null != pluginManager) {
                    pluginManager.removeListener(subtitlePlugin);
                }
                subtitlePlugin = null;
            }
        }
    }

    /**
     * Sets the preview range only for exempt videos with a positive pre-play time. For example,
     * with a pre-play time of 300 and atime "120", exem 3 gives 120 to 420, and any other exem
     * gives 0 to 300. An unparsable atime counts as 0.
     */
    private void fillPrePlayRange(TVKVideoInfo mTvkVideoInfo)
    {
        boolean isExemptVideo = isExemptVideo((TVKNetVideoInfo) mTvkVideoInfo);
        if (isExemptVideo && mTvkVideoInfo.getPrePlayTime() > 0)
        {
            String startPosString = playerVideoInfo.getExtraRequestParamValue("atime", "0");
            long trailerStartPos = MapUtils.parseInt(startPosString, 0);
            // only exem type 3 keeps the requested start time; others preview from the beginning
            if (mTvkVideoInfo.getExem() != 3) {
                trailerStartPos = 0;
            }
            long trailerEndPos = mTvkVideoInfo.getPrePlayTime() + trailerStartPos;
            mTvkVideoInfo.setPrePlayStartPos(trailerStartPos);
            mTvkVideoInfo.setPrePlayEndPos(trailerEndPos);
        }
    }

    private void releasePlayerCore()
    {
        try
        {
            playerCore.stop2();
        }
        catch (TVKPlayerException e)
        {
            TVKLog.printException(logTag, e);
        }
        playerCore.reset();
    }

    private void notifyAdStateChanged(boolean isPlaying)
    {
        int param1 = 0;
        if (isPlaying)
        {
            param1 = 1;
        }
        // arg1 is 1 while an ad is playing and 0 otherwise.
        ExecutorUtils.sendMessage(handler, 900008, param1, 0, null);
    }

    private void setCoreMuted(boolean playing)
    {
        try
        {
            playerCore.setLooping(playing);
        }
        catch (TVKPlayerException e)
        {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * Every field below is copied to a local before pause() and stopPlayback(true) and written
     * back afterwards, so the reopen uses the values from before the stop, whatever those calls do
     * to them. The new open starts at pos but keeps the saved endPosition, and
     * isDefinitionSwitched is set true for it.
     */
    private void switchToAac(long pos)
    {
        TVKLog.info(logTag, "switchToAac, position: " + pos);
        Context tmpContext = context;
        TVKUserInfo tmpUserInfo = userInfo;
        TVKPlayerVideoInfo tmpPlayerVideoInfo = playerVideoInfo;
        long tmpPosition = endPosition;
        String tmpDef = definition;
        int tmpDefMode = currentMsgWhat;
        int tmpStateMode = mgrState2;
        boolean tmpFlag3 = preservedFlag;
        boolean tmpMute = outputMute;
        float tmpVolume = volume;
        float tmpSpeed = playbackSpeed;
        pause();
        stopPlayback(true);
        currentMsgWhat = tmpDefMode;
        mgrState2 = tmpStateMode;
        isDefinitionSwitched = true;
        outputMute = tmpMute;
        volume = tmpVolume;
        playbackSpeed = tmpSpeed;
        endPosition = tmpPosition;
        preservedFlag = tmpFlag3;
        openMediaPlayer(tmpContext, tmpUserInfo, tmpPlayerVideoInfo, tmpDef, pos, tmpPosition);
    }

    /**
     * Asks for the next video's pre-roll ad once the remaining time is within a configured lead.
     * The lead is preload_nextad_beforetimes seconds turned into milliseconds, so 10 gives 10000.
     * It is computed only while adErrorCount is 0, so a config value of 0 is looked up again on
     * every call.
     */
    private void requestNextVideoAd(long pos)
    {
    	if(adErrorCount ==0)
    	{
    		adErrorCount = ConfigUpdater.getAdConfig(playerVideoInfo.getCid()).preload_nextad_beforetimes * 1000;
    	}
        // The remaining time is duration - pos - endPosition. With duration 600000, pos 585000,
        // endPosition 5000 and a lead of 10000, it is 10000, and the request fires. A non-empty
        // next_vid is also required.
        if (TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue().booleanValue() && !adLoaded
                && duration - pos - endPosition <= adErrorCount
                && !TextUtils.isEmpty(playerVideoInfo.getConfigMapValue("next_vid", "")))
        {
            // adLoaded is set before the controller is created or started, so a failed start is
            // not retried on later calls.
            adLoaded = true;
            if (null == preAdController)
            {
                preAdController = AdFactory.createPreAd(context, videoView,
                        playerVideoInfo.getPlayType());
            }
            if (null != preAdController)
            {
                try
                {
                    if (null != userInfoListener)
                    {
                        userInfo = userInfoListener.onGetUserInfo(MediaPlayerManager.this);
                    }
                    preAdController.startAd(playerVideoInfo, definition, userInfo);
                    adLoaded = true;
                }
                catch (Exception e)
                {
                    TVKLog.printException(logTag, e);
                }
            }
        }
    }

    /**
     * Fires only while is_ad_on is set, adItems is non-empty, mgrState is 100006 and midAdState is
     * none of 200002 to 200005. An item matches when the position is within get_mid_ad_active_time
     * seconds of its flags value on either side. For example, with an active time of 2 and flags
     * 60000, positions 58000 to 62000 match.
     */
    private boolean isNeedRequestMidAd(long mCurPosition)
    {
        if (TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue().booleanValue() && null != this.adItems && !this.adItems.isEmpty()
                && 200005 != this.midAdState && 200002 != this.midAdState
                && 200004 != this.midAdState && 200003 != this.midAdState
                && this.mgrState == 100006)
        {
            long midPlayPosition;
            TVKMediaPlayerConfig.AdConfig config = ConfigUpdater.getAdConfig(playerVideoInfo.getCid());
            try
            {
                for (Iterator<AdDataHolder> iterator = this.adItems.iterator(); iterator
                        .hasNext(); )
                {
                    AdDataHolder mad_init = iterator.next();

                    midPlayPosition = mad_init.flags;
                    if (mCurPosition + config.get_mid_ad_active_time * 1000 >= midPlayPosition
                            && mCurPosition - config.get_mid_ad_active_time  * 1000 <= midPlayPosition)
                    {
                        currentAdItem = mad_init;
                        TVKLog.info(logTag,
                                "isNeedRequestMidAd ,mCurPosition = " + mCurPosition + ", midPlayPosition: "
                                + midPlayPosition);
                        // The matched item is removed so each mid ad is picked once, and the first
                        // match in list order wins. The method returns right after the remove, so
                        // the iterator is never advanced over the changed list.
                        adItems.remove(mad_init);
                        return true;
                    }
                }
            }
            catch (Exception e)
            {
                TVKLog.printException(logTag, e);
            }
            return false;
        }
        return false;
    }

    @Override
    public void onClickPause() {
        this.onClickPause(videoView);
    }

    private AdDataHolder adDataHolder;

    private List<VideoLoopAd> loopAds;

    // 开始请求播放信息的时间
    private long getVInfoStartTime;

    private int pauseAdState = 200001;

    private boolean preDownloadEnabled = false;

    /**
     * Called when the engine reports prepared. Branches on mgrState2, the manager state from
     * before the player switch. currentMsgWhat then picks between the paused and running cases.
     */
    private void handlePrepared(boolean isLive) {
        if (playerListener != null) {
            playerListener.onInfo(this, 41, definition);
            playerListener.onInfo(this, 22, null);
        }
        // Cleared before branching, so a later pre-ad timeout task may raise onVideoPreparing
        // again.
        isInnerSwitchDef = false;
        TVKLog.info(logTag, "onPrepared, mgrState before switch player : " + mgrState2
                + ", playerState before switch player" + currentMsgWhat);
        if (mgrState2 == 100006) {
            // The log marks this case as paused before the switch, so the manager only records
            // state 100005 and no playback call is made.
            if (currentMsgWhat == ERROR_UNKNOWN) {
                TVKLog.info(logTag, "switch onPrepared, last state is pause");
                mgrState = 100005;
            } else {
                TVKLog.info(logTag, "switch onPrepared, last state is running");
                try {
                    // 切换播放器期间可以继续播放
                    TVKLog.info(logTag, "PLAYER_PREPARED, switchpalyer, start auto");
                    mgrState = 100006;
                    playerCore.start();
                } catch (Exception e) {
                    TVKLog.warn(logTag, "StartVideo, Exception happened: " + e.toString());
                    TVKLog.printException(logTag, e);
                }
            }
        } else if (mgrState2 == 100005) {
            TVKLog.info(logTag, "switch onPrepared, last state is prepared");
            if (playerListener != null) {
                playerListener.onVideoPrepared(MediaPlayerManager.this);
            }
        } else if (mgrState2 == 100004 || mgrState2 == 100002 || mgrState2 == 100003) {
            TVKLog.info(logTag, "switch onPrepared, last state is preparing");
            // Plugin event 14 is sent only for a positive playId. The CDN URL is null when there
            // is no play manager.
            if (playId > 0) {
                notifyPlugin(14, 0, 0, "",
                        (playManager != null) ? playManager.getCurrentPlayCDNURL(playId) : null);
            }
            // Ads and offline playback report neither the loading event nor a play count.
            if (!isPlayingAd && !isOffline) {
                ReportParamsBuilder rpb = new ReportParamsBuilder();
                boolean isVR = false;
                if (videoView != null && videoView.getCurrentRenderType() == 1) {
                    isVR = true;
                }
                TVKNetVideoInfo liveInfo = liveVideoInfo;
                if (liveInfo != null) {
                    rpb.put("encformat", liveInfo.isHevc() ? 1 : 0);
                }
                // readHeaderTime falls back to 0 when the engine throws.
                long readHeaderTime = 0L;
                try {
                    readHeaderTime = playerCore.getSeekPosition();
                } catch (TVKPlayerException e) {
                    TVKLog.printException(logTag, e);
                }
                notifyPlayManager(playManager, playId, 102,
                        rpb.put("readheadertime", String.valueOf(readHeaderTime)).put("vr", isVR)
                                .put("dolby", isLive)
                                .put("videoloadingetime", System.currentTimeMillis())
                                .put("duration", getDuration()).build());
                // 开始播放时记录时间
                lastPrepareTime = SystemClock.elapsedRealtime();
                TVKLog.error("播放量上报", "正片缓冲就绪上报播放量");
                // mBufferCount is passed as 0 on the first prepared report and as 1 afterwards.
                qualityReport.reportVv(context, playUrl, 0, 10, bufferCount,
                        adReportCount, reportSeq);
                bufferCount = 1;
            }

            // 如果广告正在播放，则不能做处理，否则会将广告中断。
            if (preAdState == 200001 || preAdState == 200006) {
                if (playerListener != null) {
                    // surface 未就绪时等待 surface 创建
                    if (videoView != null && !videoView.isSurfaceReady()) {
                        TVKLog.warn(logTag, "PLAYER_PREPARED, switch player, surface not ready:, "
                                + "wait surface create");
                    } else {
                        playerListener.onVideoPrepared(MediaPlayerManager.this);
                    }
                }
            } else {
                TVKLog.info(logTag, "PLAYER_PREPARED, ad is playing, so wait");
            }
        } else if (mgrState2 == 100012) {
            // 如果广告正在播放，则不能做处理，否则会将广告中断。
            if ((midAdState == 200001 || midAdState == 200006)
                    && (preAdState == 200001 || preAdState == 200006)
                    && (postAdState == 200001 || postAdState == 200006)) {
                // Reached only when mid, pre and post ad states are all 200001 or 200006.
                // Otherwise this prepared event does nothing and logs nothing.
                TVKLog.info(logTag, "PLAYER_PREPARED, last state is STATE_STOPPED_CAN_CONTINUE");
                if (playerListener != null) {
                    playerListener.onVideoPrepared(MediaPlayerManager.this);
                }
            }
        } else {
            TVKLog.info(logTag,
                    "PLAYER_PREPARED, must something is wrong, mMgrStateBeforeSwitchPlayer = " + mgrState2);
        }
    }

    /**
     * A mid-roll starts only when isNeedRequestMidAd accepts this position, using the current ad
     * item's type.
     */
    private void handleAdPosition(long position) {
        if (isNeedRequestMidAd(position)) {
            // 正常走到中插广告
            startMidAd(currentAdItem.type, null, false);
        }
    }

    /**
     * Stops the engine (stop2). A failure is only logged, so callers continue either way.
     */
    private void stopPlayer() {
        try {
            playerCore.stop2();
        } catch (TVKPlayerException e) {
            TVKLog.printException(logTag, e);
        }
    }

    /**
     * Runs under the instance lock, the same lock the delayed pre-ad timeout task takes. Responses
     * whose id matches neither the current playId nor lastErrorCode are dropped as stale.
     * lastErrorCode serves as the id of the definition-switch request handled further down.
     */
    private synchronized void handlePlayInfoData(int returnId, TVKVideoInfo data) {
        if (returnId != playId && returnId != lastErrorCode) {
            TVKLog.error(logTag, "handleOnPlayInfoData, id not equal error, returnID: " + returnId);
            return;
        }

        // The player's vid is replaced by the server's vid only when vinfo_key_previd is set.
        if (data != null && playerVideoInfo != null
                && !TextUtils.isEmpty(playerVideoInfo.getConfigMapValue("vinfo_key_previd", ""))) {
            playerVideoInfo.setVid(data.getVid());
            qualityReport.setVid(data.getVid());
        }

        if (data != null && playerVideoInfo != null) {
            playerVideoInfo.setSessionId(data.getPlaySessionId());
        }

        // 下发 hevc 但设备不支持时，强制切回 h264
        if (data != null && data.getCurDefinition() != null
                && !TextUtils.isEmpty(data.getCurDefinition().getDefn()) && data.isHevc()) {
            int ncapacity;
            if (playerVideoInfo != null) {
                ncapacity = MapUtils.parseInt(playerVideoInfo.getConfigMapValue("sysplayer_hevc_cap", ""), 0);
            } else {
                ncapacity = 0;
            }
            // The configured capability is remapped before the lookup: "1" becomes 28 and "2"
            // becomes 33. Any other value passes through unchanged, and a missing or unparseable
            // value stays 0.
            if (1 == ncapacity) {
                ncapacity = 28;
            } else if (2 == ncapacity) {
                ncapacity = 33;
            }
            int ndefcap = PlayerLogicUtils.getDefinitionCapability(data.getCurDefinition().getDefn(), ncapacity);
            // Play type 3 never takes this fallback. Otherwise a non-positive capability for an
            // HEVC definition forces H264 and re-requests the same definition from startPosition.
            // The return leaves the rest of this response unapplied.
            if (ndefcap <= 0 && (playerVideoInfo == null || playerVideoInfo.getPlayType() != 3)) {
                // mgrState2 is only ever raised here, never lowered, so handlePrepared later
                // branches on the state held before this internal switch.
                if (mgrState2 < mgrState) {
                    mgrState2 = mgrState;
                }
                forceH264 = true;

                switchDefinitionInner(definition, startPosition);
                return;
            }
        }

        if (data != null) {
            TVKLog.info(logTag, "Audio trackName:" + audioTrack);
            if (!TextUtils.isEmpty(audioTrack) && data.getCurAudioTrack() != null) {
                //audio info
                qualityReport.setAudioType(
                        data.getCurAudioTrack().getAudioType());
                qualityReport.setAudioPreviewTime(
                        data.getCurAudioTrack().getAudioPrePlayTime());
            } else {
                // Without a requested audio track, the response's current track is cleared so
                // later consumers see none.
                data.setCurAudioTrack(null);
            }
        }

        updateLogo(data);
        adjustSkipPositions(data);
        updateSubtitle(data);
        if (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
            fillPrePlayRange(data);
        }
        if (data != null && playerListener != null) {
            playerListener.onInfo(this, 52, data.getExtraData());
            playerListener.onInfo(this, 51, String.valueOf(data.getExtraFlag()));
        }

        // 切换清晰度请求的回调
        if (lastErrorCode == returnId && data != null) {
            // A definition-switch response returns here, so it never reaches the cachedPlayId,
            // carousel or first-play paths below. defSwitchDecodeMode is set only after the switch
            // handler has run.
            handleOnPlayInfoDataForSwitchDef3(returnId, data);
            if (TVKMediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue()
                    && !TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue()) {
                defSwitchDecodeMode = data.isHevc() ? 2 : 1;
            }
            return;
        }
        // Decode mode is 2 for HEVC and 1 otherwise. It is set only when the new definition switch
        // is on and decoder reset is off; otherwise the previous value is kept.
        if (TVKMediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue()
                && !TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue()
                && data != null) {
            defSwitchDecodeMode = data.isHevc() ? 2 : 1;
        }
        if (cachedPlayId == returnId) {
            handleOnPlayInfoDataForSwitchDef3(returnId, data);
            return;
        }
        // 轮播
        if (mgrState == 100006 && pendingVideoInfo != null
                && 8 == pendingVideoInfo.getPlayType()) {
            // Carousel path: taken only while mgrState is 100006 and the pending item has play
            // type 8. It updates netVideoInfo and the per-vid cache but leaves videoInfo and
            // mgrState as they are.
            TVKLog.info(logTag, "handleOnPlayInfoData, lunbo");
            if (null == data) {
                TVKLog.error(logTag, "handleOnPlayInfoData data is null, return error");
                if (playId > 0 && playManager != null) {
                    TVKLog.info(logTag, "mIDownloadProxy.stopPlay(mPlayID=" + playId);
                    playManager.stopPlay(playId);
                }
                notifyError(200, 111007, 0, 0, "", null);
            } else {
                try {
                    netVideoInfo = data;
                    boolean existForceDef = false;
                    try {
                        if (!TextUtils.isEmpty(TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue())) {
                            ArrayList<TVKNetVideoInfo.DefnInfo> defInfos = netVideoInfo
                                    .getDefinitionList();
                            if (null != defInfos && !defInfos.isEmpty()) {
                                // Removing through the iterator avoids
                                // ConcurrentModificationException. This prunes every definition
                                // ranked above the forced one from the list held by the response
                                // itself.
                                for (final Iterator<TVKNetVideoInfo.DefnInfo> iter = defInfos.iterator();
                                     iter.hasNext(); ) {
                                    TVKNetVideoInfo.DefnInfo defnInfo = iter.next();
                                    if (MapUtils.compareDefinition(defnInfo.getDefn(),
                                            TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue()) > 0) {
                                        iter.remove();
                                        existForceDef = true;
                                    }
                                }
                                // Fires once after the loop, however many entries were removed.
                                if (existForceDef) {
                                    playerListener.onInfo(
                                            this,
                                            45,
                                            TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue());
                                }
                            }
                        }
                    } catch (Exception e) {
                        TVKLog.warn(logTag, "handleOnPlayInfoData, " + e.toString());
                    }
                    if (null != pendingVideoInfo && pendingVideoInfo.getVid() != null) {
                        videoInfoCache.put(pendingVideoInfo.getVid(), data);
                    }
                    if (playerListener != null) {
                        playerListener.onOriginalLogoPosition(MediaPlayerManager.this,
                                data.getLogoX(), data.getLogoY(), data.getLogoWidth(), data.getLogoHeight(),
                                data.isLogoShow());

                        StringBuffer def = new StringBuffer();
                        if (null != netVideoInfo && netVideoInfo
                                .getDefinitionList() != null) {
                            for (TVKNetVideoInfo.DefnInfo defnInfo : netVideoInfo.getDefinitionList()) {
                                def.append(defnInfo.getDefn());
                                def.append(" ");
                                def.append(defnInfo.getFileSize());
                                def.append(",");
                            }
                            TVKLog.info(logTag,
                                    "handleOnPlayInfoData, curDef: " + netVideoInfo
                                            .getCurDefinition().getDefn() + " list: "
                                            + def.toString());
                        }
                        playerListener.onNetVideoInfo(MediaPlayerManager.this, netVideoInfo);
                    }
                } catch (Exception e) {
                    TVKLog.warn(logTag, "handleOnPlayInfoData, getNetVInfo throw exception:"
                            + e.toString());
                }
            }
            return;
        }
        if (null != data) {
            netVideoInfo = data;
            try {
                boolean existForceDef = false;
                if (!TextUtils.isEmpty(TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue())) {
                    ArrayList<TVKNetVideoInfo.DefnInfo> defInfos = netVideoInfo.getDefinitionList();
                    if (null != defInfos && !defInfos.isEmpty()) {
                        for (final Iterator<TVKNetVideoInfo.DefnInfo> iter = defInfos.iterator();
                             iter.hasNext(); ) {
                            TVKNetVideoInfo.DefnInfo defnInfo = iter.next();
                            if (MapUtils.compareDefinition(defnInfo.getDefn(),
                                    TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue()) > 0) {
                                iter.remove();
                                existForceDef = true;
                            }
                        }
                        if (existForceDef) {
                            playerListener.onInfo(this,
                                    45,
                                    TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue());
                        }
                    }
                }
            } catch (Exception e) {
                TVKLog.warn(logTag, "handleOnPlayInfoData, " + e.toString());
            }
        }
        // videoInfo is stored even when the state check below rejects the response.
        videoInfo = data;
        // Only the 100002 state proceeds. The step to 100003 that follows keeps a second response
        // for the same request from running the first-play path again.
        if (mgrState != 100002) {
            TVKLog.error(logTag, "handleOnPlayInfoData, state error: " + mgrState
                    + " playId: " + returnId
                    + ", data is null: " + (data == null));
            return;
        }
        TVKLog.info(logTag, "handleOnPlayInfoData, adState: " + preAdState
                + " playId: " + returnId
                + ", data is: " + (data == null));

        // From here until the pre-roll resolves, the manager waits in 100003.
        mgrState = 100003;
        // 获取播放信息完成，更新上报信息
        if (data != null) {
            qualityReport.applyVideoInfo(data);
        }

        String cdnurl = TVKFactoryManager.getPlayManager()
                .getCurrentPlayCDNURL(playId);
        if (!TextUtils.isEmpty(cdnurl)) {
            qualityReport.setPlayUrl(cdnurl);
        }

        if (null == data) {
            // By this point the state has already moved to 100003, so the error path starts from
            // there. reportType 3 and captureFormat 6 mark the failed fetch for reporting.
            reportType = 3;
            captureFormat = 6;
            onPlayInfoError(returnId, 10005, (Object) "");
            return;
        }
        if (playerListener != null) {
            playerListener.onInfo(MediaPlayerManager.this, 26, videoInfo.getDuration());
        }
        reportType = 2;

        // The server-preferred format is also kept in captureFormat for later use.
        int format = TVKPlayerStrategy.getServerPreferredFormat(data);
        TVKLog.info(logTag, String.format("handleOnPlayInfoData(playId=%d) format=(Svr=%s)",
                playId, codeFormatter.describe(2, format)));
        captureFormat = format;
        notifyPlugin(0, 0, 0, "", data);

        int defFormat = 0;
        if (netVideoInfo != null && netVideoInfo.getCurDefinition() != null) {
            defFormat = netVideoInfo.getCurDefinition().getDefnId();
        }

        // Only DRM type 2 is reported as a DRM video. Every other type reports 0.
        if (data.getDrmType() == 2) {
            qualityReport.setDrmVideo(1);
        } else {
            qualityReport.setDrmVideo(0);
        }

        // The first report passes mPlayInfoReported as 0, and every later one passes 1. Offline
        // playback never reports here.
        if (!isOffline) {
            TVKLog.error("播放量上报", "获取正片信息结束上报播放量");
            qualityReport.reportVv(context, null, reportType, 8,
                    playInfoReported, adReportCount, reportSeq);
            playInfoReported = 1;
        }

        TVKLog.info(logTag,
                "handleOnPlayInfoData(), start prepared download, mIsPreparedDownload: "
                        + isPreparedDownload);

        int paytype = 1;
        try {
            StringBuffer def = new StringBuffer();
            if (null != netVideoInfo && netVideoInfo.getDefinitionList() != null) {
                for (TVKNetVideoInfo.DefnInfo defnInfo : netVideoInfo.getDefinitionList()) {
                    def.append(defnInfo.getDefn());
                    def.append(" ");
                    def.append(defnInfo.getFileSize());
                    def.append(" ");
                }
                TVKNetVideoInfo.DefnInfo defaultDef = netVideoInfo.getCurDefinition();
                if (defaultDef != null && qualityReport != null) {
                    qualityReport.setVodFormat(defaultDef.getDefnId());
                }
                TVKLog.info(logTag,
                        "handleOnPlayInfoData 1, curDef: " + netVideoInfo
                                .getCurDefinition().getDefn() + " list: "
                                + def.toString() + ", previewtime: "
                                + netVideoInfo.getPrePlayTime() + ", duration: "
                                + netVideoInfo.getDuration()
                                + ", st: " + netVideoInfo.getSt());
            }

            if (null != netVideoInfo && qualityReport != null) {
                // Default 9. With pay info: status other than 8 gives 0; status 8 with limit 1
                // gives 1, with limit 0 gives 2, and any other limit keeps 9. Without pay info: st
                // 8 gives 1; st 2 gives 2 when payCh > 0 and 0 when payCh == 0; everything else
                // keeps 9.
                int payTypeValue = 9;
                if (null != data.getPayInfo()) {
                    if (data.getStatus() != 8) {
                        payTypeValue = 0;
                    } else if (data.getLimit() == 1) {
                        payTypeValue = 1;
                    } else if (data.getLimit() == 0) {
                        payTypeValue = 2;
                    }
                } else {
                    int payCh = netVideoInfo.getPayCh();
                    int st = netVideoInfo.getSt();
                    if (8 == st)
                        payTypeValue = 1;
                    else if (payCh > 0 && 2 == st)
                        payTypeValue = 2;
                    else if (payCh == 0 && 2 == st)
                        payTypeValue = 0;
                }
                paytype = payTypeValue;
                qualityReport.setPayType(paytype);

                // Same mapping as defSwitchDecodeMode: 2 for HEVC, 1 for anything else.
                if (netVideoInfo.isHevc()) {
                    decoderStatistics.setDecodeType(2);
                } else {
                    decoderStatistics.setDecodeType(1);
                }
            }

            if (playerListener != null) {
                playerListener.onOriginalLogoPosition(MediaPlayerManager.this,
                        data.getLogoX(),
                        data.getLogoY(), data.getLogoWidth(), data.getLogoHeight(), data.isLogoShow());
                playerListener.onNetVideoInfo(MediaPlayerManager.this, netVideoInfo);
            }

        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }

        // paytype stays 1 when the block above was skipped because netVideoInfo or qualityReport
        // was null, or when it threw before the assignment.
        notifyPlugin(201, 0, 0, "", new ReportParamsBuilder().put("getvinfoetime", System
                .currentTimeMillis()).put("videoformatid", defFormat)
                .put("vid", data.getVid())
                .put("paytype", paytype).build());

        // Elapsed time since the play-info request started, in milliseconds. The ad timeouts are
        // configured in seconds.
        long reqTime = System.currentTimeMillis() - getVInfoStartTime;
        if (preAdState == 200002) {
            TVKMediaPlayerConfig.AdConfig adConfig = ConfigUpdater
                    .getAdConfig(playerVideoInfo.getCid());
            // Both timeouts are in seconds; play type 3 uses the offline value.
            int timeout = adConfig.get_ad_timeout * 1000;

            if (playerVideoInfo != null && playerVideoInfo
                    .getPlayType() == 3) {
                timeout = adConfig.offline_get_ad_timeout * 1000;
            }

            TVKLog.info(logTag,
                    "handleOnPlayInfoData, ad cgiing, timeout: " + timeout
                            + ", use time: " + reqTime);
            // Example: get_ad_timeout 3 gives 3000 ms; with reqTime 1200 the video waits another
            // 1800 ms for the pre-roll. Once the timeout has already passed, playback starts at
            // once.
            if (reqTime < timeout) {
                long waitTime = timeout - reqTime;
                TVKLog.info(logTag,
                        "handleOnPlayInfoData vod cgi reach，need wait:" + waitTime);
                // The task runs later on the handler, so it rechecks state under the lock. It
                // proceeds only if the manager is still in 100003 and the pre-ad state is one of
                // the three accepted values. It plays the videoInfo field as it stands then, not
                // this call's data.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            TVKLog.info(logTag,
                                    "handleOnPlayInfoData vod time out, ready to play, state:" + mgrState);
                            synchronized (MediaPlayerManager.this) {
                                if (mgrState == 100003
                                        && (200002 == preAdState
                                        || 200006 == preAdState
                                        || 200001 == preAdState)) {
                                    TVKLog.info(logTag,
                                            "handleOnPlayInfoData vod timeout, need play video");
                                    if (playerListener != null && (
                                            !isInnerSwitchDef || mgrState2
                                                    == 100002)) // 内部切清晰度不抛出该状态
                                    {
                                        playerListener.onVideoPreparing(
                                                MediaPlayerManager.this);
                                    }
                                    // The pre-roll controller is shown, paused and dropped before
                                    // the state is marked 200006, so later checks treat the
                                    // pre-roll as finished.
                                    if (200002 == preAdState
                                            && preAdController != null) {
                                        preAdController.show();
                                        preAdController.pause();
                                        preAdController = null;
                                    }

                                    preAdState = 200006;
                                    handleVodInfoReady(videoInfo, true);
                                }
                            }
                        } catch (Exception e) {
                            TVKLog.printException(logTag, e);
                        }
                    }
                }, waitTime);
            } else {
                if (200002 == preAdState && null != preAdController) {
                    try {
                        preAdController.show();
                        preAdController.pause();
                        preAdController = null;
                    } catch (Exception e) {
                        TVKLog.printException(logTag, e);
                    }
                }
                preAdState = 200006;
                handleVodInfoReady(data, true);
            }
        } else if (preAdState == 200006
                || preAdState == 200001) {
            if (playerListener != null && preAdState == 200006
                    && (!isInnerSwitchDef || mgrState2 == 100002)) {
                playerListener.onVideoPreparing(MediaPlayerManager.this);
            }
            handleVodInfoReady(data, true);
        } else {
            // Any other pre-ad state means the ad is still running. Data is kept for later, and
            // the MP4 prepare runs at most once per isPreparedDownload reset.
            videoInfo = data;
            if (preDownloadEnabled) {
                TVKLog.info(logTag,
                        "handleOnPlayInfoData, start prepared download ,getvinfo cig too late, mIsPreparedDownload: "
                                + isPreparedDownload);
                if (!isPreparedDownload && playManager != null) {
                    isPreparedDownload = true;
                    playManager.prepareMP4(returnId);

                    if (TVKMediaPlayerConfig.PlayerConfig.is_allow_preload_video
                            .getValue() && TVKPlayerStrategy.isSelfPlayerAvailable(context)) {
                        playVideoAfterAd(true);
                    }
                }
            }
        }
    }

    /**
     * The post-roll is considered only when ads are on and pre- and mid-roll are idle or done.
     * Play types 1, 4 and 5 and playmode "gaotie_LAN" are excluded.
     */
    private void checkPostrollAd(long curPosition) {
        TVKMediaPlayerConfig.AdConfig adConfig = ConfigUpdater.getAdConfig(playerVideoInfo.getCid());
        if (TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue()
                && (preAdState == 200001 || preAdState == 200006)) {
            // 在结束前或者结束后，播放后贴片广告
            if ((midAdState == 200001 || midAdState == 200006)
                    && postAdState == 200001
                    && getDuration() - curPosition - endPosition <= adConfig.get_postroll_ad_time * 1000L
                    && 1 != playerVideoInfo.getPlayType() && 4 != playerVideoInfo.getPlayType()
                    && 5 != playerVideoInfo.getPlayType()
                    && !"gaotie_LAN".equals(playerVideoInfo.getConfigMapValue("playmode", ""))) {
                TVKLog.info(logTag, "start load postrollAd ,mCurPosition = " + curPosition
                        + ", endPosition: " + endPosition + ",dura: " + getDuration());
                // Example: duration 600000, curPosition 585000, endPosition 5000 and
                // get_postroll_ad_time 10 give 600000 - 585000 - 5000 = 10000 <= 10000, so the
                // load starts. Leaving 200001 here keeps later position checks from sending the
                // message again.
                postAdState = 200002;
                handler.sendEmptyMessage(900001);
            }
        }
    }

    //画质

    private synchronized void handlePlayerError(int what, Object event) {
        if (!(event instanceof Message)) {
            return;
        }
        Message msg = (Message) event;
        TVKLog.info(logTag,
                "handlePlayerError, msg.what=" + what + ", msg.arg1=" + msg.arg1);

        // Errors are acted on only in states 100004, 100005 and 100006. In any other state they
        // are logged and dropped.
        if (mgrState != 100004 && mgrState != 100005 && mgrState != 100006) {
            TVKLog.error(logTag, "onError, state error: " + mgrState);
            return;
        }

        // 记录出错时的POS
        long errorPosition = msg.arg1;
        // arg1 <= 0 means the player gave no position. Fall back to the pending seek stored by
        // setPendingSeekPosition, then to the start position, so the recovery paths below reopen
        // near where playback was.
        if (errorPosition <= 0) {
            if (bufferStartTime > 0) {
                errorPosition = bufferStartTime;
            } else {
                errorPosition = startPosition;
            }
        }
        // The order of recovery matters. A -1004 on play type 1 first tries switchToAac, then the
        // force-online reopen, then the offline error report, and only then the pre-play and retry
        // checks. Each path returns, so at most one runs.
        if (playerVideoInfo.getPlayType() == 1 && msg.what == -1004) {
            if (playerListener != null) {
                playerListener.onInfo(this, 27, null);
            }
            switchToAac(errorPosition);
            return;
        }
        if (playManager != null) {
            TVKLog.info(logTag, "system player error, playDWID: " + playId + "," + "isLocalVideo: " + playManager.isPermitForceOnline(playId) + ", network: " + DeviceInfoUtils.getNetworkState(context) + ", isWitched: " + isLive + ", state: " + mgrState + ", upc: " + TVKCommParams.upc);
        }

        // The online reopen needs all of these: the download manager permits force-online for this
        // playId, a network is up, the network type is 1 or 5 or upc info is present, and the
        // stream is not live.
        if ((playManager != null && playManager.isPermitForceOnline(playId)) && DeviceInfoUtils.isNetworkAvailable(context) && (1 == DeviceInfoUtils.getNetworkType(context) || 5 == DeviceInfoUtils.getNetworkType(context) || (!TextUtils.isEmpty(TVKCommParams.upc) && TVKCommParams.upcInfo != null)) && !isLive) {
            if (playerListener != null) {
                playerListener.onInfo(this, 21, null);
            }
            openLocalVideoByOnline(errorPosition, true);
            return;
        }

        if (!DeviceInfoUtils.isNetworkAvailable(context)) {
            if (playerVideoInfo.getPlayType() == 1 || playerVideoInfo.getPlayType() == 5 || playerVideoInfo.getPlayType() == 2) {
                int type = 0;
                int errorCode = 0;
                if (playId > 0 && playManager != null) {
                    int[] error = parsePlayErrorCode(playId, "");
                    if (error != null) {
                        errorCode = error[0];
                        type = error[1];
                    }
                    playManager.setPlayingState(playId, 3);
                    playManager.stopPlay(playId);
                    // playId is reset to 0 after stopPlay, so later playId > 0 checks skip this
                    // stopped session.
                    playId = 0;
                }
                if (playerVideoInfo.getPlayType() == 1 && what != -1003) {//判断预拉流准备是否超时
                    // Elapsed time is cut to whole seconds before it is compared with
                    // getPrePlayTime. isDownloading is cleared first, so the timeout is handled
                    // once per download.
                    if ((netVideoInfo != null) && (System.currentTimeMillis() - downloadStartTime) / 1000 > netVideoInfo.getPrePlayTime() && isDownloading) {
                        isDownloading = false;
                        //预拉流准备超时
                        handlePermissionTimeout();
                    } else {
                        notifyError(errorCode, type, 0, (int) errorPosition, String.valueOf(type), null);
                    }
                } else {
                    // This branch reports with 200, msg.arg2 and type in other argument positions
                    // than the branch above.
                    notifyError(200, msg.arg2, type, (int) errorPosition, String.valueOf(type), null);
                }
                return;
            }
        }
        if (isNearPrePlayEnd(errorPosition)) {
            TVKLog.info(logTag, "handleSysPlayerError2(), vod handlePermissionTimeout");
            handlePermissionTimeout();
        } else if (playerVideoInfo.getPlayType() == 1 && netVideoInfo != null && (System.currentTimeMillis() - downloadStartTime) / 1000 > netVideoInfo.getPrePlayTime() && isDownloading) {
            isDownloading = false;
            handlePermissionTimeout();
        } else {
            long positionMS = 0;
            if (netVideoInfo != null) {
                positionMS = netVideoInfo.getPrePlayTime() * 1000L;
            }
            if (netVideoInfo != null && netVideoInfo.getPrePlayTime() > 0 && errorPosition > 0) {
                long gap = 0;
                // An error exactly at the pre-play limit keeps gap at 0 and goes straight to
                // handleComplete.
                if (positionMS != errorPosition) {
                    gap = positionMS - errorPosition;
                }
                // positionMS is the pre-play limit in ms, and gap is how far the error lies before
                // it. The gap > 0 test runs first, so the division never sees zero. Example:
                // prePlayTime 360 gives 360000; an error at 180000 gives a gap of 180000 and a
                // ratio of 2, so it retries. An error at 359000 gives a gap of 1000 and a ratio of
                // 360, so it completes when the config ratio is below 360. An error at or past the
                // limit (gap <= 0) always retries.
                if (positionMS != errorPosition && (gap <= 0 || (positionMS / gap) <= TVKMediaPlayerConfig.PlayerConfig.duration_error_ignore_ratio.getValue())) {
                    retryPlay(msg, errorPosition);
                } else {
                    TVKLog.info(logTag, "switched position is close to Duration,  oncomplete, prePlayTime: " + netVideoInfo.getPrePlayTime());
                    handleComplete();
                }
            } else {
                retryPlay(msg, errorPosition);
            }
        }
    }

    private void setAdsPaused(boolean isPause) {
        // Each non-null controller gets the flag; null controllers are skipped.
        if (null != preAdController) {
            preAdController.setMute(isPause);
        }
        if (null != midAdController) {
            midAdController.setFullScreen(isPause);
        }
        if (null != adController) {
            adController.setMute(isPause);
        }
    }

    private void setPendingSeekPosition(long position) {
        // A pending seek is kept only while playing and only for play types 2, 3, 4 and 5.
        // handlePlayerError reads it back as the error position.
        if (isInPlayingState() && (2 == playerVideoInfo.getPlayType()
                || 5 == playerVideoInfo.getPlayType()
                || 4 == playerVideoInfo.getPlayType()
                || 3 == playerVideoInfo.getPlayType())) {
            bufferStartTime = position;
        }
    }

    private synchronized void playVideoAfterAd(boolean isPlayerMode) {
        // State 100008 aborts. States 100005 and 100004 only renotify the UI. Only state 100003
        // goes on to open the video.
        if (100008 == mgrState) {
            TVKLog.error(logTag, "PlayVideoAfterAd, error state, on error");
            return;
        }

        if (100005 == mgrState) {
            TVKLog.info(logTag, "PlayVideoAfterAd, video has prepared, so send to UI");
            if (playerListener != null) {
                playerListener.onVideoPrepared(this);
            }
        } else if (100004 == mgrState) {
            TVKLog.info(logTag, "PlayVideoAfterAd, video preparing, just wait");
            if (playerListener != null) {
                playerListener.onVideoPreparing(this);
            }
        }

        TVKLog.info(logTag, "PlayVideoAfterAd, mgrState: " + mgrState + ", preAdState: " + preAdState);

        if (mgrState == 100003) {
            if (playerListener != null && !isPlayerMode) {
                playerListener.onVideoPreparing(this);
            }

            // 是否是直播
            if (playerVideoInfo.getPlayType() == 1) {
                // Each open call gets the inverse of isPlayerMode.
                onPlayLiveVideoCgiRet(liveVideoInfo, !isPlayerMode);
            } else if (playerVideoInfo.getPlayType() == 4 || playerVideoInfo.getPlayType() == 5) {
                playVideoWithUrl(!isPlayerMode);
            } else {
                handleVodInfoReady(videoInfo, !isPlayerMode);
            }
        } else {
            TVKLog.error(logTag, "PlayVideoAfterAd, error state, mgrState: " + mgrState);
        }
    }

    private void handleBufferEvent(Object obj) {
        Message msg = (Message) obj;
        // Play types 3 and above treat a buffer event as a player error. Lower types reopen at
        // arg1 with H.264 forced in the current definition. The cast assumes obj is always a
        // Message.
        if (playerVideoInfo != null && playerVideoInfo.getPlayType() >= 3) {
            handlePlayerError(msg.what, obj);
        } else {
            // mgrState2 is only ever raised here, never lowered.
            if (mgrState2 < mgrState) {
                mgrState2 = mgrState;
            }
            forceH264 = true;
            switchDefinitionInner(definition, msg.arg1);
        }
    }

    // 卡顿状态区域上报
    private void handleBufferingStateChange(int infoType) {
        try {
            // Local files skip the UI and plugin buffering notices, but the isAdSkipped toggle
            // below still runs.
            if (playManager != null && playManager.isLocalVideo(playId)) {
                TVKLog.info(logTag, "Offline or Download-Completed files. No buffering...");
            } else {
                int state = 0;
                if (2021 == infoType) {
                    state = 21;
                    if (playManager != null) {
                        playManager.setPlayingState(playId, 2);
                    }
                } else if (2022 == infoType) {
                    state = 22;
                    if (playManager != null) {
                        playManager.setPlayingState(playId, 0);
                    }
                }

                if (playerListener != null) {
                    playerListener.onInfo(this, state, null);
                }
                if (infoType == 2021) {
                    notifyPlugin(5310, 0, 0, null, new ReportParamsBuilder().put("stime", Long.valueOf(System.currentTimeMillis())).build());
                } else if (infoType == 2022) {
                    notifyPlugin(5311, 0, 0, null, new ReportParamsBuilder().put("etime", Long.valueOf(System.currentTimeMillis())).build());
                }
            }

            // isAdSkipped is set on buffering start (2021) and cleared on buffering end (2022).
            // This applies only to play types 1 and 8 while playing, so it marks an open buffering
            // period.
            if ((1 == playerVideoInfo.getPlayType() || 8 == playerVideoInfo.getPlayType())
                    && !isAdSkipped && isInPlayingState()
                    && 2021 == infoType) {
                isAdSkipped = true;
            } else if ((1 == playerVideoInfo.getPlayType() || 8 == playerVideoInfo.getPlayType())
                    && (isAdSkipped && isInPlayingState()
                    && 2022 == infoType)) {
                isAdSkipped = false;
            }
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
        }
    }

    private void handleOnPlayInfoDataForSwitchDef3(int infoType, TVKVideoInfo data) {
        if (data == null) {
            TVKLog.error(logTag, "handleOnPlayInfoDataForSwitchDef,data is null");
            return;
        }
        // Decoder reset is decided only with the new switch on and the reset-always config off. It
        // is true when no mode is recorded yet (-1) or the codec kind changes: 2 for HEVC, 1
        // otherwise.
        if (TVKMediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue() && !TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue()) {
            int defSwitchDecode = data.isHevc()
                    ? 2 :
                    1;

            TVKLog.info(logTag, "handleOnPlayInfoData, Lastest video enc:" + defSwitchDecodeMode
                    + ", current video enc:" + defSwitchDecode);
            playerCore.setOption("reset_dec", String.valueOf(defSwitchDecodeMode == -1
                    || defSwitchDecode != defSwitchDecodeMode));
        }

        if (playerListener != null) {
            playerListener.onInfo(this, 26, videoInfo.getDuration());
        }

        notifyPlugin(0, 0, 0, "", data);

        notifyPlugin(201, 0, 0, "",
                new ReportParamsBuilder().put("getvinfoetime", Long.valueOf(System.currentTimeMillis())).build());

        int dtype = data.getDownloadType();
        // Only download types 8 and 3 continue. Any other type reports 44, or 67 when
        // definitionMode is 1, and restarts the switch with the same definition.
        if (8 != dtype
                && 3 != dtype) {
            TVKLog.error(logTag, "handleOnPlayInfoDataForSwitchDef,dl type error: " + dtype);

            if (playerListener != null) {
                int errorCode = 44;
                if (definitionMode == 1) {
                    errorCode = 67;
                }

                playerListener.onInfo(this, errorCode, 0);
            }

            switchDefinition4(userInfo, playerVideoInfo, definition, true, 0);
            return;
        }

        // 对不同格式处理
        int format = TVKPlayerStrategy.getServerPreferredFormat(data);
        TVKLog.info(logTag, String.format("handleOnPlayInfoDataForSwitchDef(playId=%d) format=(Svr=%s)", lastErrorCode, codeFormatter.describe(2, format)));
        captureFormat = format;

        TVKLog.info(logTag, "handleOnPlayInfoDataForSwitchDef(), start prepared download, mIsPreparedDownload: " + isPreparedDownload);

        nextVideoInfo = data;

        TVKLog.info(logTag, "handleOnPlayInfoDataForSwitchDef, The final streaming format: " + codeFormatter.describe(2, captureFormat));

        String url = null;
        String[] bakUrls = null;
        String imgUrl = "";

        if (playManager != null) {
            boolean isForceOnline = "true".equalsIgnoreCase(playerVideoInfo.getConfigMapValue("isForceOnline", ""));
            url = playManager.buildPlayURLMP4(lastErrorCode, isForceOnline);
            imgUrl = playManager.buildCaptureImageURLMP4(lastErrorCode, false);
            bakUrls = playManager.buildPlayURLMP4Back(lastErrorCode);

            // Format to quality-report type: 6 gives 1, 5 gives 3, 7 gives 5, 8 gives 6. Anything
            // else gives 0 and an error log.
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
                TVKLog.error(logTag, "Unknown media type:" + captureFormat);
            }
        } else {
            TVKLog.error(logTag, "download proxy is null");
        }

        if (playerListener != null) {
            playerListener.onNetVideoInfo(this, data);
        }

        try {
            // On an empty URL this returns before setOptions, so playUrl and backupUrls keep their
            // old values. The capture URL falls back to the play URL when no image URL was built.
            if (!TextUtils.isEmpty(url)) {
                playUrl = url;
                backupUrls = bakUrls;
                captureUrl = (TextUtils.isEmpty(imgUrl) ? playUrl
                        : imgUrl);
            } else {
                TVKLog.error(logTag, "handleOnPlayInfoDataForSwitchDef, url is null");
                return;
            }

            TVKLog.info(logTag, "handleOnPlayInfoDataForSwitchDef, url" + url);
            playerCore.setOptions(playUrl, backupUrls);
        } catch (TVKInternException e) {
            TVKLog.error(logTag, "handleOnPlayInfoDataForSwitchDef,open error: " + e.toString());
        } catch (Exception e) {
            TVKLog.error(logTag, "handleOnPlayInfoDataForSwitchDef,open error: " + e.toString());
        }
    }

    private void handleTimeInfo(Message msg) {
        if (playerListener != null) {
            playerListener.onInfo(this, 24, msg.arg1);
        }
        // 统计打点填时间
        notifyPlugin(5300, 0, 0, null, Integer.valueOf(msg.arg1));
    }

    private void dispatchMessage(int type, Message msg) {
        // Types not listed are ignored. 2021 and 2022 share one handler, which tells them apart by
        // type.
        switch (type) {
            case 3001:
                handleStateInfo(msg);
                break;
            case 1003:
                notifyInfoFromMessage(msg);
                break;
            case 1004:
                handleReadyToSwitchDef();
                break;
            case 1005:
                handleSwitchDefDone(msg);
                break;
            case 1006:
                handleABLoopChanged();
                break;
            case 1007:
                handleOneLoopComplete();
                break;
            case 1008:
                handleOneLoopStart();
                break;
            case 1009:
                handleSwitchAudioTrackDone(msg);
                break;
            case 2020:
                notifyBufferingStart();
                break;
            case 2021:
            case 2022:
                handleBufferingStateChange(type);
                break;
            case 2023:
                notifyPreloadStart();
                break;
            case 2024:
                handleTimeInfo(msg);
                break;
            case 2029:
                handleStreamDataTime(msg);
                break;
            case 2030:
                handleSyncFrameTime(msg);
                break;
            case 2031:
                handleLoadTime(msg);
                break;
            case 2035:
                handleSubtitleInfo(msg);
                break;
            case 2036:
                handleSeekDone(msg);
                break;
            case 2037:
                handleSeekStart(msg);
                break;
            case 2038:
                handleLiveInfo(msg);
                break;
            case 2039:
                handleFirstFrame(msg);
                break;
            case 2040:
                handleVideoSizeInfo(msg);
                break;
            case 3002:
                onHwDecodeSlowFps(msg);
                break;
        }
    }

    // 实际的底层播放器重设数据源
    private void openPlayerAsync(final TVKPlayerVideoInfo videoInfo, final TVKNetVideoInfo netInfo,
                                 final int errorCode, final String videoUrl,
                                 final String subtitleUrl, final String[] subtitleUrls, final long
                                         startPos, final long endPos, final boolean isReopen) {
        if (handler == null) {
            return;
        }
        // postAtFrontOfQueue runs this reopen ahead of events already queued on the handler. With
        // no handler the call does nothing.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old source is stopped and a stop is sent before the new video info is
                    // set. A stop failure is only logged, so the reopen still goes on.
                    playerCore.stop2();
                } catch (TVKPlayerException e) {
                    TVKLog.printException(logTag, e);
                }

                sendStopMessage();

                int iExceptionCode = 0;

                // currentThreadTimeMillis counts CPU time of this thread, not wall-clock time. It
                // is taken again after an init failure.
                long skipSystemPrepareTime = SystemClock.currentThreadTimeMillis();

                try {
                    // If setVideoInfo throws, setTrackSource is skipped. The stat report and the
                    // info 31 callback below still always run.
                    playerCore.setVideoInfo(videoInfo, netInfo, errorCode,
                            videoUrl, extraParams, isReopen);
                    playerCore.setTrackSource(subtitleUrl, subtitleUrls, startPos, endPos);
                } catch (TVKInternException e) {
                    TVKLog.error(logTag, "init player error: " + e.getErrorInfo());

                    if (playId > 0) {
                        TVKLog.info(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID=" + playId);
                        playManager.stopPlay(playId);
                    }
                    notifyError(200, e.getErrorCode(), 0, 0, "", null);
                    // Only the TVKInternException path sets 111006 for the stat report. The
                    // TVKPlayerException path reports 111003 to the UI when parsePlayErrorCode
                    // yields no code.
                    iExceptionCode = 111006;

                    skipSystemPrepareTime = SystemClock.currentThreadTimeMillis();
                } catch (TVKPlayerException e) {
                    TVKLog.error(logTag,
                            "openLocalVideoByOnline,open error: " + e.toString());
                    int errorCode = 0;
                    int type = 0;
                    if (playId > 0) {
                        int[] errors = parsePlayErrorCode(playId, "");
                        if (errors != null) {
                            errorCode = errors[0];
                            type = errors[1];
                        }
                        playManager.stopPlay(playId);
                    }
                    if (errorCode != 0) {
                        notifyError(200, errorCode, type, 0, "", null);
                    } else {
                        notifyError(200, 111003, 0, 0, "", null);
                    }
                }

                int pType = playerCore.getErrorCode();
                reportOpenPlayerStat(pType, iExceptionCode, skipSystemPrepareTime);

                if (playerListener != null) {
                    if (1 == pType) {
                        playerListener.onInfo(MediaPlayerManager.this,
                                31, 1);
                    } else {
                        playerListener.onInfo(MediaPlayerManager.this,
                                31, 2);
                    }
                }
            }
        });
    }

    // 视频开始上报
    private String reportPlayStart(boolean isPlayerMode, long skipStartTime, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) {
        // The flow id is a random UUID, nanoTime, "_" and the guid, so it is never empty. The
        // isEmpty checks below always pass.
        String flowId = UUID.randomUUID().toString() + String.valueOf(System.nanoTime()) + "_"
                + PlayerBaseInfo.getGuid();
        // In player mode plugin event 15 carries null instead of the flow id.
        String playBuf = isPlayerMode ? null : flowId;

        if (!TextUtils.isEmpty(flowId) && playerListener != null) {
            playerListener.onInfo(this,
                    50, flowId);
        }

        if (!TextUtils.isEmpty(flowId)) {
            notifyPlugin(15,
                    0, 0, "", playBuf);
        }

        notifyPlugin(12,
                0, 0, "", videoInfo);

        notifyPlugin(11,
                0, 0, "", userInfo);

        notifyPlugin(4001, 0, 0, "",
                new ReportParamsBuilder()
                        .put("skip_start_pos", Long.valueOf(skipStartTime))
                        .put("action_type", Integer.valueOf(1))
                        .build()
        );

        if (!isPlayerMode) {
            String detailEnterTimestamp = videoInfo.getConfigMapValue("enter_detail_page_timestamp", "");
            // Only values MapUtils.parseLong reads as a positive number reach Long.valueOf.
            if (!TextUtils.isEmpty(detailEnterTimestamp) && MapUtils.parseLong(detailEnterTimestamp, 0L) > 0) {
                notifyPlugin(10, 0, 0, "", Long.valueOf(detailEnterTimestamp));
            }
        }

        return flowId;
    }

    private void initPlugins(TVKPlayerVideoInfo playerVideoInfo) {
        // Each plugin is created at most once. Neither is created for offline play, for an inner
        // definition switch, or without a pluginManager.
        if (mNetworkCheckPlugin == null && !isOffline && !isInnerSwitchDef && pluginManager != null) {
            if (playerVideoInfo != null
                    && playerVideoInfo.getPlayType() != 1
                    && playerVideoInfo.getPlayType() != 8) {
                mNetworkCheckPlugin = new ClosablePlugin();
                ((ClosablePlugin) mNetworkCheckPlugin)
                        .setListener(secondBufferListener);
                pluginManager.addListener(mNetworkCheckPlugin);
            }
        }

        if (mBufferCheckPlugin == null && !isOffline && !isInnerSwitchDef && pluginManager != null
                && TVKMediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue()) {
            mBufferCheckPlugin = new PlayTimeTracker();
            ((PlayTimeTracker) mBufferCheckPlugin)
                    .setListener(secondBufferTimerListener);
            pluginManager.addListener(mBufferCheckPlugin);
        }
    }

    /**
     * The branches are exclusive and checked in order, and the dynamic logo takes precedence. A
     * static LogoManager is added only while danmakuPlugin is null. A null videoInfo or null logo
     * list changes nothing and only logs.
     */
    private void updateLogo(TVKVideoInfo videoInfo) {
        if (videoInfo != null && videoInfo.getLogoList() != null) {
            if (TVKMediaPlayerConfig.PlayerConfig.is_use_logo.getValue() && !TextUtils.isEmpty(videoInfo.getDynamicLogoUrl())
                    && danmakuPlugin == null) {
                danmakuPlugin = new DynamicLogoManager(context, this);
                if (pluginManager != null) {
                    pluginManager.addListener(danmakuPlugin);
                }
                List<PluginEventListener> notifyList = new ArrayList<>();
                if (controlPlugin != null) {
                    notifyList.add(controlPlugin);
                }
                // Event 5901 goes only to the listeners in notifyList, which is just controlPlugin
                // when it exists.
                notifyPluginWithList(5901, 0, 0, "",
                        new ReportParamsBuilder().put("vid", videoInfo.getVid())
                                .put("url", videoInfo.getDynamicLogoUrl()).build(), false, notifyList);
                TVKLog.info(logTag, "dealLogo, video logo add.");
            } else if (danmakuPlugin != null && TextUtils.isEmpty(videoInfo.getDynamicLogoUrl())) {
                List<PluginEventListener> notifyList = new ArrayList<>();
                if (controlPlugin != null) {
                    notifyList.add(controlPlugin);
                }
                // Event 2002 is sent while danmakuPlugin is still registered, and the listener is
                // removed afterwards.
                notifyPluginWithList(2002,
                        0, 0, "", videoView, false, notifyList);
                if (pluginManager != null) {
                    pluginManager.removeListener(danmakuPlugin);
                }
                danmakuPlugin = null;
                TVKLog.info(logTag, "dealLogo, video logo remove.");
            } else if (TVKMediaPlayerConfig.PlayerConfig.is_use_logo.getValue()
                    && videoInfo.getLogoList().size() > 0 && logoPlugin == null
                    && danmakuPlugin == null) {
                TVKLog.info(logTag, "handleOnPlayInfoData, add logo ");
                // If LogoManager fails to construct, logoPlugin stays null and nothing is
                // registered. A later call can then try again.
                try {
                    logoPlugin = new LogoManager(context);
                } catch (Exception e) {
                    logoPlugin = null;
                }

                if (pluginManager != null && logoPlugin != null) {
                    pluginManager.addListener(logoPlugin);
                }
            } else if (videoInfo.getLogoList().size() == 0 && logoPlugin != null) {
                TVKLog.info(logTag, "handleOnPlayInfoData, logo size equal to zero");
                List<PluginEventListener> notifyList = new ArrayList<>();
                if (controlPlugin != null) {
                    notifyList.add(controlPlugin);
                }
                if (danmakuPlugin != null) {
                    notifyList.add(danmakuPlugin);
                }
                // Event 2002 goes to controlPlugin and danmakuPlugin, not to the logoPlugin being
                // removed.
                notifyPluginWithList(2002, 0, 0, "",
                        videoView, false, notifyList);
                if (pluginManager != null) {
                    pluginManager.removeListener(logoPlugin);
                }
                logoPlugin = null;
            }
        }
        TVKLog.info(logTag, "dealLogo, tv.");
    }

    /**
     * Only acts in state 100002. The pre-ad or video starts only after dealVideoRequest succeeds.
     */
    private void onCgiUrlReceived(String backupUrl) {
        if (mgrState != 100002) {
            TVKLog.info(logTag, "OpenMediaPlayer Error, state: " + mgrState);
            return;
        }

        boolean ok = dealVideoRequest(backupUrl);
        if (ok) {
            startPreAdOrVideo();
        } else {
            TVKLog.info(logTag, "cgi request deal failed , pre ad ignore ");
        }
    }

    /**
     * The checks run in order: authorization, state 100001, then a non-empty url. Each failure
     * reports error 200 with its own code and returns before any field changes.
     */
    private synchronized void openMediaPlayerByUrl(Context context, String url, long startPos, long skipEnd,
                                                   Map<String, String> adHeaders, TVKUserInfo userInfo,
                                                   TVKPlayerVideoInfo videoInfo) {

        if (!AuthChecker.isAuthorized()) {
            TVKLog.error(logTag, "OpenMediaPlayerByUrl fail, because unAuthorized or authorized failed!");
            notifyError(200, 111005, 0, 0, "",
                    null);
            return;
        }
        if (mgrState != 100001) {
            TVKLog.error(logTag, "OpenMediaPlayerByUrl, state error: " + mgrState);
            notifyError(200, 111003, 0, 0, "",
                    null);
            return;
        }
        //判断传入的url是否有效
        if (TextUtils.isEmpty(url)) {
            TVKLog.error(logTag, "OpenMediaPlayerByUrl fail, because param is invalid!");
            notifyError(200, 111002, 0, 0, "",
                    null);
            return;
        }

        PlayerInfoDumper.dumpVideoInfo(videoInfo);

        if (videoInfo != null) {
            // The extra request parameters are merged into the config map before anything reads
            // it.
            PlayParamMerger.merge(videoInfo.getConfigMap(), videoInfo.getExtraRequestParamsMap());
        }

        initMessageHandler();

        // context must not be null. Only its application context is kept, not the caller's
        // context.
        this.context = context.getApplicationContext();
        this.extraParams = adHeaders;

        if (null != videoView) {
            videoView.addViewCallBack(videoViewCallBack);
        }

        this.userInfo = userInfo;
        // Null user or video info is replaced with an empty object, so later code can dereference
        // both without checks.
        if (null == this.userInfo) {
            this.userInfo = new TVKUserInfo();
        }

        this.playerVideoInfo = videoInfo;
        if (null == this.playerVideoInfo) {
            this.playerVideoInfo = new TVKPlayerVideoInfo();
        }
        // A play type of 1 is kept as passed. Any other value becomes 5 for a local URL and 4
        // otherwise.
        if (this.playerVideoInfo.getPlayType() != 1) {
            // 设置播放类型，离线或者在线
            if (UrlUtils.isLocalUrl(url)) {
                this.playerVideoInfo.setPlayType(5);
            } else {
                this.playerVideoInfo.setPlayType(4);
            }
        }

        // In gaotie_LAN mode the URL is stored as the vid. playVideoWithUrl later passes that vid
        // to startOnlineOrOfflinePlay and replaces playUrl with the URL the play manager builds.
        if (videoInfo != null && "gaotie_LAN".equals(videoInfo.getConfigMapValue("playmode", ""))) {
            this.playerVideoInfo.setVid(url);
        }

        // 填充上报需要的参数
        fillQualityReport(qualityReport, this.userInfo, this.playerVideoInfo, url);

        // 初始化需要的插件
        initPlugins(videoInfo);

        // The report plugin is created once only and never for offline or live playback. It also
        // needs a plugin manager to register with.
        if (reportPlugin == null && !isOffline && !isLive && pluginManager != null) {
            // 添加boss上报插件
            reportPlugin = ReportFactoryProvider.createBossFactory().createBossCmdReport(this.context, "boss_cmd_vod");
            pluginManager.addListener(reportPlugin);
        }

        // 上报
        reportPlayStart(isOffline || isLive, startPos, this.userInfo,
                this.playerVideoInfo);
        // startPos is divided by 1000 with integer division, so 90500 is reported as 90.
        notifyPlugin(5, 0, 0, "",
                new ReportParamsBuilder().put("startposition", startPos / 1000L).build());

        // 初始化全局标志
        preAdState = 200001;
        midAdState = 200001;
        postAdState = 200001;
        // The state goes to 100004 and then to 100003 before playback starts. The delayed timeout
        // check looks for 100003.
        mgrState = 100004;

        playUrl = url;
        backupUrls = null;
        // The capture URL starts as the play URL. openLocalVideoByOnline may replace it with a
        // separately built capture URL.
        captureUrl = url;

        // 初始化参数
        this.startPosition = startPos;
        this.endPosition = skipEnd;

        TVKLog.info(logTag, "OpenMediaPlayerByUrl, url: " + url + " startpos: " + startPos);
        mgrState = 100003;

        if (preAdState != 200001 && preAdState != 200006) {
            // The ad timeout is multiplied by 1000 for postDelayed. A config value of 5 gives
            // 5000.
            int offlineTimeout = ConfigUpdater
                    .getAdConfig(this.playerVideoInfo.getCid()).offline_get_ad_timeout * 1000;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 广告决策超时，如果视频先起来了，则不去管
                    if (mgrState == 100003 && (200002 == preAdState
                            || 200006 == preAdState || 200001 == preAdState)) {
                        TVKLog.info(logTag, "OpenMediaPlayerByUrl, ad timeout, need play video");
                        if (playerListener != null) {
                            playerListener.onVideoPreparing(MediaPlayerManager.this);
                        }

                        playVideoWithUrl(true);
                    } else if (preAdState != 200005 && preAdState != 200003) {
                        int currentState = preAdState;
                    }
                }
            }, offlineTimeout);
        } else {
            if (playerListener != null) {
                playerListener.onVideoPreparing(this);
            }
            playVideoWithUrl(true);
        }

        // The timer starts whether playback begins now or after the ad timeout.
        startTimerTask();
    }

    /**
     * A PlayErrorInfo payload is unpacked. Its message goes to parsePlayErrorCode and its payload
     * is forwarded. Proxy play is stopped only when playId is positive and a play manager exists.
     */
    private void onPlayInfoError(int playId, int error, Object payload) {
        TVKLog.error(
                logTag,
                "onPlayInfoError (playId:" + playId + ", errorCode:"
                        + codeFormatter.describe(5, error) + ")");
        String codeFromCallback;
        Object errorPayload;
        if (payload != null && payload instanceof PlayErrorInfo) {
            PlayErrorInfo errorInfo = (PlayErrorInfo) payload;
            codeFromCallback = errorInfo.errorCode;
            errorPayload = errorInfo.vinfo;
        } else {
            codeFromCallback = "";
            errorPayload = payload;
        }

        int vid = 0;
        int style = 0;
        if (playId > 0 && playManager != null) {
            int[] codes = parsePlayErrorCode(playId, codeFromCallback);
            if (codes != null) {
                style = codes[0];
                vid = codes[1];
            }

            playManager.stopPlay(playId);
        }

        // Every branch below has the same effect: a nonzero style from parsePlayErrorCode replaces
        // the default 200. For 10006 with a non-null payload, errorPayload is also reset to the
        // raw payload, so a PlayErrorInfo is forwarded whole instead of its inner payload.
        int errorCode = 200;
        if (10006 == error) {
            if (null != payload) {
                if (style != 0) {
                    errorCode = style;
                }
                errorPayload = payload;
            } else if (style != 0) {
                errorCode = style;
            }
        } else if (10010 == error) {
            if (style != 0) {
                errorCode = style;
            }
        } else if (30001 == error) {
            if (style != 0) {
                errorCode = style;
            }
        } else if (style != 0) {
            errorCode = style;
        }

        // getvinfocode joins errorCode and vid with a dot. For example, errorCode 200 and vid 0
        // give "200.0".
        notifyPlugin(201, 0, 0, "",
                new ReportParamsBuilder().put("getvinfocode", String.valueOf(errorCode) + "." + String.valueOf(vid))
                        .put("getvinfoetime", System.currentTimeMillis()).build());

        // A String payload travels as the message with a null object. Any other payload, including
        // a PlayErrorInfo kept for error 10006, travels as the object with an empty message.
        if (errorPayload == null || !(errorPayload instanceof String)) {
            notifyError(errorCode, vid, 0, 0,
                    "", errorPayload);
        } else {
            notifyError(errorCode, vid, 0, 0,
                    (String) errorPayload, null);
        }
    }

    /**
     * Only acts in state 100002. A null info is logged and returns without reporting any error.
     */
    private void onLiveInfoFailed(TVKLiveVideoInfo liveVideoInfo) {

        if (mgrState != 100002) {
            TVKLog.error(logTag, "onGetLiveInfoFailed, state error: " + mgrState);
            return;
        }
        if (liveVideoInfo == null) {
            TVKLog.error(logTag, "onGetLiveInfoFailed, programId is null: ");

            return;
        }

        TVKLog.info(logTag, "onGetLiveInfoFailed, get live info failed, module: "
                + liveVideoInfo.getModule() + ", retCode: " + liveVideoInfo.getRetCode());
        // The CDN id is recorded only when it is nonzero.
        if (liveVideoInfo.getCdnId() != 0) {
            qualityReport.setCdnId(liveVideoInfo.getCdnId());
        }
        int errorCode;
        int svrErrorCode;
        // Module 10001 offsets the return code by 130000, so retCode 5 becomes 130005. It also
        // keeps the info as netVideoInfo. Unknown modules report 144000.
        if (liveVideoInfo.getModule() == 10001) {
            errorCode = liveVideoInfo.getRetCode() + 130000;
            netVideoInfo = liveVideoInfo;
            svrErrorCode = 104;
        } else if (liveVideoInfo.getModule() == 10000) {
            errorCode = liveVideoInfo.getRetCode();
            svrErrorCode = 200;
        } else {
            svrErrorCode = 200;
            errorCode = 144000;
        }

        // Plugins get event 1 before the error is reported.
        notifyPlugin(1, 0, 0, "", null);

        notifyError(svrErrorCode, errorCode, 0,
                liveVideoInfo.getIretDetailCode(), "", null);

    }

    /*
     * 开始真正播放，即往播放器塞url，open
     */
    private void playVideoWithUrl(boolean retryOnFailed) {

        try {
            // With no URL, the play manager is asked for a style and vid code and its play is
            // stopped. 111007 is reported only when no style is found.
            if (TextUtils.isEmpty(playUrl)) {
                TVKLog.error(logTag, "playVideoWithUrl, build url is null");
                int style = 0;
                int vid = 0;
                if (playId > 0 && playManager != null) {
                    int[] codes = parsePlayErrorCode(playId, "");
                    if (codes != null) {
                        style = codes[0];
                        vid = codes[1];
                    }

                    playManager.stopPlay(playId);
                }

                if (style != 0) {
                    notifyError(style, vid, 0, 0, "",
                            null);
                } else {
                    notifyError(200, 111007, 0, 0, "",
                            null);
                }
                return;
            } else {
                // 更新状态
                mgrState = 100004;
            }

            if (playerVideoInfo != null) {
                TVKLog.error(logTag, "playVideoWithUrl, playMode: " + playerVideoInfo.getConfigMapValue("playmode", ""));
            }
            if (playerVideoInfo != null && "gaotie_LAN".equals(playerVideoInfo.getConfigMapValue("playmode", ""))) {

                // Login and VIP data are pushed to the global proxy play manager only when
                // use_proxy is on.
                if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue() && TVKFactoryManager.getPlayManager() != null) {
                    TVKFactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
                    TVKFactoryManager.getPlayManager().setOpenApi(userInfo.getOpenId(),
                            userInfo.getAccessToken(), userInfo.getOauthConsumeKey(), userInfo.getPf());
                    TVKFactoryManager.getPlayManager().setIsVip(userInfo.isVip());
                    TVKFactoryManager.getPlayManager().pushEvent(6);
                }

                videoInfoWrapper = new TVKGetVideoInfoWrapper(playCallback);
                playManager = TVKFactoryManager.getPlayManager();
                if (playManager == null) {
                    notifyError(200, 111009, 0, 0, null,
                            null);
                    return;
                }
                playManager.setIsVip(userInfo.isVip());
                playManager.setCookie(userInfo.getLoginCookie());

                playManager.setUpc(TVKCommParams.upc);
                playManager.setOpenApi(userInfo.getOpenId(), userInfo.getAccessToken(),
                        userInfo.getOauthConsumeKey(), userInfo.getPf());

                // The media format and start position must be set before user data is synced and
                // the play is started.
                mediaFlag = PlayerLogicUtils.getMediaFlag(playerVideoInfo, definition, forceH264);
                PlayerLogicUtils.applyAudioTrack(playerVideoInfo, null, startPosition);
                updateProxyUserData();

                try {
                    // usecacheflag defaults to 0.
                    int useCacheFlag = MapUtils.optInt(playerVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
                    playId = playManager.startOnlineOrOfflinePlay(context, 100,
                            playerVideoInfo.getCid(), playerVideoInfo.getVid(), definition,
                            playerVideoInfo.isNeedCharge(),
                            false, useCacheFlag,
                            videoInfoWrapper, playerVideoInfo.getProxyExtraMap(), playerVideoInfo.getExtraRequestParamsMap());
                    // A playId of -1 means the play did not start. startPosition is reported as an
                    // int.
                    if (playId == -1) {
                        TVKLog.error(logTag, "playVideoWithUrl, mVodPlayDWID ==" + playId);
                        notifyError(200, 111011, 0,
                                (int) startPosition, "", null);
                        return;
                    }
                    playUrl = playManager.buildPlayURLMP4(playId, false);
                    TVKLog.error(logTag, "playVideoWithUrl, build url is: " + playUrl);
                    if (TextUtils.isEmpty(playUrl)) {
                        TVKLog.error(logTag, "playVideoWithUrl, build url is null");
                        notifyError(200, 111007, 0, 0, "",
                                null);
                        return;
                    }
                } catch (Throwable e) {
                    TVKLog.printException(logTag, e);
                    TVKLog.error(logTag, "playVideoWithUrl, download start failed, " + e.toString());
                    notifyError(200, 111009, 0,
                            (int) startPosition, "", null);
                    return;
                }
            }
            openPlayerAsync(playerVideoInfo, liveVideoInfo, mediaFlag, audioTrack, playUrl, null,
                    startPosition, endPosition, retryOnFailed);
        } catch (TVKInternException e) {
            TVKLog.printException(logTag, e);
            TVKLog.error(logTag, "OpenMediaPlayerByUrl,open error: " + e.toString());
            notifyError(200, e.getErrorCode(), 0, 0, "", null);
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
            TVKLog.error(logTag, "OpenMediaPlayerByUrl,open error: " + e.toString());
            notifyError(200, 111003, 0, 0, "",
                    null);
        }
    }

    private void openLocalVideoByOnline(long skipStartPos, boolean retryOnFailed) {
        try {
            // These three assignments run before any check, so they stay set even when this method
            // reports an error and returns.
            isInnerSwitchDef = true; // 内部产生改格式
            mgrState = 100004;
            extraParams = null;

            // Without a play manager no URL can be built, so 111001 is reported.
            if (playManager == null) {
                TVKLog.error(logTag, "openLocalVideoByOnline, mIDownloadProxy is null ");
                notifyError(200,
                        111001, 0, 0, "", null);
                return;
            }

            // This local shadows the playUrl field. The field is overwritten only after the built
            // URL is known to be non-empty, so an empty result leaves the previous URL in place.
            String playUrl = playManager.buildPlayURLMP4(playId, true);
            String buildCaptureImageUrl = playManager.buildCaptureImageURLMP4(playId, true);

            if (TextUtils.isEmpty(playUrl)) {
                TVKLog.error(logTag, "openLocalVideoByOnline, build url is null");
                int style = 0;
                int vid = 0;

                if (playId > 0 && playManager != null) {
                    int[] codes = parsePlayErrorCode(playId, "");
                    if (codes != null) {
                        style = codes[0];
                        vid = codes[1];
                    }

                    playManager.stopPlay(playId);
                }

                if (style != 0) {
                    notifyError(style, vid, 0, 0, "",
                            null);
                } else {
                    notifyError(200, 111007, 0, 0, "",
                            null);
                }
                return;
            }

            TVKLog.debug(logTag, "openLocalVideoByOnline, mLastUrl: " + playUrl + "pos: "
                    + skipStartPos + ", skipend: " + endPosition);
            this.playUrl = playUrl;
            // The capture URL falls back to the play URL when the play manager builds none.
            if (TextUtils.isEmpty(buildCaptureImageUrl)) {
                captureUrl = this.playUrl;
            } else {
                captureUrl = buildCaptureImageUrl;
            }

            // This path passes videoInfo and backupUrls, while playVideoWithUrl passes
            // liveVideoInfo and no backup URLs.
            openPlayerAsync(playerVideoInfo, videoInfo, mediaFlag, audioTrack, this.playUrl,
                    backupUrls, skipStartPos, endPosition, retryOnFailed);

            // onInfo 42 is sent only after openPlayerAsync returns without throwing.
            if (playerListener != null) {
                playerListener.onInfo(this, 42, null);
            }
        } catch (TVKInternException e) {
            TVKLog.printException(logTag, e);
            TVKLog.error(logTag, "openLocalVideoByOnline error: " + e.getErrorMessage());
            // Proxy play is stopped before reporting, but only when a play was started.
            if (playId > 0) {
                TVKLog.info(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID=" + playId);
                playManager.stopPlay(playId);
            }
            notifyError(200, e.getErrorCode(), 0, 0, "", null);
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
            TVKLog.error(logTag, "openLocalVideoByOnline,open error: " + e.toString());
            int style = 0;
            int vid = 0;
            if (playId > 0) {
                int[] codes = parsePlayErrorCode(playId, "");
                if (codes != null) {
                    style = codes[0];
                    vid = codes[1];
                }
                playManager.stopPlay(playId);
            }

            if (style != 0) {
                notifyError(200, style, vid, 0, "", null);
            } else {
                notifyError(200, 111003, 0, 0, "",
                        null);
            }
        }
    }

    public static int ERROR_OTHER = 300006;

    private boolean                           flagM              = false;

    // 切分辨率时 stop 完成后置位
    private boolean switchDefStopped = false;

    /**
     * Synchronized, so a stop cannot interleave with other synchronized calls on this manager.
     */
    private synchronized void stopPlayback(boolean ifSwitchDefinition) {
        TVKLog.i(logTag, "Stop, ifSwitchDefinition: " + ifSwitchDefinition + ", curpos: " + bufferEndTime);

        // isAutoPlay is reset only when the stop is not an offline one. isOffline is cleared
        // before the state check, so even a rejected stop clears it.
        if (!isOffline) {
            isAutoPlay = true;
        }
        isOffline = false;
        if (100001 == mgrState) {
            TVKLog.e(logTag, "Stop, state error: " + mgrState);
            return;
        }

        try {
            ReportParamsBuilder reportParamsBuilder = new ReportParamsBuilder();
            long adCurrentPosition = getAdCurrentPosition();
            // Ad position is in ms and reported in seconds, e.g. 2500 becomes 2.5. A negative
            // position is left out of the report.
            if(adCurrentPosition>=0) {
                reportParamsBuilder.put("adloadingplayduration", adCurrentPosition / 1000.0F);
            }

            notifyPlayManager(playManager, playId, 107,
                            reportParamsBuilder
                             .put("switchDefn", String.valueOf(ifSwitchDefinition))
                             .put("reason", 1)
                             .put("currentposition", getCurrentPosition())
                             .build());

            // During a definition switch the report and network-check plugins stay registered so
            // reporting spans both streams.
            if (!ifSwitchDefinition) {
                pluginManager.removeListener(downloadReport);
                downloadReport = null;
                pluginManager.removeListener(reportPlugin);
                reportPlugin = null;
            }

            // 切分辨率时不移除这些插件
            if (!ifSwitchDefinition) {
                if (null != mNetworkCheckPlugin) {
                    pluginManager.removeListener(mNetworkCheckPlugin);
                    ((ClosablePlugin) mNetworkCheckPlugin).close();
                    mNetworkCheckPlugin = null;
                }

                if (TVKMediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue()) {
                    if (null != mBufferCheckPlugin) {
                        pluginManager.removeListener(mBufferCheckPlugin);
                        ((PlayTimeTracker) mBufferCheckPlugin).setListener(null);
                        mBufferCheckPlugin = null;
                    }
                }
            }

            if (null != preAdController) {
                TVKLog.i(logTag, "Stop, stop ad");
                TVKLog.i(logTag, "mPreAdState:" + preAdState + ", PreAd.getAdCurrentPosition():" + preAdController.getBufferPosition());
                preAdController.finish();
                preAdController.skip();

            }

            if (!ifSwitchDefinition) {
                finishReport();
            }

            if (!ifSwitchDefinition) {
                resetPlaybackFlags();
            }

            // Records whether the ad manager should be reused by the next open. This is true only
            // for definition switches.
            adManagerReused = ifSwitchDefinition;


            if (null != adController) {
                adController.finish();
                adController.dismiss();
            }


            if (null != midAdController) {
                midAdController.destroy();
                midAdController.resume();
                midAdController = null;
            }


            if (null != adMgr) {
                adMgr.start();
            }
        } catch (Exception e1) {
            try {
                TVKLog.printException(logTag, e1);
            } catch (Exception e) {
                TVKLog.w(logTag, "Stop, Exception happened: " + e.toString());
                TVKLog.printException(logTag, e);
                reset();
                if (ifSwitchDefinition) {
                    switchDefStopped = true;
                }
                return;
            }
        }

        try {
             long position = playerCore.getCurrentPosition();
             TVKLog.i(logTag, "Stop, position: " + position);

            boolean value = TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue();
            if (value && (null != TVKFactoryManager.getPlayManager()) && loopIndex > 0) {
                TVKFactoryManager.getPlayManager().stopLivePlay(loopIndex);
                loopIndex = 0;
            }
            // Every path that reaches reset() also sets switchDefStopped for a definition switch.
            reset();

            if (ifSwitchDefinition) {
                switchDefStopped = true;
            }
        } catch (Exception e) {
            TVKLog.w(logTag, "Stop, Exception happened: " + e.toString());
            TVKLog.printException(logTag, e);
            reset();
            if (ifSwitchDefinition) {
                switchDefStopped = true;
            }
        }

    }

    /** Each tick of a playing VOD: a mid ad whose break is due starts, the post-roll ad loads near the end. */
    private void reportTimelyEvent(long currentPosition) {
        if (playerVideoInfo != null) {
            handleAdPosition(currentPosition);
            checkPostrollAd(currentPosition);
        }
    }

    /** Each tick: the proxy's play gets the play position, in whole seconds. */
    private void reportTimelyPlayInfoEvent(long currentPosition) {
        if (playManager != null && playId > 0) {
            playManager.setPlayInfo(playId, "playtime", String.valueOf(currentPosition / 1000));
        }
    }

    /** Near this video's end, the next video's pre-roll ad is asked for. */
    private void switchNextStream(long currentPosition) {
        if (playerVideoInfo != null) {
            requestNextVideoAd(currentPosition);
        }
    }

    /** Headphones plugged in or out (the receiver's broadcasts): logged only. */
    private void setHeadsetPlugged(boolean plugged) {
        TVKLog.i(logTag, "headset plugged: " + plugged);
    }

    /** Throws t as it is, checked or not, without declaring it (the caller writes `throw rethrowUnchecked(t)`). */
    private static RuntimeException rethrowUnchecked(Throwable t) {
        MediaPlayerManager.<RuntimeException>throwAs(t);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwAs(Throwable t) throws T {
        throw (T) t;
    }

    private void handleTimingTask(long currentPosition) {

        // 清晰度试看
        if (null != netVideoInfo && isExemptVideo(netVideoInfo)) {
            // The preview limit is in seconds and positions are in ms. With dolby preview enabled
            // the limit is prePlayEndPos, otherwise prePlayTime. prePlayTime 300 stops playback at
            // 300000 ms.
            if (null != playerVideoInfo
                    && (2 == playerVideoInfo.getPlayType() || 3 == playerVideoInfo.getPlayType())
                    && !(TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue() ? currentPosition < netVideoInfo.getPrePlayEndPos() * 1000L
                            : currentPosition < netVideoInfo.getPrePlayTime() * 1000L)) {
                TVKLog.i(logTag, "timingTask(), vod handlePermissionTimeout!, prePlayTime: " + netVideoInfo.getPrePlayTime());
                if (null != handler) {
                    // stop() and the listener callback run on the handler's thread, not the timing
                    // thread. Returning right away skips the timely reports for this tick.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            TVKLog.i(logTag, "timingTask(), vod handlePermissionTimeout execute on UI Thread");
                            stop();
                            if (null != playerListener) {
                                if (playerListener.hasPermissionTimeoutListener()) {
                                    playerListener.onPermissionTimeout(MediaPlayerManager.this);
                                } else {
                                    playerListener.onCompletion(MediaPlayerManager.this);
                                }
                            }
                        }
                    });
                }
                return;
            }
        }

        // 音轨试看
        if (checkAudioTrackPermission(currentPosition)) {
            return;
        }

        // A null playerVideoInfo counts as eligible. Timely reports and stream switching only run
        // for play types 2 to 5, and only while playing.
        if (playerVideoInfo == null || (
                        2 == playerVideoInfo.getPlayType() || 3 == playerVideoInfo.getPlayType()
                                || 5 == playerVideoInfo.getPlayType()
                                || 4 == playerVideoInfo.getPlayType())) {

            if (isInPlayingState()) {
                notifyPlugin(6000, 0, 0, null, currentPosition);

                reportTimelyEvent(currentPosition);

                reportTimelyPlayInfoEvent(currentPosition);

                switchNextStream(currentPosition);
            }

        }

    }

    /**
     *
     * @param currentPosition
     * @return 音轨试看是否超时停播
     */
    private boolean checkAudioTrackPermission(long currentPosition) {
        if (!TextUtils.isEmpty(audioTrack)
                && videoInfo != null
                && playerVideoInfo != null
                && (2 == playerVideoInfo.getPlayType() || 3 == playerVideoInfo.getPlayType())) {
            TVKNetVideoInfo.AudioTrackInfo info = videoInfo.getAudioTrackByTrackName(audioTrack);
            // The audio preview window runs from ten seconds before audioStartPosition to
            // audioStartPosition plus the preview time, with the lower bound clamped to 0. For
            // start 30000 and preview 60 the allowed range is [20000, 90000). Start 4000 gives a
            // lower bound of 0.
            if (info != null
                    && info.getAudioPrePlayTime() > 0
                    && ((currentPosition < ((audioStartPosition - 10 * 1000) >= 0 ? (audioStartPosition - 10 * 1000) : 0)) || currentPosition >= audioStartPosition
                                    + info.getAudioPrePlayTime() * 1000)) {
                TVKLog.i(logTag, "timingTask(), audio track handlePermissionTimeout! current audio track: "
                                        + audioTrack + ", prePlayTime: "
                                        + info.getAudioPrePlayTime()
                                        + ", startPrePlayTime:"
                                        + audioStartPosition
                                        + ", currentPosition:"
                                        + currentPosition);

                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            TVKLog.i(logTag, "timingTask(), audio track handlePermissionTimeout execute on UI Thread");
                            stop();
                            if (null != playerListener) {
                                if (playerListener.hasPermissionTimeoutListener()) {
                                    playerListener.onPermissionTimeout(MediaPlayerManager.this);
                                } else {
                                    playerListener.onCompletion(MediaPlayerManager.this);
                                }
                            }
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    private void setPreloadInfoToDownload(int dwId) {
        if (null == playManager) {
            return;
        }
        if(null != mExtraObjects) {
            // Only an Integer at key 1 is used. 0 maps to playing state 101 and 1 maps to 100. Any
            // other integer is logged and ignored.
            if (null != mExtraObjects.get(1, null) && mExtraObjects.get(1) instanceof Integer) {
                int value = (Integer) mExtraObjects.get(1);
                TVKLog.i(logTag, "setPreloadInfo2Download, value is: " + value + ", dwID: " + dwId);
                if (value == 0) {
                    playManager.setPlayingState(dwId, 101);
                } else if (value == 1) {
                    playManager.setPlayingState(dwId, 100);
                }
            } else {
                TVKLog.e(logTag, "setPreloadInfo2Download, value is null or not integer: ");
            }
        }
    }

    private void updateAdRequestParams(Map<String, String> adRequestParams) {
        // Params are merged only when non-empty and a video info exists. The ad manager still
        // receives the video info, which may be null.
        if (null != adRequestParams && adRequestParams.size() > 0 && null != playerVideoInfo) {
            playerVideoInfo.getAdRequestParamMap().putAll(adRequestParams);
        }
        if (null != adMgr) {
            adMgr.setVideoInfo(playerVideoInfo);
        }
    }

    private void seekToPosition(boolean isAccurate, boolean isFastAccurate, int position) {
        TVKLog.i(logTag, "SeekTo, state: " + mgrState + ", position = " + position + ", isAccurate: " + isAccurate);
        int state = mgrState;
        // States 100001, 100002 and 100003 seek directly, with no seek report and no preview
        // check. 100005 and 100006 take the full path. Every other state is rejected.
        if (100001 != state && 100002 != state && 100003 != state) {
            if (state != 100006 && 100005 != state) {
                TVKLog.e(logTag, "SeekTo, state error: " + mgrState);
                return;
            }
            try {
                ReportParamsBuilder reportParamsBuilder = new ReportParamsBuilder().put("seekpstime", getCurrentPosition() / 1000L)
                        .put("seeklstime", System.currentTimeMillis());
                long seekPosition = position;
                notifyPlugin(109, 0, 0, "", reportParamsBuilder.put("seeketime", seekPosition / 1000L).build());
                // The seek target, not the current position, is checked against the preview
                // window. With dolby preview on, seeking before the start or at or past the end
                // stops playback.
                if (null != netVideoInfo && (netVideoInfo.getExem() == 3 || 2 != netVideoInfo.getSt())
                        && (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()
                        ? seekPosition >= netVideoInfo.getPrePlayEndPos() * 1000L || seekPosition < netVideoInfo.getPrePlayStartPos() * 1000L
                        : seekPosition >= netVideoInfo.getPrePlayTime() * 1000L)) {
                    TVKLog.i(logTag, "seekTo(), vod handlePermissionTimeout, preplayTime: " + netVideoInfo.getPrePlayTime());
                    playerCore.pause2();
                    stopPlayer();
                    handlePermissionTimeout();
                    return;
                }
                // Fast accurate seeking (50) only applies when isAccurate is also set. The direct
                // path at the bottom only ever uses 18 or 2.
                int seekMode = isAccurate && isFastAccurate ? 50 : isAccurate ? 18 : 2;
                playerCore.seekTo(position, seekMode);
                if (null != playManager) {
                    playManager.setPlayingState(playId, 1);
                }
            } catch (Exception e) {
                TVKLog.w(logTag, "SeekTo, Exception happened: " + e.toString());
            }
            return;
        }
        try {
            playerCore.seekTo(position, isAccurate ? 18 : 2);
        } catch (Exception e) {
            TVKLog.w(logTag, "SeekTo, Exception happened: " + e.toString());
            TVKLog.printException(logTag, e);
        }
    }

    private void switchDefinitionInner(String newDefinition, long position) {
        TVKLog.i(logTag, "switchDefinitionInner, switch to: " + newDefinition + " ,position = " + position);
        Context context = this.context;
        TVKUserInfo oldUserInfo = userInfo;
        TVKPlayerVideoInfo currentPlayerVideoInfo = playerVideoInfo;
        // defnsrc 10 is added only when the requested definition differs from the current one.
        if (null != currentPlayerVideoInfo && !TextUtils.isEmpty(newDefinition) && !newDefinition.equals(definition)) {
            currentPlayerVideoInfo.addExtraRequestParamsMap("defnsrc", String.valueOf(10));
        }
        TVKUserInfo newUserInfo;
        if (null != userInfoListener) {
            // The field keeps the listener's result even when it is null. Only the local copy
            // falls back to the old user info.
            userInfo = userInfoListener.onGetUserInfo(this);
            newUserInfo = userInfo;
            if (null == newUserInfo) {
                newUserInfo = oldUserInfo;
            }
        } else {
            newUserInfo = oldUserInfo;
        }
        if (null != playerListener) {
            playerListener.onInfo(this, 40, newDefinition);
            playerListener.onInfo(this, 21, null);
        }
        notifyPlugin(800, 0, 0, "",
                new ReportParamsBuilder().put("switchdefpstime", getCurrentPosition() / 1000L)
                        .put("switchdefauto", 0).put("forceh264", String.valueOf(forceH264)).build());
        // A negative position means "switch at the current position". Play types 8 and 1 always
        // reopen at 0. Type 2 with position -1 and current position 42000 reopens at 42000.
        long playPosition = position < 0L ? getCurrentPosition() : position;
        long openPosition = null != currentPlayerVideoInfo
                && (8 == currentPlayerVideoInfo.getPlayType() || 1 == currentPlayerVideoInfo.getPlayType()) ? 0L : playPosition;

        // These settings are copied before pause() and stopPlayback(true), then written back
        // after, so the reopened stream keeps them whatever the stop path and reset() did to the
        // fields.
        long endPosition = this.endPosition;
        boolean forceH264 = this.forceH264;
        int currentMsgWhat = this.currentMsgWhat;
        int mgrState2 = this.mgrState2;
        float playbackSpeed = this.playbackSpeed;
        boolean flagM = this.flagM;
        boolean outputMute = this.outputMute;
        float volume = this.volume;
        PluginEventListener logoPlugin = this.logoPlugin;
        PluginEventListener danmakuPlugin = this.danmakuPlugin;

        pause();
        stopPlayback(true);
        isInnerSwitchDef = true;

        this.forceH264 = forceH264;
        this.endPosition = endPosition;
        this.outputMute = outputMute;
        this.flagM = flagM;
        this.volume = volume;
        this.playbackSpeed = playbackSpeed;
        this.currentMsgWhat = currentMsgWhat;
        this.mgrState2 = mgrState2;
        // The logo and danmaku plugins are re-registered by hand after the stop, so they follow
        // the new stream.
        this.logoPlugin = logoPlugin;
        this.danmakuPlugin = danmakuPlugin;
        if (null != pluginManager && null != this.logoPlugin) {
            pluginManager.addListener(this.logoPlugin);
        }
        if (null != pluginManager && null != this.danmakuPlugin) {
            pluginManager.addListener(this.danmakuPlugin);
        }
        openMediaPlayer(context, newUserInfo, currentPlayerVideoInfo, newDefinition, openPosition, endPosition);
    }

    /**
     * Only segments after the first '&' are filtered. Any earlier wsStreamTimeABS value is dropped
     * and the new one is appended last. "u?a=1&wsStreamTimeABS=5&b=2" with time 9 gives
     * "u?a=1&b=2&wsStreamTimeABS=9".
     */
    private String appendStreamTime(String url, long nextSwitchTime) {

        String completeUrl = url;
        if (!TextUtils.isEmpty(url)) {
            String[] urlSplits = url.split("&");
            completeUrl = urlSplits[0];
            for (int i = 1; i < urlSplits.length; i++) {
                if (!urlSplits[i].contains("wsStreamTimeABS")) {
                    completeUrl += "&" + urlSplits[i];
                }
            }
        }

        completeUrl += "&" + "wsStreamTimeABS" + "=" + String.valueOf(nextSwitchTime);

        return completeUrl;
    }

    /**
     * The user info is refreshed first. A null answer from the listener falls back to the previous
     * user info for this open.
     */
    private void switchUrl(String url, TVKPlayerVideoInfo newPlayerVideoInfo) {

        TVKUserInfo currentUserInfo = userInfo;
        if (null != userInfoListener) {
            userInfo = userInfoListener.onGetUserInfo(this);
            if (null != userInfo) {
                currentUserInfo = userInfo;
            }
        }
        float playbackSpeed = this.playbackSpeed;
        String[] backupUrls = this.backupUrls;
        String definition = this.definition;
        long endPosition = this.endPosition;
        int captureFormat = this.captureFormat;
        Context context = this.context;

        // These fields are saved before the stop and restored after it. startPosition is read only
        // after the stop, so the value it holds at that point is used.
        pause();
        stopPlayback(true);

        this.playbackSpeed = playbackSpeed;
        this.backupUrls = backupUrls;
        this.endPosition = endPosition;
        this.definition = definition;
        // A non-empty url reopens by url with the saved capture format. Otherwise the stream is
        // reopened through the video info.
        if (!TextUtils.isEmpty(url)) {
            this.captureFormat = captureFormat;
            openMediaPlayerByUrl(context, url, startPosition, this.endPosition, currentUserInfo, newPlayerVideoInfo);
        } else {
            openMediaPlayer(context, currentUserInfo, newPlayerVideoInfo, this.definition, startPosition, this.endPosition);
        }
    }

    private void reportSceneEvent(int sceneType) {
        ReportParamsBuilder reportParamsBuilder = new ReportParamsBuilder();
        int eventCode = 0;
        // Scene 1 reports event 4000. Scenes 2 and 3 share event 4001 with action type 3. Any
        // other scene sends nothing.
        switch (sceneType) {
            case 1:
                reportParamsBuilder.put("scene_type", 1);
                eventCode = 4000;
                break;
            case 2:
            case 3:
                reportParamsBuilder.put("action_type", 3);
                eventCode = 4001;
                break;
            default:
                TVKLog.w(logTag, "### unknown scene.");
                return;
        }
        notifyPlugin(eventCode, 0, 0, "", reportParamsBuilder.build());
    }

    private void handleSwitchAudioTrackData(int playId, TVKVideoInfo videoInfo) {
        if (null == videoInfo) {
            TVKLog.e(logTag, "handleOnPlayInfoDataForSwitchDef,data is null");
        } else {
            notifyPlugin(0, 0, 0, "", videoInfo);
            notifyPlugin(201, 0, 0, "", new ReportParamsBuilder().put("getvinfoetime", System.currentTimeMillis()).build());

            TVKLog.i(logTag, "handleOnPlayInfoDataForSwitchAudioTrack(), start prepared download, mIsPreparedDownload: " + isPreparedDownload);

            currentVideoInfo = videoInfo;

            // The new url is applied only when the returned track is the one requested and its url
            // is non-empty. Otherwise the listener gets info 60.
            if (null != currentVideoInfo.getCurAudioTrack()
                    && currentVideoInfo.getCurAudioTrack().getAudioTrack().equals(audioTrack)
                    && !TextUtils.isEmpty(currentVideoInfo.getCurAudioTrack().getAudioPlayUrl())) {
                try {
                    playerCore.setParam(audioTrack, currentVideoInfo.getCurAudioTrack().getAudioPlayUrl(), currentVideoInfo.getCurAudioTrack().getAudioBakUrlList());
                } catch (Exception ex) {
                    TVKLog.e(logTag, "switchAudioTrack, has exception: " + ex.toString());
                }
            } else {
                TVKLog.e(logTag, "handleOnPlayInfoDataForSwitchAudioTrack, audio url is null ");
                if (null != playerListener) {
                    playerListener.onInfo(this, 60, 0);
                }
            }
        }
    }

    /**
     * Key 1 sets the start and key 2 sets the end. Other keys are ignored, and negative or zero
     * values become 0. The map must not be null.
     */
    private void setStartAndEndPositions(Map<Integer, Long> userPositionMap)
    {
        for (Map.Entry<Integer, Long> entry : userPositionMap.entrySet()) {
            if (entry.getKey() == 1) {
                startPosition = entry.getValue().longValue();
                startPosition = startPosition <= 0 ? 0 : startPosition;
            }
            else if (entry.getKey() == 2) {
                endPosition = entry.getValue().longValue();
                endPosition = endPosition <= 0 ? 0 : endPosition;
            }
        }
        // The range is pushed to the engine only once it exists. Otherwise it is just kept in the
        // fields.
        if (null != playerCore) {
            playerCore.setPlayRange(startPosition, endPosition);
        }
    }

    /**
     * vinfo positions are in seconds and are converted to ms, e.g. 90 becomes 90000. Zero stays 0,
     * meaning unset.
     */
    private void adjustSkipPositions(TVKVideoInfo currentVideoInfo) {
        if (null != currentVideoInfo && null != playerVideoInfo
                && !TextUtils.isEmpty(playerVideoInfo.getConfigMapValue("vinfo_key_previd", ""))) {
            int vinfoStart = currentVideoInfo.getStartPos() != 0 ? currentVideoInfo.getStartPos() * 1000 : 0;
            int vinfoEnd = currentVideoInfo.getEndPos() != 0 ? currentVideoInfo.getEndPos() * 1000 : 0;

            // The previd marker is removed after it is first seen, so this adjustment runs once
            // per request.
            playerVideoInfo.getExtraRequestParamsMap().remove("previd");
            playerVideoInfo.removeConfigMap("vinfo_key_previd");


            // For a different vid than the history vid, the caller's positions are dropped. They
            // are replaced by the vinfo values when skipping is enabled and st is 2, and by 0
            // otherwise.
            if (!TextUtils.isEmpty(currentVideoInfo.getVid()) && null != playerVideoInfo
                    && !(playerVideoInfo.getConfigMapValue("historyVid", "").equals(currentVideoInfo.getVid()))) {
                if (playerVideoInfo.getConfigMapValue("skip_start_end", "").equals("true")
                        && currentVideoInfo.getSt() == 2) {
                    startPosition = vinfoStart;
                    endPosition = vinfoEnd;
                } else {
                    startPosition = 0;
                    endPosition = 0;
                }
            } else if (null != playerVideoInfo
                    && playerVideoInfo.getConfigMapValue("skip_start_end", "").equals("true")
                    && currentVideoInfo.getSt() == 2) {
                // 设置了跳过片头片尾，startPosition与endPosition设置了值则以设置的为准，否则以vinfo中的值为准
                startPosition = startPosition != 0 ? startPosition : vinfoStart;
                endPosition = endPosition != 0 ? endPosition : vinfoEnd;
            }
        }

        if (null != currentVideoInfo) {
            // For a video with st other than 2, a start at or beyond the preview length restarts
            // at 0. Preview 360 and start 400000 gives 0.
            if (2 != currentVideoInfo.getSt() && startPosition >= currentVideoInfo.getPrePlayTime() * 1000L) {
                startPosition = 0;
            }
            // Exempt videos never keep an end position.
            if (isExemptVideo((TVKNetVideoInfo) currentVideoInfo)) {
                endPosition = 0;
            }

        }
    }

    private boolean isExemptVideo(TVKNetVideoInfo videoInfo)
    {
        // A null video info is never exempt. Exemption means exem above 0 or st equal to 8.
        return videoInfo != null && (videoInfo.getExem() > 0 || videoInfo.getSt() == 8);
    }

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
			errInfo = errorinfo.errorCode;
			errObj = errorinfo.vinfo;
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
					playerCore.pause2();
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
		
		if (proginfo.getCdnId() != 0) {
			qualityReport.setCdnId(proginfo.getCdnId());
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
			if (proginfo.getStartTime() == 0 && playerVideoInfo != null) {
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
		int  timeoutValue =  com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater.getAdConfig((playerVideoInfo != null)?playerVideoInfo.getCid(): "").get_ad_timeout*1000; // ms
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
			if (!isOffline) {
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

    public static int PLAYER_STATE_IDLE = 300001;

    public static int PLAYER_STATE_PREPARING = 300002;

    public static int PLAYER_STATE_PAUSED = 300005;

    public static int PLAYER_STATE_STOPPED = 300007;

    private boolean isAdRequested = false;

    private boolean isSuccessReportVV = false;

    private boolean isOffline2Online = false;

    private boolean isSwitchDef = false;

    private boolean isUserSwitchDef = false;

    /**
	 * Handles the live CGI result. It only acts while mgrState is 100003, and in any other state
	 * the result is ignored.
	 */
	private void onPlayLiveVideoCgiRet(TVKLiveVideoInfo uVideoInfo,
			boolean isAutoPlay) {

		if (100003 != mgrState) {
			TVKLog.i(logTag, "PlayLiveVideoWithCGIRet, mMgrState: "+mgrState);
			return;
		}
		
		if (  (uVideoInfo == null) )
		{
			TVKLog.e(logTag, "PlayLiveVideoWithCGIRet, param is null");
			
			notifyError(200, 111001, 0, 0, "",
					null);

			return;
		}
		else if (uVideoInfo.getRetCode() != 0 || uVideoInfo.getIretDetailCode() == 1007)
		{
			TVKLog.e(logTag, "PlayLiveVideoWithCGIRet, return err:"+uVideoInfo.getRetCode());
			// A nonzero return code is an error, and so is detail code 1007 even with return code
			// 0. When getTotalSegments() is 10001 the error moves to module 104 with 130000 plus
			// the return code, so return code 5 gives 130005. Otherwise the error is 200/144000.
			int module = 200;
			int errcode = 144000;
			if (uVideoInfo.getTotalSegments() == 10001) {
				errcode = 130000;
				module = 104;
				errcode = errcode + uVideoInfo.getRetCode();

			}
			notifyError(module, errcode, 0, uVideoInfo.getIretDetailCode(), "",
					null);
			return;
		}
		// The state advances before the URL check, so an empty URL still leaves mgrState at
		// 100004.
		mgrState = 100004;
		String url = uVideoInfo.getPlaybackUrl();
		// Without a free-flow parameter the URL goes through convertLiveUrl. The converted URL is
		// also used as the capture URL.
		if(TextUtils.isEmpty(TVKCommParams.freeFlowParam)){
			url = LivePlayerFactory.convertLiveUrl(url);
		}
		String[] bkUrls = uVideoInfo.getUrls();
		playUrl = url;
		captureUrl = playUrl;
		backupUrls = bkUrls;

		if (TextUtils.isEmpty(url))
		{
		    TVKLog.e(logTag, "PlayLiveVideoWithCGIRet, url is null");
		    notifyError(200, 111007, 0, 0, "", null);
		    return;
		}
		
		try {
			
		    qualityReport.setExtInfo(uVideoInfo.getSubtitle());

			// A direct URL is opened without backups.
			if (MapUtils.isDirectUrl(url))
			{
				backupUrls = null;
			}

			startPosition = 0;
			
			TVKLog.i(logTag, "playLiveVideoWithCGIRet, Open PlayerCore finally... url=" + url +
					" | format=" + codeFormatter.describe(2, captureFormat) +
					" | startPos=" + startPosition);

			
			//report
			if (!isSwitchDef) 
			{
				// The loading-start time is reported only on a first open, not while switching
				// definition.
				notifyPlugin(600, 0, 0, "",
						new ReportParamsBuilder()
             	    	.put("videoloadingstime", System.currentTimeMillis())
             	    	.build());
			}
			openPlayerAsync(playerVideoInfo, liveVideoInfo, mediaFlag, audioTrack, 
				playUrl, backupUrls, startPosition, endPosition, isAutoPlay);

			// The error code is read after the open call, so the report holds the result of this
			// open.
			int errCode = playerCore.getErrorCode(); // add for stat
			qualityReport.setOpenErrorCode(errCode);
			decoderStatistics.recordOpenCode(errCode);
			startTimerTask();
		} catch (TVKInternException e1) {
			TVKLog.printException(logTag, e1);
			TVKLog.e(logTag, "PlayLiveVideoWithCGIRet error: " + e1.getErrMsg());
			notifyError(200, e1.getErrCode(), 0, 0, "",
					null);
		} catch (Exception e) {
			TVKLog.printException(logTag, e);
			TVKLog.e(logTag, "PlayLiveVideoWithCGIRet,open error: " + e.toString());
			notifyError(200,
					111003, 0, 0, "", null);
		}
	}

    
    /**
     * Picks a lower definition and restarts playback with it. When none is left it reports the
     * final error instead. In both cases the proxy play is stopped first.
     */
    private void retryPlayWithDefinition(Message msg, long reqPlayTimeOut, boolean dealOptimize) {
        String definition = null;
        if (playerVideoInfo != null && netVideoInfo != null) {
            // 解码错误，是否支持换档播放
            String tmp = playerVideoInfo.getConfigMapValue("decrease_def", "true");
            // Only the value "false", in any letter case, turns off stepping down. A missing or
            // empty value leaves it on.
            if (TextUtils.isEmpty(tmp) || !tmp.equalsIgnoreCase("false")) {
                if (TVKMediaPlayerConfig.PlayerConfig.switch_def_strategy_optimize.getValue()) {
                    int nDownSpeed = getDownloadSpeed(3);
                    TVKLog.i(logTag, "switchDefinition ready, get download speed:" + nDownSpeed);
                    definition = PlayRetryHelper.switchDefinition(nDownSpeed, netVideoInfo.getCurDefinition(),
                            netVideoInfo.getDefinitionList(), playerVideoInfo.getPlayType(),
                            netVideoInfo.getPrePlayTime());
                }
                else {
                    definition = PlayRetryHelper.switchNextDefinition(netVideoInfo.getCurDefinition(),
                            netVideoInfo.getDefinitionList(), playerVideoInfo.getPlayType());
                }
            }
        }
        // With dealOptimize false and no definition, nothing is stopped or reported. retryPlay
        // always passes true, so from there the method always goes on.
        if(definition == null && !dealOptimize) return;
        // hevc 降档策略
        if (!TVKMediaPlayerConfig.PlayerConfig.hevc_to_h264_to_sd.getValue()) {
            try {
                // HD content that is not HEVC, after an HEVC downgrade, gets no further step down
                // unless hevc_to_h264_to_sd is on, so the retry ends in an error instead.
                if (netVideoInfo != null &&
                        netVideoInfo.getCurDefinition().getDefn().equalsIgnoreCase("hd") &&
                        !netVideoInfo.isHevc() && isHevcDowngrade) {
                    definition = null;
                }
            } catch (Exception e) {
                TVKLog.e(logTag, e.toString());
            }
        }

        // 重试必须停止播放
        int _nModule = 0;
        int _nPlayError = 0;        
        if (playId > 0 && playManager != null) {
        		TVKLog.i(logTag, "playRetry, FacadeFactory.getFacade().stopPlay(mPlayID="+playId);
        	
	            String _sErr = playManager.getPlayErrorCodeStr(playId);
	            TVKLog.i(logTag, 
	            		"playRetry, FacadeFactory.getFacade().stopPlay mPlayID="+playId + ", errorcode: " + _sErr);
	
	            if (! TextUtils.isEmpty(_sErr))
	            {
	                // Same "module;code" layout as parsePlayErrorCode, but here the part before
	                // the first dot is always used, with no 1403000 case.
	                String[] parts = _sErr.split(";");
	                if (parts.length >= 2)
	                {
	                    _nModule = MapUtils.optInt(parts[0], 0);
	                    currentCdnUrl = parts[1];
	                    if (!TextUtils.isEmpty(parts[1])&& parts[1].contains("."))// 只取cdn错误码前的内容
	                    	parts[1] = parts[1].split("[.]")[0];
	                    _nPlayError = MapUtils.optInt(parts[1], 0);
	                }
	            }
	            playManager.setPlayingState(playId, 3);
	            playManager.stopPlay(playId);
	            // Here 0, not -1, marks the play as stopped. Both values fail the playId > 0
	            // checks.
	            playId = 0;
        }
        
        // Module 0 means no usable proxy error, so the message's arg2 is reported under module
        // 200.
        if (definition == null) {
            //此时此刻，按道理不能再重试了，一切都是失败
            if (_nModule == 0) 
            	notifyError(200, msg.arg2, 0, (int)reqPlayTimeOut, String.valueOf(_nPlayError), null);                
            else
            	notifyError(_nModule, _nPlayError, 0, (int)reqPlayTimeOut, String.valueOf(_nPlayError), null);    
            
            return;
        }
        

        // switch definition
        if ( mgrState2 < mgrState) 
            mgrState2 = mgrState;
        qualityReport.appendRetryErrorCode(String.valueOf(msg.what));
        switchDefinitionInner(definition,reqPlayTimeOut);
    }

    private void retryPlay(Message msg, long reqPlayTimeOut) {
        if (msg == null) {
            TVKLog.i(logTag,
                    "playRetyr, msg=null");
            return;
        }

        retryPlayWithDefinition(msg, reqPlayTimeOut, true);
    }

    
    //判断是否接近试看结束位置
    private boolean isNearPrePlayEnd(long curpos) {
        // Positions are in milliseconds and the preview limits in seconds. The result is true
        // within 10 s of a limit, so a 360 s preview is near its end once curpos exceeds 350000.
        // Negative limits and negative positions never count. playerVideoInfo must not be null.
        if (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
            if (playerVideoInfo.getPlayType() != 2 && playerVideoInfo.getPlayType() != 3) {
                    return false;
            }
            if (null == netVideoInfo ) {
                    return false;
            }
            // With dolby preview on, st 2 is excluded only when getExem() is not positive. In the
            // other branch st 2 is always excluded and only getPrePlayTime() counts.
            if(netVideoInfo.getExem() <= 0 && (2 == netVideoInfo.getSt())) {
                    return false;
            }
            
            if (curpos < 0) {
                    return false;
            }
            
            if( (netVideoInfo.getPrePlayEndPos() >= 0 && netVideoInfo.getPrePlayEndPos()*1000 - curpos < 10*1000) ||
                (netVideoInfo.getPrePlayTime() >= 0 && netVideoInfo.getPrePlayTime()*1000 - curpos < 10*1000) 
               ) {
                    return true;
            }

            return false;
        } else {
            if(playerVideoInfo.getPlayType() == 2 || playerVideoInfo.getPlayType() == 3) {
                if(netVideoInfo != null) {
                    if(2 != netVideoInfo.getSt() && curpos >= 0) {
                        if((netVideoInfo.getPrePlayTime() >= 0 && netVideoInfo.getPrePlayTime()*1000 - curpos < 10*1000)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    
    /**
     * createplayertype is 0 for engine type 1 and 1 for any other type. A nonzero errorCode adds
     * detailcode "200111006".
     */
    private void reportOpenPlayerStat(int openEngineType, int errorCode, long costTime) {
    	ReportParamsBuilder builder = new ReportParamsBuilder();
    	if(errorCode != 0)
    		builder.put("detailcode", String.valueOf(200) + String.valueOf(111006));
        notifyPlugin(101, 0, 0, "",
        		builder.put("createplayertype",
                        openEngineType == 1 ? 0 : 1)
                .put("detailetime", costTime)
                .put("usesysreason", "")
                .build());
    }

    
    /**
     * Opens the player from startTime. An internal exception reports its own code. Any other
     * exception reports the proxy's parsed error when its module is nonzero, and 200/111003
     * otherwise. The proxy play is stopped in both cases.
     */
    private void openPlayerWithPosition(long startTime, boolean isAutoPlay) {
        try {
            mgrState = 100004;
            openPlayerAsync(playerVideoInfo, videoInfo, mediaFlag, audioTrack, playUrl, backupUrls, 
            		         startTime, endPosition, isAutoPlay);
        } catch (TVKInternException e) {
            TVKLog.printException(logTag, e);
            TVKLog.e(logTag, "openPlayerWithPosition,open error: " + e.toString());
            if (playId > 0 && playManager != null) {
                TVKLog.i(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID=" + playId);
                playManager.stopPlay(playId);
            }
            notifyError(200, e.getErrCode(), 0, 0,
                    "", null);
        } catch (Exception e) {
            TVKLog.printException(logTag, e);
            TVKLog.e(logTag, "openPlayerWithPosition,open error: " + e.toString());
            int errorModule = 0;
            int errorCode = 0;
            if (playId > 0 && playManager != null) {
                int[] error = parsePlayErrorCode(playId, "");
                if (error != null) {
                    errorModule = error[0];
                    errorCode = error[1];
                }
                playManager.stopPlay(playId);
            }
            if (errorModule != 0) {
                notifyError(errorModule, errorCode, 0, 0, "", null);
            } else {
                notifyError(200, 111003, 0, 0,
                        "", null);
            }
        }
    }

    
    private void notifyError(int model, int errcode, int errcode2, int extra,
            String detailCode, Object obj) {
        TVKLog.e(logTag, "callOnErrorCB = " + model +",what = "+errcode+
                ",dwErrorCode= " + errcode2 + ", position: " + extra +
                ", detail: " + detailCode);
        // This is read before reset() and uses the playId of the play that failed.
        boolean isOfflineMode = TVKFactoryManager.getPlayManager() == null ? false:
            TVKFactoryManager.getPlayManager().isLocalVideo(playId);
        
        // if pre ad is running, should stop pre ad first
        if (preAdState == 200002 || preAdState == 200005
            || preAdState == 200003 || preAdState == 200004) {
            TVKLog.e(logTag,"callOnErrorCB, preAd is running, so wait, model:" + model +",what = "+errcode+
                    ",extra= " + extra);
            // A pre-roll ad in any of states 200002 to 200005 is marked 200006 and stopped before
            // the error is reported. A failure while stopping it is only logged.
            try {
                if (preAdController != null) {
                    preAdState = 200006;
                    preAdController.stop();
                }
            } catch (Exception e) {
                TVKLog.printException(logTag,e);
            }
        }
        
        finishReport();
        
        resetPlaybackFlags();

        // The CDN code is copied before reset(), so the value used below is the one recorded by
        // the last error-string parse, whatever reset() changes.
        String cdnCode = currentCdnUrl;

        reset();
        resetPlaybackFlags();
        TVKLog.i(logTag,"callOnErrorCB,model:"+model+ ",errcode = "+errcode+"detailcode"+errcode2);
        // Module 104 passes through unchanged, and any other module becomes 201 when the proxy
        // reports a local video. Then 10000 is added, so module 200 offline gives 10201 and module
        // 104 gives 10104.
        model = (model == 104)? model: (isOfflineMode ? 201 : model);
        // unify player online and offline error code prefix
        model += 10000;
        // 如果走cdn的错误码是1300401时需要取cdn错误码
        if((1300401 == errcode) && !TextUtils.isEmpty(cdnCode))
        {
            // For error 1300401 the number after the first dot of the CDN code replaces errcode,
            // so "1300401.7" gives 7. A non-numeric piece gives 0, and with no dot errcode is
            // kept.
            String[] cdnCodeStr = cdnCode.split("[.]");
            if (cdnCodeStr != null && cdnCodeStr.length > 1)
                errcode = MapUtils.optInt(cdnCodeStr[1], 0);
        }

        if (playerListener != null)
            playerListener.onError(this, model, errcode, extra, detailCode, obj);
    	
    	// The reported code takes the 10000 offset off again. Module 10200 with errcode 111003
    	// gives "200.111003", or "200.111003.1" when the downloader type is 3. A non-empty CDN
    	// code replaces errcode, giving "200." plus that code.
    	String code = "";
    	if(TextUtils.isEmpty(cdnCode))
    	{
    		// 如果是走dowloader的错误码，加上.1
    		if( playManager != null && playManager.getDWType() == 3 )
    			code = (model > 10000 ? model - 10000 : model)+ "." + String.valueOf(errcode) + ".1";
    		else
    			code = (model > 10000 ? model - 10000 : model) + "." + String.valueOf(errcode);
    	}
    	else
    		code = (model > 10000 ? model - 10000 : model) + "." + cdnCode;
    	
        // cdn 错误码上报
		if (playManager != null && playManager.getDWType() == 3) {
			// Errors on downloader type 3 are counted with 50000000 added, so 111003 is recorded
			// as 50111003 and is kept apart from the other path.
			decoderStatistics.recordError(String.valueOf(errcode + 50000000), definition);
		} else {
			decoderStatistics.recordError(String.valueOf(errcode), definition);
		}
		notifyPlayManager(playManager, playId, 108,
                new ReportParamsBuilder().put("code", code).put(
                        "currentposition", getCurrentPosition()).build());
    }

    

    /**
     * Parses the proxy error string "module;code" into {module, code}. The proxy string wins, and
     * sErr is only a fallback when the proxy returns nothing. Returns null when there is no play,
     * no string, or fewer than two parts.
     */
    private int[] parsePlayErrorCode(int nPlayId, String sErr) {
        int[] ret = null;
        if (nPlayId > 0 && playManager != null) {
            String _err = playManager.getPlayErrorCodeStr(nPlayId);
            sErr = TextUtils.isEmpty(_err) ? sErr : _err;
            if (!TextUtils.isEmpty(sErr)) {
                String[] parts = sErr.split(";");
                if (parts.length >= 2) {
                    ret = new int[2];
                    ret[0] = MapUtils.optInt(parts[0], 0);
                    // The raw second part, dot included, is kept in currentCdnUrl for notifyError.
                    currentCdnUrl = parts[1];
                    if (!TextUtils.isEmpty(parts[1]) && parts[1].contains("."))
                    //只取cdn错误码前的内容
                    {
                        // With a dotted code, a leading 1403000 selects the piece after the dot,
                        // so "10;1403000.404" gives {10, 404}. Otherwise the piece before the dot
                        // is used, so "10;1300401.7" gives {10, 1300401}.
                        String[] cdnCode = parts[1].split("[.]");
                        if(MapUtils.optInt(cdnCode[0], 0) == 1403000 && cdnCode.length > 0)
                            parts[1] = cdnCode[1];
                        else
                            parts[1] = cdnCode[0];
                    }
                    ret[1] = MapUtils.optInt(parts[1], 0);

                }
            }

            TVKLog.i(logTag, String.format(
                    "FacadeFactory.getFacade().stopPlay(playId=%d), err:%s",
                    nPlayId, sErr));
        }
        return ret;
    }

    
    private void onAdEvent(ITVKAdMgr.AdEvent evt, ITVKAdMgr.AdType type , Object obj) {
        if (evt == ITVKAdMgr.AdEvent.AD_EVENT_RECEIVE_AD && type == ITVKAdMgr.AdType.VIDEO_AD_TYPE_MID 
        		&& TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue()) {
            // A received mid-roll ad starts only when the manager is in state 100006 and no mid ad
            // is in states 200002 to 200005.
            if (midAdState != 200002 && midAdState != 200003
                    && midAdState != 200004 && midAdState != 200005 && mgrState == 100006 ) 
        	{
            	midAdMode = 2;
            	startMidAd(0, obj, true);
            }
        }
    }

    public void updateProxyUserData() {
        if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
            if (TVKFactoryManager.getPlayManager() != null) {
                 TVKFactoryManager.getPlayManager().setUserData(PlayerLogicUtils.buildUserData(userInfo));
            }
        }
    }

    private void onNetworkSwitchTo3G(Context context) {
        if (context == null || !DeviceInfoUtils.isNetworkAvailable(context))
        	return;
        
        TVKLog.e(logTag, "Network switch to 3G, isOffline2Online: " + this.isOffline2Online);
        
        // The online player is stopped only when all three hold: a mobile network, no free-flow
        // setup, and playback that moved from offline to online. The error then carries the
        // position as extra, with code 0.
        if (DeviceInfoUtils.isMobileNetwork(context) &&
        	(TextUtils.isEmpty(TVKCommParams.freeFlowParam) || TVKCommParams.freeFlowConfig == null) &&
        	this.isOffline2Online)
        {
        	TVKLog.e(logTag, "Network switch to 3G, and stop online player");
        	int iCurPos = 0;
        	try {
        		playerCore.pause2();
        	} catch (Exception e) {
        		TVKLog.printException(logTag, e);
        	}
        	try {
        		iCurPos = (int)playerCore.getCurrentPosition();
                stopPlayer();
        	} catch (Exception e) {
        		TVKLog.printException(logTag, e);
        		TVKLog.e(logTag, "stop exception(mPlayID="+playId);
        	}
        	if (playId > 0 && playManager != null) {
        		TVKLog.i(logTag, "FacadeFactory.getFacade().stopPlay(mPlayID="+playId);
                playManager.stopPlay(playId);
        		playId = -1;
        	}
        	notifyError(200, 
    			0, 0, iCurPos, "", null);
       }
    }

    private void fillQualityReport(TVKPlayerQualityReport report, TVKUserInfo tvkUserInfo,
                                   TVKPlayerVideoInfo playerVideoInfo, String sad) {
        // Both tvkUserInfo and playerVideoInfo must be non-null.
        int loginType = 0;
        TVKCommParams.setQQ(tvkUserInfo.getUin());
        TVKCommParams.setReportInfoMap(playerVideoInfo.getReportInfoMap());

        if (TVKUserInfo.LoginType.LOGIN_QQ == tvkUserInfo.getLoginType()) {
            loginType = 1;
        } else if (TVKUserInfo.LoginType.LOGIN_WX == tvkUserInfo.getLoginType()) {
            loginType = 2;
        }
        report.setMainLogin(loginType);
        report.setVid(playerVideoInfo.getVid());
        report.resetForNewPlay();
        report.setVideoInfo(playerVideoInfo);
        report.setUserInfo(tvkUserInfo);
        report.loadReportInfoMap();
        if (isInnerSwitchDef && !isUserSwitchDef) {
            report.markInnerSwitchDef();
        }
        TVKLog.i(logTag,"mIsSwitchDef:" + isSwitchDef + ",mIsSuccessReportVV:" +isSuccessReportVV + ",mIsUserSwitchDef:" + isUserSwitchDef
          				+ ", mIsInnerSwitchDef:" + isInnerSwitchDef);
        if (!isDefinitionSwitched) {
            report.setSwitchDefFlag(0);
        } else {
            report.setSwitchDefFlag(1);
        }

        // Play types map as 1 to 2, 2 to 1, 3 or 4 to 3, and 8 to 7. Any other type gets 6 for a
        // local URL, with sad as ext info, and 4 otherwise.
        if (1 == playerVideoInfo.getPlayType()) {
            report.setVodType(2);
        } else if (2 == playerVideoInfo.getPlayType()) {
            report.setVodType(1);
        } else if (3 == playerVideoInfo.getPlayType()
                || 4 == playerVideoInfo.getPlayType()) {
            report.setVodType(3);
        } else if (8 == playerVideoInfo.getPlayType()) {
            report.setVodType(7);
        } else if (UrlUtils.isLocalUrl(sad)) { // 本地url
            report.setVodType(6);
            report.setExtInfo(sad);
        } else {
            report.setVodType(4);
        }
        // A new flow id is made unless all three switch flags are set.
        if (!isSwitchDef || !isInnerSwitchDef || !isUserSwitchDef) {
            reportSeq++;
            report.setPlaySerialNumber(UUID.randomUUID().toString());
        }
    }

    
	private void startMidAd(final int matVid , final Object extra, final boolean hasRemoveAds) {
		
		// The state is set before posting, so a second ad event that arrives before the task runs
		// is turned away by onAdEvent.
		midAdState = 200002;

		ExecutorUtils.post( new Runnable() {
	
			@Override
			public void run() {
				try {
					if (videoView == null) {
						TVKLog.e(logTag, "mid ad, view is null:");
						// Without a view or a controller the state goes back to 200001, so a later
						// ad event can start a mid ad again.
						midAdState = 200001;
						return;
					}
					TVKLog.i(logTag, "start create mid ad");
					midAdController = AdFactory.createMidAd(context, videoView, 
							hasRemoveAds, midAdMode);
					if (midAdController != null) {
						if (userInfoListener != null) {
							userInfo = userInfoListener.onGetUserInfo(MediaPlayerManager.this);
						}
						midAdController.setLoopAdListener(midAdListener);
						midAdState = 200002;
						midAdController.applyPause(outputMute);
						midAdController.startAd(matVid, playerVideoInfo, definition, userInfo, extra);
					}
					else {
						midAdState = 200001;
					}
				} catch (Throwable e) {
					TVKLog.printException(logTag, e);
				}
			}
		});
	}

    public static int STATE_IDLE = 300001;

    public static int STATE_PREPARING = 300002;

    public static int STATE_PREPARED = 300003;

    public static int STATE_STARTED = 300004;

    public static int STATE_PAUSED = 300005;

    public static int STATE_COMPLETE = 300006;

    /**
     * Switches definition either seamlessly, by restarting only the download proxy, or by saving
     * state, resetting and reopening the player. Throws if mgrState is still 100001, if videoInfo
     * is null, or if play type 2 or 3 is requested before any TVKVideoInfo has arrived.
     */
    private void switchDefinition4(TVKUserInfo userInfo, final TVKPlayerVideoInfo videoInfo, final String definition,
            boolean isDrmSwitch, int switchDefType) {
        if (this.mgrState == 100001) {
            throw new IllegalStateException("state error, player not running");
        }
        if (videoInfo == null) {
            throw new IllegalArgumentException("argument error, videoInfo is null");
        }

        if (this.videoInfo == null && (2 == videoInfo.getPlayType() || 3 == videoInfo.getPlayType())) {
            throw new IllegalStateException("state error, none definition to choose");
        }

        TVKLog.i(this.logTag, "switchDefinition, switch to: " + definition + ", isForce: " + isDrmSwitch + ", use_new: "
                + String.valueOf(TVKMediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue()));

        if (1 != videoInfo.getPlayType()) {
            notifyPlugin(800, 0, 0, "",
                    new ReportParamsBuilder().put("switchdefpstime",
                            Long.valueOf(this.getCurrentPosition() / 1000)).put("switchdefauto", 1).put(
                            "forceh264", String.valueOf(this.forceH264)).build());
        }

        // Seamless switching is skipped when leaving or entering the "audio" definition.
        boolean skipSeamless = !TextUtils.isEmpty(this.definition) && this.definition.equals("audio") ||
                !TextUtils.isEmpty(definition) && definition.equals("audio");
        // The new definition must be stored before the decoder check below, because the "fhd" test
        // reads this.definition.
        this.definition = definition;
        this.playerVideoInfo = videoInfo;

        if (this.playerCore.getDecoderType() == 3 &&
                !TextUtils.isEmpty(this.definition) && this.definition.equals("fhd")) {
            skipSeamless = true;
        }
        this.definitionMode = switchDefType;
        // The seamless path needs the new-switch config on, a non-type-1 play, download type 3 or
        // 8, no DRM switch, no skip flag, and decoder type 2 or 3. Anything else takes the reopen
        // path.
        if (TVKMediaPlayerConfig.PlayerConfig.is_use_new_def_switch.getValue() && 1 != videoInfo.getPlayType()
                && this.videoInfo != null && (this.videoInfo.getDownloadType() == 3
                || this.videoInfo.getDownloadType() == 8) && !isDrmSwitch && !skipSeamless && (
                this.playerCore.getDecoderType() == 3 || this.playerCore.getDecoderType() == 2)) {
            // 无缝切换：只重启下载代理，不重开播放器
            int playerType = TVKPlayerStrategy.getFirstTryFormatForVOD(this.context, this.playerVideoInfo,
                    this.definition);
            int cacheFlag = MapUtils.parseInt(this.playerVideoInfo.getConfigMapValue("usecacheflag", ""), 0);

            // lastErrorCode holds the id returned by startOnlineOrOfflinePlay. The old proxy is
            // stopped only when that id is set and differs from playId, and the id is then cleared
            // to -1.
            if (lastErrorCode != playId && lastErrorCode != -1) {
                TVKLog.i(this.logTag, "switchDefinition, stop old proxy, vodPlayerID: " + lastErrorCode);
                playManager.stopPlay(lastErrorCode);
                lastErrorCode = -1;
            }

            // Positions are sent in whole seconds, so 125400 ms becomes "125".
            this.playerVideoInfo.addProxyExtraMap("play_start_time",
                    String.valueOf(this.getCurrentPosition() / 1000));
            if (TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()
                    && !TextUtils.isEmpty(audioTrack)) {
                this.playerVideoInfo.addExtraRequestParamsMap("atime", String.valueOf(this.getCurrentPosition() / 1000));
                this.playerVideoInfo.addExtraRequestParamsMap("track", audioTrack);
            }

            if (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
                this.playerVideoInfo.addExtraRequestParamsMap("atime", String.valueOf(this.getCurrentPosition() / 1000));
            }
            if (this.playerListener != null) {
                if (switchDefType == 1) {
                    this.playerListener.onInfo(this, 65, definition);
                } else {
                    this.playerListener.onInfo(this, 46, 1);
                }

                // 1 when the download type is 8, else 0.
                int dlType = this.videoInfo.getDownloadType() == 8 ? 1 : 0;
                this.playerListener.onInfo(this, 48, dlType);
            }

            this.mediaFlag = PlayerLogicUtils.getMediaFlag(this.playerVideoInfo, this.definition, this.forceH264);
            // forceH264 applies to one switch only. It is cleared right after it feeds into
            // mediaFlag.
            this.forceH264 = false;

            PlayerLogicUtils.applyAudioTrack(this.playerVideoInfo, audioTrack, this.startPosition);

            if (this.playerVideoInfo.getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) {
                this.playerVideoInfo.addProxyExtraMap("adaptive_type", String.valueOf(1));
            } else {
                this.playerVideoInfo.addProxyExtraMap("adaptive_type", String.valueOf(0));
            }

            // A throw here is only logged. lastErrorCode then keeps its earlier value, or -1 if
            // the old proxy was just stopped.
            try {
                this.lastErrorCode = playManager.startOnlineOrOfflinePlay(this.context, playerType,
                        videoInfo.getCid(), videoInfo.getVid(), definition, videoInfo.isNeedCharge(), false,
                        cacheFlag, proxyParams, videoInfo.getProxyExtraMap(), videoInfo.getExtraRequestParamsMap());
                switchDefPlayId = lastErrorCode;

                TVKLog.i(this.logTag,
                        "switchDefinition seamless, new vodPlayerID: " + lastErrorCode + ", dltype: " + this.videoInfo
                                .getDownloadType());
            } catch (Throwable e) {
                TVKLog.printException(this.logTag, e);
            }
        } else {
            long curPlayPos = this.getCurrentPosition();
            // Play types 8 and 1 reopen from position 0 instead of the current position.
            if (8 == videoInfo.getPlayType() || 1 == videoInfo.getPlayType()) {
                curPlayPos = 0;
            }

            if (this.playerListener != null) {
                this.playerListener.onInfo(this, 46, 0);


            }
            // 重新打开播放器前保存当前状态
            long savedEndPosition = this.endPosition;
            float savedPlaybackSpeed = this.playbackSpeed;
            Context savedContext = this.context;
            boolean savedForceH264 = this.forceH264;
            boolean savedFlagM = this.flagM;
            boolean savedOutputMute = this.outputMute;
            float savedVolume = this.volume;
            int savedMsgWhat = this.currentMsgWhat;
            int savedMgrState = this.mgrState2;
            PluginEventListener savedLogoPlugin = this.logoPlugin;
            PluginEventListener savedDanmuPlugin = this.danmakuPlugin;
            List<AdDataHolder> saveAdItems = this.adItems;
            int savedPreAdState = this.preAdState;

            int savedAdSkipCount = this.adSkipCount;

            this.pause();
            stopPlayback(true);

            this.adItems = saveAdItems;
            this.isOffline = true;

            this.adFinished = true;

            this.playbackSpeed = savedPlaybackSpeed;
            this.flagM = savedFlagM;
            this.volume = savedVolume;
            this.outputMute = savedOutputMute;

            this.endPosition = savedEndPosition;
            this.forceH264 = savedForceH264;

            this.logoPlugin = savedLogoPlugin;
            this.danmakuPlugin = savedDanmuPlugin;

            // The saved logo and danmaku plugins are registered with pluginManager again after the
            // reset.
            if (this.pluginManager != null && this.logoPlugin != null) {
                this.pluginManager.addListener(this.logoPlugin);
            }
            if (this.pluginManager != null && this.danmakuPlugin != null) {
                this.pluginManager.addListener(this.danmakuPlugin);
            }

            this.preAdState = savedPreAdState;
            this.currentMsgWhat = savedMsgWhat;
            this.mgrState2 = savedMgrState;
            this.adSkipCount = savedAdSkipCount;

            // The context captured before the reset is used to reopen, with the saved end
            // position.
            this.openMediaPlayer(savedContext, userInfo, videoInfo, definition, curPlayPos, savedEndPosition);
        }
    }

    private void notifyPlayManager(ITVKPlayManager manager, int msgCode, int dataType,
            Map<String, Object> dataMap) {
        PlayerLogicUtils.sendToPlayManager(manager, msgCode, dataMap);
        // Plugins get a read-only view, so they cannot change the map sent to the play manager.
        // Changes made later by the owner still show through the view.
        notifyPlugin(dataType, 0, 0, "", Collections.unmodifiableMap(dataMap));
    }

    /**
     * Exceptions thrown by plugins are logged and swallowed so the caller keeps running. Nothing
     * is sent when pluginManager is null.
     */
    private void notifyPlugin(int pluginType, int eventType, int vid, String opt, Object args) {
        try {
            if (pluginManager != null) {
                pluginManager.dispatchEvent(pluginType, eventType, vid, opt, args);
            }
        } catch (Exception e) {
            TVKLog.printException(this.logTag, e);
        }
    }

    /**
     * Same as notifyPlugin, but the event is limited to the given listeners and dispatchAll.
     */
    private void notifyPluginWithList(int pluginType, int eventType, int vid, String opt, Object args,
            boolean dispatchAll, List<PluginEventListener> pluginEventListeners) {
        try {
            if (pluginManager != null) {
                pluginManager.dispatchEventTo(pluginType, eventType, vid, opt, args, dispatchAll,
                        pluginEventListeners);
            }
        } catch (Exception e) {
            TVKLog.printException(this.logTag, e);
        }
    }

    private void dispatchToAds(Map<String, Object> dataMap) {
        // Only one ad phase gets the update, checked in the order pre, post, mid, then the loop
        // ad. A phase counts as inactive when its state is 200001 or 200006. adMgr always gets the
        // update as well.
        if (200006 == this.preAdState || 200001 == this.preAdState) {
            if (200006 == this.postAdState || 200001 == this.postAdState) {
                if (200006 == this.midAdState || 200001 == this.midAdState) {
                    if (this.adBase != null) {
                        this.adBase.updateParams(dataMap);
                    }
                } else {
                    if (this.midAdController != null) {
                        this.midAdController.setParams(dataMap);
                    }
                }
            } else {
                if (this.adController != null) {
                    this.adController.setParams(dataMap);
                }
            }

        } else {
            if (this.preAdController != null) {
                this.preAdController.setParams(dataMap);
            }
        }

        if (this.adMgr != null) {
            this.adMgr.setExtraParams(dataMap);
        }
    }

    @Override
    public ITVKVisionWidget getVisionWidget() {
        // Always returns null.
        return null;
    }

    // 处理播放器内部消息
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TVKLog.i(logTag,
                    "PlayerCore msg arrives: " + codeFormatter.describe(1, msg.what) + ", value: "
                            + msg.what + ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);

            switch (msg.what) {

                // postAdState is 200002 while the ad loads, and 200001 when the factory returns no
                // controller.
                case 900001:
                    adController = AdFactory.createPostRollAd(context, videoView);
                    try {
                        if (adController != null) {
                            adController.setCallback(postAdListener);
                            if (userInfoListener != null) {
                                userInfo = userInfoListener.onGetUserInfo(MediaPlayerManager.this);
                            }
                            postAdState = 200002;
                            adController.setMute(outputMute);
                            adController.prepareAd(playerVideoInfo, definition, userInfo);
                        } else {
                            postAdState = 200001;
                        }
                    } catch (Exception e) {
                        TVKLog.e(logTag, e.toString());
                    }

                    break;

                case 900004:
                    handlePlayInfoData(msg.arg1, (TVKVideoInfo) msg.obj);
                    break;
                case 900005:
                    // A null payload is replaced by "" so handleInfoMessage never receives null.
                    Object obj = msg.obj;
                    if (obj != null) {
                        onPlayInfoError(msg.arg1, msg.arg2, obj);
                    } else {
                        onPlayInfoError(msg.arg1, msg.arg2, "");
                    }
                    break;

                case 900006:
                    handleLiveInfoSucceed((TVKLiveVideoInfo) msg.obj);
                    break;

                case 900007:
                    onLiveInfoFailed((TVKLiveVideoInfo) msg.obj);
                    break;

                case 900008:
                    playVideoAfterAd(msg.arg1 == 1);
                    break;

                case 900010:
                    // The message is reused. arg2 becomes STATE_COMPLETE and arg1 the position
                    // cast to int. If getPosition throws, arg1 keeps its incoming value.
                    msg.arg2 = STATE_COMPLETE;
                    try {
                        msg.arg1 = (int) playerCore.getCurrentPosition();
                    } catch (TVKPlayerException ex) {
                        TVKLog.printException(logTag, ex);
                    }
                    MediaPlayerManager.this.dispatchMessage(msg);
                    break;

                case 900011:

                    obj = msg.obj;
                    // Error messages whose payload is not a String are dropped.
                    if (obj instanceof String) {
                        handlePlayError(msg.arg1, msg.arg2, (String) obj);
                    }
                    break;
                default:
                    TVKLog.d(logTag, "TVKTVKMediaPlayerManagerNew.handleMessage() doesn't handle this msg!!");
                    break;
            }
        }
    }

    // 监听网络状态与耳机插拔
    static class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * A weak reference keeps the registered receiver from holding the manager alive. Every
         * branch returns early once the manager is gone.
         */
        private WeakReference<MediaPlayerManager> playerRef;

        public ConnectivityReceiver(MediaPlayerManager player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                try {
                    // The network state refresh runs on the executor, off the broadcast thread. An
                    // OutOfMemoryError from submitting it is logged, and the manager is still
                    // notified.
                    ExecutorUtils.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DeviceInfoUtils.refreshNetworkState(context);
                            } catch (Exception e) {
                            }

                            TVKLog.i("mediaplayermgr", "Network type change.");
                            DeviceInfoUtils.onNetworkTypeChanged(context);
                        }
                    });
                } catch (OutOfMemoryError e) {
                    TVKLog.e("MediaPlayerMgr", e.toString());
                }
                MediaPlayerManager player = playerRef.get();
                if (player == null) {
                    return;
                }
                // This runs right after the task is submitted, so it can happen before the refresh
                // above finishes.
                player.onNetworkSwitchTo3G(context);
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // 音频输出即将切换到外放，例如耳机断开
                TVKLog.i("MediaPlayerMgr", "耳机拔出");
                MediaPlayerManager player = playerRef.get();
                if (player == null) {
                    return;
                }
                player.setHeadsetPlugged(false);

            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // Only state 1 (plugged in) reaches the manager. State 0 and a missing extra are
                // only logged.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        TVKLog.i("MediaPlayermgr", "耳机拔出");
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        TVKLog.i("Mediaplayermgr", "耳机连接");
                        MediaPlayerManager player = playerRef.get();
                        if (player == null) {
                            return;
                        }
                        player.setHeadsetPlugged(true);
                    }
                }
            }

        }
    }
}
