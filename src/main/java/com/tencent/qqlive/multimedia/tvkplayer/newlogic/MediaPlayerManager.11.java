package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.ClosablePlugin;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayTimeTracker;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {
    public static int DEFAULT_MODE = 300001;
    public static int ERROR_PLAY_FAILED = 300002;
    public static int ERROR_TIMEOUT = 300003;
    public static int EVENT_CODE_D = 300004;
    public static int ERROR_UNKNOWN = 300005;
    public static int EVENT_CODE_F = 300006;
    public static int ERR_NETWORK_FAILED = 300007;
    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    private long lastPlayPosition2 = 0;
    private TVKVideoInfo videoInfo;//点播信息
    private TVKLiveVideoInfo liveVideoInfo;//直播信息
    private EventHandler handler;
    private TVKVideoInfo nextVideoInfo;
    private List<AdDataHolder> adItems;//广告信息
    private AdDataHolder currentAdItem;//当前广告信息
    private TVKPlayerQualityReport qualityReport;//质量统计
    private Context context;//播放器上下文
    private PlayerEventListener playerListener;// 回调(播放器状态/UI)
    private com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher pluginManager;
    private com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController preAdController;
    private com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd midAdController;
    private ITVKAdMgr adMgr;//新广告
    private com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase adController;
    private com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoLoopAd adBase;
    private PlayerEngine playerCore;// 播放器内核
    private PlayerCodeNames codeFormatter;
    private int preAdState = 200001;
    private int postAdState = 200001;
    private int midAdState = 200001;
    private int midAdSubState = 200001;
    private boolean adPlaying = false;//广告播放中
    private boolean adPaused = false;//广告暂停
    private long adStartTime;
    private int mgrState = 100001;//播放器状态
    private volatile int mgrState2 = 100001;
    private String playUrl = null;//播放地址
    private String[] backupUrls = null;//辅助播放地址
    private String captureUrl = null;//截屏地址
    private TVKNetVideoInfo netVideoInfo = null;
    private Map<String, String> extraParams = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private TVKUserInfo userInfo = null;// 用户信息
    private int lastErrorCode = -1;
    private int playId = -1;
    private ITVKPlayManager playManager = null;
    private boolean isPreparedDownload = false;
    private com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener mBufferCheckPlugin = null;// 网络质量检测
    private com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener mNetworkCheckPlugin = null;
    private String definition = "";
    private long startPosition = 0;
    private long bufferStartTime = 0;
    private boolean forceH264 = false;
    private int captureFormat = 0;//媒体格式
    private int defSwitchDecodeMode = -1;
    private boolean isLive = false;
    private boolean isOffline2 = false;
    private boolean isInnerSwitchDef = false;
    private long downloadStartTime = 0;
    private boolean isDownloading = false;
    private boolean isAdSkipped = false;
    private int definitionMode = 0;//画质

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
        TVKLog.info(logTag, String.format("handleOnPlayInfoDataForSwitchDef(playId=%d) format=(Svr=%s)", lastErrorCode, codeFormatter.getName(2, format)));
        captureFormat = format;

        TVKLog.info(logTag, "handleOnPlayInfoDataForSwitchDef(), start prepared download, mIsPreparedDownload: " + isPreparedDownload);

        nextVideoInfo = data;

        TVKLog.info(logTag, "handleOnPlayInfoDataForSwitchDef, The final streaming format: " + codeFormatter.getName(2, captureFormat));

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
                handleTrackDone(msg);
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
                    // The old source is paused and a stop is sent before the new video info is
                    // set. A pause failure is only logged, so the reopen still goes on.
                    playerCore.pause2();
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
        if (mNetworkCheckPlugin == null && !isOffline2 && !isInnerSwitchDef && pluginManager != null) {
            if (playerVideoInfo != null
                    && playerVideoInfo.getPlayType() != 1
                    && playerVideoInfo.getPlayType() != 8) {
                mNetworkCheckPlugin = new ClosablePlugin();
                ((ClosablePlugin) mNetworkCheckPlugin)
                        .setListener(secondBufferListener);
                pluginManager.addListener(mNetworkCheckPlugin);
            }
        }

        if (mBufferCheckPlugin == null && !isOffline2 && !isInnerSwitchDef && pluginManager != null
                && TVKMediaPlayerConfig.PlayerConfig.secondbuffer_check_network_enable.getValue()) {
            mBufferCheckPlugin = new PlayTimeTracker();
            ((PlayTimeTracker) mBufferCheckPlugin)
                    .setListener(secondBufferTimerListener);
            pluginManager.addListener(mBufferCheckPlugin);
        }
    }
}
