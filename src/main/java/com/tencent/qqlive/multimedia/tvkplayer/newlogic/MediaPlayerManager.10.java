package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ErrorCounter;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoLoopAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {
    public static int DEFAULT_MODE = 300001;
    // 上报序号
    private static int reportSeq;
    public static int ERROR_PLAY_FAILED = 300002;
    public static int ERROR_TIMEOUT = 300003;
    public static int EVENT_CODE_D = 300004;
    public static int ERROR_UNKNOWN = 300005;
    public static int EVENT_CODE_F = 300006;
    public static int ERR_NETWORK_FAILED = 300007;
    private TVKVideoInfo videoInfo;
    private TVKLiveVideoInfo mLiveVideoInfo;
    private HashMap<String, TVKVideoInfo> videoInfoCache;
    private PlayerEngine playerCore;
    private EventHandler handler;
    private ITVKAdMgr adMgr;
    private VideoAdController preAdController;
    private AdDataHolder adDataHolder;
    private List<VideoLoopAd> loopAds;
    private VideoLoopAd currentAdItem;
    // 开始请求播放信息的时间
    private long getVInfoStartTime;
    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    // 广告状态
    private int preAdState = 200001;
    private int postAdState = 200001;
    private int midAdState = 200001;
    private int pauseAdState = 200001;
    private int loopAdState = 200001;
    private boolean preDownloadEnabled = false;
    private boolean adPaused = false;
    private long lastPlayPosition = 0L;
    private ViewGroup containerView = null;
    // record player state
    private int mgrState = 100001;
    private boolean isPlayingAd = false;
    // 切换播放器前的状态
    private volatile int mgrState2 = 100001;
    private volatile int currentMsgWhat = MediaPlayerManager.DEFAULT_MODE;
    private String playUrl = null;
    private TVKNetVideoInfo netVideoInfo = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private TVKPlayerVideoInfo pendingVideoInfo = null;
    private int lastErrorCode = -1;
    private int playId = -1;
    private ITVKPlayManager playManager = null;
    private boolean isPreparedDownload = false;
    private int mBufferCount = 0;
    private int mPlayInfoReported = 0;
    private int adReportCount = 0;
    private int reportType = 1;
    private ErrorCounter decoderStatistics = new ErrorCounter();
    private String definition = "";
    private long startPosition = 0L;
    private long endPosition = 0L;
    private boolean forceH264 = false;
    private int captureFormat = 0;
    private int defSwitchDecodeMode = -1;
    private long lastPrepareTime = 0L;
    private boolean isOffline2 = false;
    /**
     * 内部切换清晰度
     */
    private boolean isInnerSwitchDef = false;
    /**
     * 音频轨道名
     */
    private String audioTrack = null;
    private int cachedPlayId = -1;
    private Context context;
    private PlayerEventListener playerListener;
    private PlayerCodeNames codeFormatter;
    private TVKPlayerVideoView videoView;
    private TVKPlayerQualityReport qualityReport;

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
                    playerCore.stop2();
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
            if (!isPlayingAd && !isOffline2) {
                ReportParamsBuilder rpb = new ReportParamsBuilder<>();
                boolean isVR = false;
                if (videoView != null && videoView.getCurrentRenderType() == 1) {
                    isVR = true;
                }
                TVKNetVideoInfo liveInfo = mLiveVideoInfo;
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
                qualityReport.reportVv(context, playUrl, 0, 10, mBufferCount,
                        adReportCount, reportSeq);
                mBufferCount = 1;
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
     * Calls pause2 on the engine. A failure is only logged, so callers continue either way.
     */
    private void stopPlayer() {
        try {
            playerCore.pause2();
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
            handleSwitchDefinitionData(returnId, data);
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
        if (!isOffline2) {
            TVKLog.error("播放量上报", "获取正片信息结束上报播放量");
            qualityReport.reportVv(context, null, reportType, 8,
                    mPlayInfoReported, adReportCount, reportSeq);
            mPlayInfoReported = 1;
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
                .put("paytype", paytype).buildParams());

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
}
