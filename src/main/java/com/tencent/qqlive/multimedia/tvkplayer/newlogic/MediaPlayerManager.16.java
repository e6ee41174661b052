package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKVisionWidget;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItem2;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoLoopAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * EventHandler is a non-static inner class tied to the manager, and the lint warning about that is
 * suppressed.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {

    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";

    private Context context;

    private int mediaFlag;

    private PlayerEngine playerCore;
    private PlayerEventListener playerListener;

    private TVKPlayerVideoView videoView;

    private PluginEventDispatcher pluginManager;

    private VideoAdController preAdController;

    /**
     * 200001 is the starting ad state, which dispatchToAds treats as inactive.
     */
    private int preAdState = 200001;

    private int postAdState = 200001;
    private int midAdState = 200001;

    private ITVKMediaPlayer.OnGetUserInfoListener userInfoListener;

    //广告管理器
    private ITVKAdMgr adMgr;
    private List<AdItem2> adListeners = null;

    private VideoLoopAd adBase;
    private VideoAdBase adController;
    private VideoMidAd midAdController;
    private List<AdDataHolder> adItems;

    public static int STATE_IDLE = 300001;
    public static int STATE_PREPARING = 300002;
    public static int STATE_PREPARED = 300003;
    public static int STATE_STARTED = 300004;
    public static int STATE_PAUSED = 300005;
    public static int STATE_COMPLETE = 300006;

    private TVKVideoInfo videoInfo;

    private long lastPlayPosition2 = 0;

    private int mgrState = 100001;

    /**
     * Volatile, so writes are visible to threads other than the writer.
     */
    private volatile int mgrState2 = 100001;
    private volatile int currentMsgWhat = STATE_IDLE;

    private Map<String, String> extraParams = null;
    private TVKGetVideoInfoWrapper proxyParams = null;

    private TVKPlayerVideoInfo playerVideoInfo = null;
    private TVKUserInfo userInfo = null;

    private PlayerCodeNames codeFormatter;

    private int lastErrorCode = -1;
    private int playId = -1;

    private ITVKPlayManager playManager = null;

    private PluginEventListener logoPlugin = null;
    private PluginEventListener danmakuPlugin = null;

    /**
     * definition
     */
    private String definition = "";
    private long startPosition = 0;
    private long endPosition = 0;
    private float playbackSpeed = -1;
    private boolean flagM = false;
    private boolean outputMute = false;
    private float volume = 1.0f;
    private boolean forceH264 = false;
    private boolean isOffline2 = false;
    private boolean adFinished = false;
    private String audioTrack = null;
    private int adSkipCount = 0;
    // 记录切换清晰度的方式，默认为0
    private int definitionMode = 0;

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

            this.mediaFlag = PlayerLogicUtils.computeMediaFlag(this.playerVideoInfo, this.definition, this.forceH264);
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
                attachVodPlayer(lastErrorCode);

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
            resetPlayer(true);

            this.adItems = saveAdItems;
            this.isOffline2 = true;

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
                this.pluginManager.addPlugin(this.logoPlugin);
            }
            if (this.pluginManager != null && this.danmakuPlugin != null) {
                this.pluginManager.addPlugin(this.danmakuPlugin);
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
                pluginManager.dispatchEventToList(pluginType, eventType, vid, opt, args, dispatchAll,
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
                        this.midAdController.updateParams(dataMap);
                    }
                }
            } else {
                if (this.adController != null) {
                    this.adController.updateParams(dataMap);
                }
            }

        } else {
            if (this.preAdController != null) {
                this.preAdController.updateParams(dataMap);
            }
        }

        if (this.adMgr != null) {
            this.adMgr.updateParams(dataMap);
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
                    "PlayerCore msg arrives: " + codeFormatter.getCodeName(1, msg.what) + ", value: "
                            + msg.what + ", arg1: " + msg.arg1 + ", arg2: " + msg.arg2);

            switch (msg.what) {

                // postAdState is 200002 while the ad loads, and 200001 when the factory returns no
                // controller.
                case 900001:
                    adController = AdFactory.create(context, videoView);
                    try {
                        if (adController != null) {
                            adController.setAdListener(postAdListener);
                            if (userInfoListener != null) {
                                userInfo = userInfoListener.onGetUserInfo(MediaPlayerManager.this);
                            }
                            postAdState = 200002;
                            adController.setOutputMute(outputMute);
                            adController.loadAd(playerVideoInfo, definition, userInfo);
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
                        handleInfoMessage(msg.arg1, msg.arg2, obj);
                    } else {
                        handleInfoMessage(msg.arg1, msg.arg2, "");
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
                        msg.arg1 = (int) playerCore.getPosition();
                    } catch (TVKPlayerException ex) {
                        TVKLog.printException(logTag, ex);
                    }
                    MediaPlayerManager.this.processMessage(msg);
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
                player.onNetworkChanged(context);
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
