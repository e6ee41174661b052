package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.LiveController;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoPostrollAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoPreAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {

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

    private TVKVideoInfo videoInfo;
    private PlayerEngine playerCore;
    private EventHandler mhandler;
    private ITVKMediaPlayer.OnGetUserInfoListener onGetUserInfoListener;
    private ITVKAdMgr adMgr;
    private VideoPreAd preAdController;
    private VideoPostrollAd postrollAdController;
    private VideoMidAd midAdController;
    private VideoAdController onAppLoadVideoAdController;
    private List<AdDataHolder> adDataList;
    private long cgiStartTime;
    private String mLogTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    private int preAdState = 200001;
    private int postAdState = 200001;
    private int midAdState = 200001;
    private int midAdStateBeforeInterrupt = 200001;
    private int extraAdState = 200001;
    private long playStartTime = 0L;
    private long playEndTime = 0L;
    private int mgrState = 100001;
    private boolean isReopen = false;
    private boolean continuePlayingFlag = false;
    /**
     * volatile so writes from the handler thread are seen by callers on other threads without
     * locking.
     */
    private volatile int mgrState2 = 100001;
    private volatile int innerSwitchState = MediaPlayerManager.SWITCH_STATE_IDLE;
    private LiveController liveAdapter = null;
    private String playUrl = null;
    private String[] backupUrls = null;
    private String extraUrl = null;
    private TVKNetVideoInfo netVideoInfo = null;
    private TVKGetVideoInfoWrapper proxyParams = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private TVKUserInfo userInfo = null;
    /**
     * -1 means no separate switch task; playId uses -1 the same way for no task.
     */
    private int switchDefPlayId = -1;
    private int playId = -1;
    private int liveRequestId = -1;
    private ITVKPlayManager playManager = null;
    private int vvReportState = 0;
    private int adReportCount = 0;
    private String definition = "";
    private long startPosition = 0L;
    private long lastPosition = 0L;
    private boolean outputMute = false;
    //视频图像高度
    private int videoHeight = -1;
    //视频图像宽度
    private int videoWidth = -1;
    private int seekCount = 0;
    private boolean isOffline = false;
    private boolean isInnerSwitchDef = false;
    private boolean dolbyEnabled = false;
    private HandlerThread handlerThread = null;
    private int midAdPlayMode = 0;
    private int mgrStateBeforeInterrupt;
    private Context context;
    private PlayerEventListener playerListener;
    private PlayerCodeNames codeFormatter;
    private TVKPlayerVideoView videoView;
    private TVKPlayerQualityReport qualityReport;

    private void notifyPreloadStart() {
        if (playerListener != null) {
            playerListener.onInfo(this, 23, null);
        }
        notifyPlugin(6200, 0, 0, "", null);
    }

    private void onHwDecodeSlowFps(Message msg) {
        TVKLog.i(mLogTag, "player get hw decode slow fps " + msg.arg1);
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
                mhandler = new EventHandler(handlerThread.getLooper());
            } catch (Throwable e) {
                TVKLog.printException(mLogTag, e);
                try {
                    Looper looper = Looper.myLooper();
                    Looper.prepare();
                    mhandler = new EventHandler(looper);
                    Looper.loop();
                } catch (Throwable e2) {
                    TVKLog.printException(mLogTag, e2);
                    mhandler = new EventHandler(Looper.getMainLooper());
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
                TVKLog.i(mLogTag, "Need play ad");
                if (playerListener != null) {
                    playerListener.onPreAdPreparing(this);
                }

                notifyPlugin(300, 0, 0, "", new ReportParamsBuilder().build());
                preAdController = AdFactory.createPreAd(context, videoView, playerVideoInfo!=null?playerVideoInfo.getPlayType():0);
                if (preAdController != null && null != playerVideoInfo) {
                    try {
                        preAdController.setCallback(preAdListener);
                        preAdState = 200002;
                        preAdController.setOutputMute(outputMute);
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
                        TVKLog.printException(mLogTag, e);
                    }
                } else {
                    TVKLog.i(mLogTag, "create ad instance failed");
                    preAdState = 200001;
                }
            } else {
                TVKLog.i(mLogTag, "Need not play ad");
                preAdState = 200001;
                if (playerListener != null && (!isInnerSwitchDef || mgrState2 == 100002)) {
                    playerListener.onVideoPreparing(this);
                }
            }
        } catch (Exception e) {
            TVKLog.printException(mLogTag, e);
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
                    TVKLog.e(mLogTag, "ResumeVideo, mVideoPreAdBase is null");
                    return;
                }
                TVKLog.i(mLogTag, "ResumeVideo pre ad");
                preAdController.resumeAd();
                return;
            } else if (midAdState == 200005) {
                if (midAdController == null) {
                    TVKLog.e(mLogTag, "ResumeVideo, mMidAdBase is null");
                    return;
                }
                TVKLog.i(mLogTag, "ResumeVideo mid ad");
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
                        TVKLog.e(mLogTag, "ResumeVideo,  PostrollAd state is error");
                        return;
                    }
                    TVKLog.i(mLogTag, "ResumeVideo PostrollAd ad");
                    postrollAdController.resumeAd();
                    return;
                }
            }
        } catch (Exception e) {
            TVKLog.printException(mLogTag, e);
        }
        try {

            // Only a main player in 100006 is restarted; in any other state the call is ignored.
            if (100006 != mgrState) {
                TVKLog.w(mLogTag, "ResumeVideo, mMediaPlayer is null or state error: " + mgrState);
                return;
            }
            TVKLog.i(mLogTag, "ResumeVideo");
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
            TVKLog.printException(mLogTag, e);
        }

    }

    /**
     * 优化切换清晰度，展示缓冲菊花
     */
    private void handleReadyToSwitchDef() {
        TVKLog.i(mLogTag, "PLAYER_BASE_READY_TO_SWITCH_DEF, stop proxy: " + playId + ", switchDefID: " + switchDefPlayId);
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
                    TVKLog.e(mLogTag, "onSurfaceCreated, pread is null");
                    preAdState = 200006;
                } else {
                    TVKLog.i(mLogTag, "onSurfaceCreated, mgrStateBeforeInterrupt: " + mgrStateBeforeInterrupt);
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
                    TVKLog.e(mLogTag, "onSurfaceCreated, mid is null");
                    midAdState = 200006;
                    if (mgrState == 100012) {
                        continueLastPlay();
                    }
                } else {
                    if (onGetUserInfoListener != null) {
                        userInfo = onGetUserInfoListener.onGetUserInfo(this);
                    }
                    midAdController.setUser(userInfo);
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
                    TVKLog.e(mLogTag, "onSurfaceCreated, state is error");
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
                TVKLog.i(mLogTag, "onSurfaceCreated, cgiing ,return");
                return;
            }
        } catch (Exception e) {
            TVKLog.printException(mLogTag, e);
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
                TVKLog.i(mLogTag, "mPreAdState:" + preAdState + ", PreAd.getAdCurrentPosition():" + preAdController.getAdCurrentPosition());
                preAdController.onSurfaceDestroyed();
            } catch (Exception e) {
                TVKLog.printException(mLogTag, e);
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
                    stopMediaPlayer();
                    mgrState = 100003;
                    TVKLog.i(mLogTag, "OnSurfaceDestory, pread, stop player, lastPosition: " + lastPosition + " isPaused: " + playerCore.isPaused());
                } else {
                    TVKLog.i(mLogTag, "OnSurfaceDestory, pread, stop player, mgrState: " + mgrState);
                }
            } catch (Exception e) {
                TVKLog.w(mLogTag, "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());
            }
        } else if ((midAdState == 200005
                || midAdState == 200002
                || midAdState == 200003
                || midAdState == 200004) && midAdController != null) {

            try {
                midAdController.onSurfaceDestroyed();
            } catch (Exception e) {
                TVKLog.printException(mLogTag, e);
            }
            try {
                // In 100005 the player has not started, so its position is not used; otherwise the
                // current position is taken and cast to int before stopping.
                if (mgrState == 100005) {
                    lastPosition = startPosition;
                } else {
                    lastPosition = (int) playerCore.getCurrentPosition();
                }
                stopMediaPlayer();
                // 100012 marks the main video as waiting for a surface; continueLastPlay accepts
                // no other state.
                mgrState = 100012;
                TVKLog.i(mLogTag, "OnSurfaceDestory, midad, stop player, lastPosition: " + lastPosition + " isPaused: "
                        + playerCore.isPaused());
            } catch (Exception e) {
                TVKLog.w(mLogTag, "OnSurfaceDestory,stop mediaplayer, Exception happened: " + e.toString());
            }
        } else {
            if (postAdState == 200005 && postrollAdController != null) {

                try {
                    postrollAdController.onSurfaceDestroyed();
                } catch (Exception e) {
                    TVKLog.printException(mLogTag, e);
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

                stopMediaPlayer();
            }
        }
    }

    /**
     * Restarts the main video after a surface loss. With no URL it repeats the CGI or live
     * request; otherwise it reopens the player at lastPosition.
     */
    private void continueLastPlay() {
        if (mgrState != 100012) {
            TVKLog.w(mLogTag, "ContinueLastPlay, state error: " + mgrState);
            return;
        }

        // A paid live stream with live_complete enabled ends with onCompletion instead of being
        // reopened.
        if (playerListener != null && playerVideoInfo.getPlayType() == 1) {
            if (netVideoInfo!=null && netVideoInfo.getNeedPay() > 0 && TVKMediaPlayerConfig.PlayerConfig.live_complete.getValue()) {
                TVKLog.w(mLogTag, "###ContinueLastPlay, complete ");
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
            TVKLog.w(mLogTag, "ContinueLastPlay, url is null, try again cgi ");
            mgrState = 100002;
            // The old proxy task is stopped and playId reset to -1 before a new task is started,
            // so at most one task per manager is running.
            if (playId > 0 && playManager != null) {
                TVKLog.i(mLogTag, "mIDownloadProxy.stopPlay(mPlayID=" + playId);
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
                TVKLog.i(mLogTag, "ContinueLastPlay, Send out request... | vid=" + playerVideoInfo.getVid() + " | def=" + definition + " | type="
                        + codeFormatter.describe(4, type));
                // 代理埋点
                if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue() && null != TVKFactoryManager.getPlayManager()) {
                    TVKFactoryManager.getPlayManager().pushEvent(6);
                }
                syncUserDataToProxy();

                try {
                    // 计算是否使用缓存标志
                    int useCache = MapUtils.optInt(playerVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
                    playId = playManager.startOnlineOrOfflinePlay(context, type,
                            playerVideoInfo.getCid(), playerVideoInfo.getVid(), definition, playerVideoInfo.isNeedCharge(), false, useCache, proxyParams,
                            playerVideoInfo.getProxyExtraMap(), playerVideoInfo.getExtraRequestParamsMap());
                    setPreloadInfoToDownload(playId);
                } catch (Throwable e) {
                    TVKLog.e(mLogTag, "ContinueLastPlay, download start failed, " + e.toString());
                    notifyError(200, 111001, 0, (int) startPosition, "", null);
                    return;
                }
            }
        } else {
            try {
                isReopen = true;
                mgrState = 100004;
                TVKLog.i(mLogTag, "ContinueLastPlay, startpos: " + lastPosition + ", url: "
                        + playUrl);
                if (playManager != null) {
                    playManager.setPlayingState(playId, 0);
                }
                // startPosition is overwritten so the reopened player starts where the interrupted
                // one stopped.
                startPosition = lastPosition;
                openMediaPlayer();
            } catch (TVKInternException e) {
                TVKLog.printException(mLogTag, e);
                TVKLog.e(mLogTag, "ContinueLastPlay error: " + e.getErrorMessage());
                // Any reopen failure also stops the proxy task. TVKInternException passes on its
                // own code; other exceptions report 111003.
                if (playId > 0 && playManager != null) {
                    TVKLog.i(mLogTag, "mIDownloadProxy.stopPlay(mPlayID=" + playId);
                    playManager.stopPlay(playId);
                }
                notifyError(200, e.getErrorCode(), 0, (int) lastPosition, "",
                        null);
            } catch (Exception e) {
                TVKLog.printException(mLogTag, e);
                TVKLog.e(mLogTag, "ContinueLastPlay error: " + e.toString());
                if (playId > 0 && playManager != null) {
                    TVKLog.i(mLogTag, "mIDownloadProxy.stopPlay(mPlayID=" + playId);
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
        switchDefinitionInner(userInfo, playerVideoInfo, definition, false, 0);
    }

    private void handleStreamDataTime(Message msg) {
        int totalTime = msg.arg1;
        // Integer division truncates, so 2500 becomes 2.
        totalTime = totalTime / 1000;
        TVKLog.i(mLogTag, "player get stream data time " + totalTime);
        notifyPlugin(5602, totalTime, 0, "", null);
    }

    private void initPlayerBaseListeners() {
        playerCore = new TVKMediaPlayerImpl(context, videoView);
        playerCore.setPlayerListener(new PlayerEngine.EventHandler() {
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
                    TVKLog.printException(mLogTag, e);
                }
                return offset;
            }

            @Override
            public long getFileOffset(String filePath) {
                long offset = 0L;
                try {
                    offset = TVKFactoryManager.getEncryptFileIO().decryptIOClose(filePath);
                } catch (Exception e) {
                    TVKLog.printException(mLogTag, e);
                }
                return offset;
            }

            @Override
            public long writeData(String filePath, byte[] buffer, int size, long offset) {
                long data = 0L;
                try {
                    data = TVKFactoryManager.getEncryptFileIO().decryptIORead(filePath, buffer, size, offset);
                } catch (Exception e) {
                    TVKLog.printException(mLogTag, e);
                }
                return data;
            }
        });

        playerCore.setVideoFrameListener(new PlayerEngine.VideoFrameListener() {
            @Override
            public void onFrameCaptured(int requestID, long times, int width, int height, Bitmap bitmap,
                    long captureTime) {
                TVKLog.i(mLogTag, "onCaptureSucceed , id: " + requestID + ", width: " + width + " height: " + height
                        + ", times: " + captureTime);
                if (playerListener != null) {
                    playerListener.onCaptureImageSucceed(MediaPlayerManager.this, requestID, width, height, bitmap);
                }

            }

            @Override
            public void onCaptureFailed(int requestID, int errCode) {
                TVKLog.e(mLogTag, "onCaptureFailed , id: " + requestID + ", errCode: " + errCode);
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
        TVKLog.i(mLogTag, "player get sync frame time " + totalTime);
        notifyPlugin(5601, totalTime, 0, "", null);
    }
}
