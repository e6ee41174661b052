package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.UrlUtils;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.AuthChecker;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayManagerFactory;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayParamMerger;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerInfoDumper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKInternException;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.DynamicLogoManager;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.LogoManager;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportFactoryProvider;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.PlayErrorInfo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer {

    public static int DEFAULT_MODE = 300001;

    public static int ERROR_PLAY_FAILED = 300002;

    public static int ERROR_TIMEOUT = 300003;

    public static int ERROR_UNKNOWN = 300005;

    // 回调相关
    private PlayerEventListener playerListener;

    private String logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";

    // handler相关
    private EventHandler handler;

    private Context context;

    // 广告相关
    private ITVKAdMgr adMgr;

    private VideoAdController preAdController;

    private int preAdState = 200001;

    private int postAdState = 200001;

    private int midAdState = 200001;

    private long lastPlayPosition2 = 0L;

    private String definition = "";

    private List<AdDataHolder> adItems;

    /**
     * open requires 100001, info callbacks require 100002, and opening the player sets 100004.
     */
    private int mgrState = 100001;

    // 视频相关
    private String playUrl = null;

    private String[] backupUrls = null;

    private String captureUrl = null;

    private TVKNetVideoInfo netVideoInfo = null;

    private TVKVideoInfo videoInfo;

    private TVKLiveVideoInfo liveVideoInfo;

    private Map<String, String> extraParams = null;

    private TVKPlayerVideoView videoView;

    private TVKGetVideoInfoWrapper videoInfoWrapper = null;

    private String audioTrack = null;

    private TVKPlayerVideoInfo playerVideoInfo = null;

    private TVKUserInfo userInfo = null;

    /**
     * Holds -1 until a proxy play starts. Stop calls are guarded by playId > 0.
     */
    private int playId = -1;

    private long startPosition = 0L;

    private long endPosition = 0L;

    private ITVKPlayManager playManager = null;

    private int mediaFlag; //当前视频格式

    // 插件相关
    private PluginEventDispatcher pluginManager;

    private PluginEventListener logoPlugin = null;

    private PluginEventListener danmakuPlugin = null;

    private PluginEventListener controlPlugin = null;

    private PluginEventListener reportPlugin = null;

    private TVKPlayerQualityReport qualityReport;

    private PlayerCodeNames codeFormatter;

    private boolean forceH264 = false;

    private boolean isLive = false;

    private boolean isOffline2 = false;

    private boolean isInnerSwitchDef = false;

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
        if (reportPlugin == null && !isOffline2 && !isLive && pluginManager != null) {
            // 添加boss上报插件
            reportPlugin = ReportFactoryProvider.getInstance().createReporter(this.context, "boss_cmd_vod");
            pluginManager.addListener(reportPlugin);
        }

        // 上报
        reportPlayStart(isOffline2 || isLive, startPos, this.userInfo,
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
            codeFromCallback = errorInfo.message;
            errorPayload = errorInfo.payload;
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
                playManager = PlayManagerFactory.getPlayManager();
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
                mediaFlag = PlayerLogicUtils.getMediaFormat(playerVideoInfo, definition, forceH264);
                PlayerLogicUtils.applyStartPosition(playerVideoInfo, null, startPosition);
                syncUserDataToProxy();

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
}
