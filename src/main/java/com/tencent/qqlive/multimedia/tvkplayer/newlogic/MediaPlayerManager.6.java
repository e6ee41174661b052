package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerParams;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.PlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdInfo;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdItem;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoLoopAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoPostAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoPreAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.List;

/**
 * Drives main playback together with pre-roll, mid-roll, post-roll and loop ads. Manager state
 * uses 1000xx codes and each ad slot uses 2000xx codes; per the field comment, 200001 is idle and
 * 200006 is closed.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer
{
    public static int EVENT_CODE_FIRST = 300001;
    public static int EVENT_CODE_SECOND = 300002;
    public static int EVENT_CODE_THIRD = 300003;
    public static int EVENT_CODE_FIFTH = 300005;

    // Log TAG
    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    
    // context
    private Context context;
    // 广告状态：200001 空闲，200006 已关闭
    private int preAdState = 200001;
    private int postAdState = 200001;
    private int midAdState = 200001;
    
    private int midAdSubState = 200001;
    private int loopAdState = 200001;
    
    private boolean adPlaying = false;
    
    private boolean adLoaded = false;
    
    private List<VideoAdItem> adListeners = null;

    private List<VideoAdInfo> adInfoList;

    private long lastPlayPosition = 0;
    
    private boolean adPrepared;
    
    private ViewGroup containerView = null;
    
    // 播放器状态，初始为 100001
    private int mgrState = 100001;

    private int hostState;

    private boolean isPlayingAd = false;
    
    private boolean continuePlayingFlag = false;

    private boolean adFinished = false;

    private TVKVideoInfo videoInfo;
    
    // 调用方传入的用户信息
    private TVKUserInfo userInfo = null;
    
    // 调用方当前设置的清晰度id
    private String definition = "";
    
    // 上报工具类对象
    private TVKPlayerQualityReport qualityReport;
    
    // 播放ID
    private int playId = -1;
    
    private ITVKPlayManager playManager = null;
    
    private PlayerEventListener playerListener;
    
    // 用户信息监听
    private ITVKMediaPlayer.OnGetUserInfoListener userInfoListener;
    
    private PluginEventListener reportPlugin = null;
    
    private TVKPlayerVideoInfo playerVideoInfo = null;

    private TVKPlayerVideoInfo pendingVideoInfo = null;
    
    private TVKNetVideoInfo netVideoInfo = null;
    
    private TVKGetVideoInfoWrapper proxyParams = null;
    
    private TVKPlayerVideoView videoView;

    private PlayerCore playerCore;

    private int mediaFlag;

    // 播放速度
    private float playbackSpeed = -1.0F;

    // 静音播放
    private boolean outputMute = false;

    private boolean forceH264 = false;

    // 当前播放的音轨
    private String audioTrack = null;

    private int cachedPlayId = -1;

    private long audioStartPosition = 0L;

    private long downloadEndTime = 0L;

    private EventHandler handler;

    private ITVKAdMgr adMgr;

    private VideoPreAd preAdController;

    private VideoPostAd adController;

    private VideoMidAd midAdController;

    private VideoLoopAd adBase;
    
    private PlayerParams adCallback = null;

    private int adSkipCount = 0;

    private int adRetryCount = 0;

    private boolean isAdSkipped = false;

    private boolean isLocalPlay = false;
    
    private ConnectivityReceiver networkReceiver = null;
    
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
        switchDefinitionInternal(usercfg, playerVideoInfo, definition, true, 0);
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
                onSurfaceCreated();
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
                    int defProgress = playerCore.getBufferPercent();
                    playManager.setRemainTime(playId,
                            (int) ((getDuration() * defProgress / 100 - getCurrentPosition()) / 1000));
                } else {
                    playManager.setRemainTime(playId, (int) (playerCore.getBufferedDuration() / 1000));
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
            return playerCore.isPlaying();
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
        PlayerLogicUtils.putReportParams(playManager, playId, data.getParams());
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
                    playerListener.onPostrollAdPrepared(MediaPlayerManager.this, adController.getAdDuration());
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
}
