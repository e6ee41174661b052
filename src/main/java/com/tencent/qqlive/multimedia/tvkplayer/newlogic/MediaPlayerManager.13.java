package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.ClosablePlugin;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayTimeTracker;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItem2;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {
    public static int DEFAULT_MODE = 300001;
    public static int ERROR_PLAY_FAILED = 300002;
    public static int ERROR_TIMEOUT = 300003;
    public static int ERROR_UNKNOWN = 300005;
    public static int ERROR_OTHER = 300006;
    public static int ERR_NETWORK_FAILED = 300007;

    private String                            logTag             = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";

    private Context                           context;

    private PlayerEngine                    playerCore;
    private EventHandler handler;
    private PlayerEventListener               playerListener;
    private ITVKMediaPlayer.OnGetUserInfoListener userInfoListener;
    private ITVKAdMgr adMgr;
    private VideoAdController preAdController;
    private VideoAdBase adController;
    private VideoMidAd midAdController;
    private boolean adManagerReused;

    private int preAdState   = 200001;
    private int midAdState    = 200001;
    private int midAdSubState = 200001;
    private boolean adLoaded = false;
    private List<AdItem2> adListeners = null;
    private int mgrState             = 100001;
    private volatile int mgrState2   = 100001;
    private volatile int currentMsgWhat = MediaPlayerManager.DEFAULT_MODE;
    private String[] backupUrls = null;
    private TVKVideoInfo           videoInfo;
    private TVKNetVideoInfo                   netVideoInfo       = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private TVKUserInfo                      userInfo           = null;
    private ITVKPlayManager  playManager        = null;
    private int                               playId             = -1;
    private boolean isPreparedDownload = false;
    private int loopIndex            = 0;
    private SparseArray<Object> mExtraObjects = null;
    private PluginEventListener logoPlugin = null;
    private PluginEventListener danmakuPlugin = null;
    private PluginEventListener downloadReport = null;
    private PluginEventListener reportPlugin = null;
    private PluginEventListener                    mBufferCheckPlugin = null;
    private PluginEventListener mNetworkCheckPlugin = null;

    private String                            definition         = "";
    private long                              startPosition      = 0L;
    private long                              endPosition        = 0L;
    private float                             playbackSpeed      = -1.0F;
    private long                              bufferEndTime      = 0L;
    private boolean                           flagM              = false;
    private boolean                           outputMute         = false;
    private float                             volume             = 1.0f;
    private boolean                           forceH264          = false;
    private int                               captureFormat      = 0;
    private boolean isOffline = false;
    private boolean isAutoPlay = true;
    // 切分辨率时 stop 完成后置位
    private boolean switchDefStopped = false;
    // 切分辨率内部调用，区别于外部调用
    private boolean isInnerSwitchDef = false;
    // 切音轨
    private String audioTrack = null;
    private TVKVideoInfo currentVideoInfo = null;

    // 音轨试看的起始位置
    private long audioStartPosition = 0L;

    private PluginEventDispatcher pluginManager;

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
            ReportParamsBuilder reportParamsBuilder = new ReportParamsBuilder<>();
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
                             .toMap());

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
            playerVideoInfo.addAdRequestParamMap(adRequestParams);
        }
        if (null != adMgr) {
            adMgr.setPlayerVideoInfo(playerVideoInfo);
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
                ReportParamsBuilder reportParamsBuilder = new ReportParamsBuilder<>().put("seekpstime", getCurrentPosition() / 1000L)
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
                    playerCore.stop();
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
        ReportParamsBuilder reportParamsBuilder = new ReportParamsBuilder<>();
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

}
