package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.ClosablePlugin;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayTimeTracker;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportFactoryProvider;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportOption;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItem2;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoLoopAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import java.util.List;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {

    /**
     * The public codes are in the 3000xx range. Manager states use 1000xx and ad states use
     * 2000xx, so values from the three groups never collide.
     */
    public static int DEFAULT_MODE = 300001;
    public static int ERROR_PLAY_FAILED = 300002;
    public static int ERROR_TIMEOUT = 300003;
    public static int EVENT_CODE_D = 300004;
    public static int ERROR_UNKNOWN = 300005;
    public static int EVENT_CODE_F = 300006;
    public static int ERR_NETWORK_FAILED = 300007;

    // 上下文
    private Context context;
    // 日志前缀
    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    // 播放逻辑管理类
    private PlayerEngine playerCore;
    // 消息Handler
    private EventHandler handler;
    // 监听接口
    private PlayerEventListener playerListener;
    // 质量上报接口
    private TVKPlayerQualityReport qualityReport;
    private PlayerCodeNames codeFormatter;
    // 输出view
    private TVKPlayerVideoView videoView;
    // 插件管理
    private PluginEventDispatcher pluginManager;
    /**
     * Pre-, post-, mid- and loop-ad states all start at 200001. Mid ad moves through 200003
     * (received), 200004 (prepared) and 200005 (playing) to 200006 (done or failed).
     */
    private int preAdState = 200001;
    private int postAdState = 200001;
    // 中贴片状态
    private int midAdState = 200001;
    // 中贴片子状态
    private int midAdSubState = 200001;
    // 轮循广告状态
    private int loopAdState = 200001;
    private ITVKAdMgr adMgr;
    private VideoLoopAd loopAdController;
    // 中贴片广告控制类
    private VideoMidAd midAdController;
    // 轮循广告播放列表
    private List<AdItem2> adListeners = null;
    private long startPosition = 0;
    private long lastPlayPosition2 = 0;
    private long lastPlayPosition = 0;
    // 内部状态值
    private int mgrState = 100001;
    // 内部状态值
    private int hostState;
    private boolean isLoopingPlayback = false;
    private boolean isPlayingAd = false;
    // 当前广告点信息
    private AdDataHolder currentAdItem;

    private TVKGetVideoInfoWrapper proxyParams = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    /**
     * Loop-ad error handling reads cid, vid, charge flag and request params from this field, so it
     * must be set before a loop ad is requested.
     */
    private TVKPlayerVideoInfo pendingVideoInfo = null;
    // 用户描述信息
    private TVKUserInfo userInfo = null;
    // 播放会话号
    private int playId = -1;
    // PlayManager
    private ITVKPlayManager playManager = null;
    /**
     * Compared against "uhd" and "fhd" when second buffering starts. The empty default matches
     * neither.
     */
    private String definition = "";
    // 中贴片模式
    private int midAdMode = 0;
    // 中贴片倒计时结束时的播放位置
    private long breakPosition2 = 0;

    private List<AdDataHolder> adItems;

    // 中贴片广告监听接口
    private VideoMidAd.VideoMidAdCallback midAdListener = new VideoMidAd.VideoMidAdCallback() {

        @Override
        public void onReceivedMidAd(List<String> adUrls, long duration, long countdown) {
            TVKLog.i(logTag, "OnReceivedMidAd, ");
            // Countdown start is forwarded only in mode 0. In any other mode the state still
            // advances to 200003.
            midAdState = 200003;
            if (playerListener != null && midAdMode == 0) {
                playerListener.onMidAdStartCountdown(MediaPlayerManager.this, countdown, duration);
            }
        }

        @Override
        public void onMidAdStartPlay() {
            // Moves to 200005 only from 200004, which onMidAdPrepared sets. A start report in any
            // other state, such as after an error or completion, is ignored.
            if (midAdState == 200004) {
                TVKLog.i(logTag, "mid ad start play.");
                midAdState = 200005;
            }
        }

        @Override
        public void onFullScreenClick() {
            TVKLog.i(logTag, "OnFullScreenClick ");
            if (playerListener != null) {
                playerListener.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onExitFullScreenClick() {
            TVKLog.i(logTag, "OnExitFullScreenClick ");
            if (playerListener != null) {
                playerListener.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onWarnerTipClick() {
            TVKLog.i(logTag, "OnWarnerTipClick");
            if (playerListener != null) {
                playerListener.onAdWarnerTipClick(MediaPlayerManager.this);
            } else {
                TVKLog.i(logTag, "OnWarnerTipClick, listener is null");
            }
        }

        @Override
        public void onLandingViewClosed() {
            if (playerListener != null) {
                playerListener.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        @Override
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

        @Override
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

        @Override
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
                                playerCore.stop2();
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

        @Override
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

        @Override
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

        @Override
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
                                    playerCore.reset();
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

        @Override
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
                                playerCore.stop2();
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

        @Override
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
                                playerCore.stop2();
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

        @Override
        public Object onCustomCommand(String method, Object data) {
            // Without a listener, custom ad commands return null.
            if (null != playerListener)
                return playerListener.onAdCustonCommand(MediaPlayerManager.this, method, data);
            return null;
        }

        @Override
        public void onLandingPlayClick() {
        }
    };
    // 轮循广告监听接口
    private VideoAdBase.VideoLoopAdCallback loopAdListener = new VideoAdBase.VideoLoopAdCallback() {
        @Override
        public void onReceivedAd(List<AdItem2> adItemList, long vodPosition) {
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
                lastPlayPosition2 = vodPosition;
            }
        }

        @Override
        public void onGetAdError(int errCode, boolean isCurrentAdError) {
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
        public Object onCustomCommand(String method, Object data) {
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
        public void onBufferPercent(int percent) {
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
        ReportOption feitianPlugin = ReportFactoryProvider.getInstance()
                .getReport(this.context.getApplicationContext(),
                        "feitian_report");
        // A report is added only when the factory returns one. The cast requires the returned
        // report to implement PluginEventListener, or it throws ClassCastException.
        if (null != feitianPlugin && null != pluginManager) {
            pluginManager.addPlugin((PluginEventListener) feitianPlugin);
        }
        ReportOption privatePlugin = ReportFactoryProvider.getInstance()
                .getReport(this.context.getApplicationContext(),
                        "private_report");
        if (null != privatePlugin && null != pluginManager) {
            pluginManager.addPlugin((PluginEventListener) privatePlugin);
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
}
