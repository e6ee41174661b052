package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.LiveController;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerTimer;
import com.tencent.qqlive.multimedia.tvkplayer.logic.VideoInfoRequester;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItem;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoLoopAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoPostAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoPreAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {

    public static int DEFAULT_MODE = 300001;
    private static int playSequence;
    public static int ERROR_PLAY_FAILED = 300002;
    public static int ERROR_TIMEOUT = 300003;
    public static int PLAYER_STATE_PREPARED = 300004;
    public static int PLAYER_STATE_RELEASED = 300007;
    private boolean adManagerReused;
    private TVKVideoInfo videoInfo;
    private TVKVideoInfo nextVideoInfo;
    private TVKLiveVideoInfo liveVideoInfo;
    private HashMap<String, TVKVideoInfo> videoInfoCache; //缓存，免费可以使用缓存，会员使用预下载
    private PlayerWrapper playerWrapper;
    private EventHandler handler;
    private ITVKAdMgr adMgr;
    private VideoPreAd preAdController;
    private VideoPostAd adController;
    private VideoMidAd midAdController;
    private VideoLoopAd loopAdController;
    private List<AdItem> adItems;
    private AdItem currentAdItem;
    private long adStartTime;
    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    private int preAdState = 200001;
    private int postAdState = 200001;
    private int midAdState = 200001;
    private int midAdSubState = 200001;
    private int loopAdState = 200001;
    private boolean adFinished = false;
    private boolean adPaused = false;
    private boolean adLoaded = false;
    private List<AdDataHolder> adDataList = null;
    private long midAdStartTime = 0L;
    private long midAdCountdown = 0L;
    private ViewGroup adViewGroup = null;
    private int mgrState = 100001;
    private boolean adPlaying = false;
    private boolean isPlayingAd = false;
    private boolean continuePlayingFlag = false;
    private volatile int highestMgrState = 100001;
    private volatile int playerState = MediaPlayerManager.DEFAULT_MODE;
    private LiveController liveAdapter = null;
    private String videoId = null;
    private TVKNetVideoInfo netVideoInfo = null;
    private VideoInfoRequester proxyParams = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private TVKPlayerVideoInfo pendingVideoInfo = null;
    private int switchDefPlayId = -1;
    private int playId = -1;
    private int livePlayId = -1;
    private ITVKPlayManager playManager = null;
    private boolean isPreparedDownload = false;
    private int bufferPercent = 0;
    private int loopStep = 0;
    private PluginEventListener logoPlugin = null;
    private PluginEventListener subtitlePlugin = null;
    private PluginEventListener danmakuPlugin = null;
    private int adReportState = 0;
    private int reportState = 0;
    private int bufferCount = 0;
    private int errorCount = 0;
    private int playInfoReported = 0;
    private int adReportCount = 0;
    private int reportType = 1;
    private boolean adReported = false;
    private String currentCdnUrl = "";
    private boolean adPlayReported = false;
    private String definition = "";
    private long startPosition = 0L;
    private float playbackSpeed = -1.0F;
    private long bufferStartTime = 0L;
    private long duration = 0L;
    private boolean isLoopingPlayback = false;
    private boolean outputMute = false;
    private int videoHeight = -1;
    private int videoWidth = -1;
    private String audioCodecInfo = "";
    private boolean forceH264 = false;
    private boolean isHevcDowngrade = false;
    private int captureFormat = 0;
    private boolean isLive = false;
    private int defSwitchDecodeMode = -1;
    private long lastBufferStartTime = 0L;
    private long lastPrepareTime = 0L;
    private int errorRetryCount = 0;
    private boolean isSwitchingDefinition = false;
    private boolean isInnerSwitchDef = false;
    private boolean isDefinitionSwitched = false;
    private boolean isMidAdRequested = false;
    private String audioTrack = null;
    private int cachedPlayId = -1;
    private TVKVideoInfo audioTrackVideoInfo = null;
    private long audioStartPosition = 0L;
    private HandlerThread handlerThread = null;
    private long downloadEndTime = 0L;
    private boolean isDownloading = false;
    private PlayerTimer timer = null;
    private int adSkipCount = 0;
    private boolean isAdSkipped = false;
    private boolean isLocalPlay = false;
    private int hostState; //保持Host传给PlayerCore的状态
    private Context context;
    private PlayerEventListener playerListener;
    private TVKPlayerVideoView videoView;
    private TVKPlayerQualityReport qualityReport;
    private PluginEventDispatcher pluginManager;

    /**
     * Called under the object lock, the same lock dispatchMessage and the adMgr block in reset()
     * use. It moves the manager to state 100005 and the player to PLAYER_STATE_PREPARED before any
     * listener or report sees the event.
     */
    private synchronized void handlePrepared() {
        continuePlayingFlag = false;
        mgrState = 100005;
        playerState = PLAYER_STATE_PREPARED;
        videoWidth = playerWrapper.getVideoWidth();
        videoHeight = playerWrapper.getVideoHeight();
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
                audioCodecInfo = playerWrapper.getStreamDumpInfo();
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
            onInnerSwitchDefPrepared(isDolby);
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
                    readHeaderTime = playerWrapper.getReadHeaderTime();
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
                qualityReport.reportPlayCount(context, videoId, 0, 10, bufferCount, adReportCount, playSequence);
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
        PlayerLogicUtils.reportPlayEnd(playManager, playId, builder.build());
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
                builder.put("currentposition", getCurrentPosition()).buildExtra());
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
                            playerListener.onPostrollAdPrepared(this, adController.getAdDuration());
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
            proxyParams.setListener(null);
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
        String headers = (vinfo != null ? vinfo.getCdnHttpHeader() : null);

        openMediaPlayerByUrlWithHeader(context, videoUrl, startPositionMs, durationMs, headers, vinfo, videoInfo);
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

}
