package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.LiveAdapter;
import com.tencent.qqlive.multimedia.tvkplayer.live.LivePlayerFactory;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerCodeNames;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayManagerFactory;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PlayerPlugin;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginManager;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.subtitle.SubtitleManager;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.Iterator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer
{
    public static int         DEFAULT_MODE = 300001;
    /**
     * Static, so every instance reports the same value.
     */
    private static int playFlag;
    public static int   ERROR_PLAY_FAILED = 300002, ERROR_TIMEOUT = 300003, PENDING_MODE = 300004;
    public static int   ERROR_UNKNOWN = 300005, STARTED_MODE = 300006, ERR_NETWORK_FAILED = 300007;
    private     TVKVideoInfo          videoInfo;
    private     MediaPlayerCore       playerCore;
    private     int                   mediaFlag;
    private     EventHandler          handler;
    private     ITVKMediaPlayer.OnGetUserInfoListener userInfoListener;
    private     ITVKAdMgr             adMgr;
    private     VideoAdController     preAdController;
    private     VideoAdBase           adController;
    private     VideoMidAd            midAdController;
    private     List<AdDataHolder>    adItems;
    private     AdDataHolder          currentAdItem;
    private     long                  videoStartTime;
    private     String                logTag         = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    private     int                   preAdState     = 200001;
    private     int                   postAdState    = 200001;
    private     int                   midAdState     = 200001;
    private     boolean               adLoaded       = false;
    private     int                   mgrState       = 100001;
    private     boolean               isPlayingAd    = false;
    private volatile int              mgrState2      = 100001;
    private volatile int              currentMsgWhat = MediaPlayerManager.DEFAULT_MODE;
    private     LiveAdapter           liveAdapter    = null;
    private     String                playUrl        = null;
    private     TVKGetVideoInfoWrapper proxyParams   = null;
    private     TVKPlayerVideoInfo    playerVideoInfo = null;
    private     TVKUserInfo           userInfo       = null;
    private     int                   vodPlayDwId    = -1;
    private     int                   playId         = -1;
    private     ITVKPlayManager       playManager    = null;
    private     PlayerPlugin          subtitlePlugin = null;
    private     int                   adReportState  = 0;
    private     int                   errorCount     = 0;
    private     int                   adReportCount  = 0;
    private     int                   reportType     = 1;
    private     boolean               adReported     = false;
    private     boolean               adPlayReported = false;
    private     String                definition             = "";
    private     long                  startPosition          = 0;
    private     long                  endPosition            = 0;
    private     float                 playbackSpeed          = -1;
    private     long                  duration               = 0;
    private     boolean               preservedFlag          = false;
    private     boolean               outputMute             = false;
    private     float                 volume                 = 1.0f;
    private     int                   videoHeight            = -1;
    private     int                   videoWidth             = -1;
    private     boolean               forceH264              = false;
    private     boolean               isOffline2             = false;
    private     boolean               syncStartState         = false;
    private     boolean               adFinished             = false;
    private     boolean               isDefinitionSwitched   = false;
    private     String                audioTrack             = null;
    private     int                   adErrorCount           = 0;
    private     Context               context;
    private     PlayerEventListener   playerListener;
    private     PlayerCodeNames       codeFormatter;
    private     TVKPlayerVideoView    videoView;
    private     TVKPlayerQualityReport qualityReport;
    private     PluginManager         pluginManager;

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
                    || (200003 == preAdState && null != preAdController && preAdController.isPrepared()))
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
                        preAdController.setUserInfo(userInfo);
                        preAdController.play();

                        notifyPlugin(502, 0, 0, text, null);
                    }
                    catch (Exception e)
                    {
                        TVKLog.printException(logTag, e);
                    }
                    // The ad's play count is reported only online and only when hasAd() held.
                    // adReportState becomes 1, so later reports carry 1.
                    if (!isOffline2 && playerState)
                    {
                        qualityReport.setAdPlayState(-1);
                        TVKLog.error("播放量上报", "广告缓冲就绪开始播放上报播放量");
                        qualityReport.reportPlayCount(context, playUrl, reportType, 11, adReportState,
                                adReportCount, playFlag);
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
                        midAdController.play();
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
                        adController.setUserInfo(userInfo);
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
                            currentMsgWhat = STARTED_MODE;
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
                        if ((!isOffline2 || !adFinished) && !isPlayingAd && !adPlayReported)
                        {
                            TVKLog.error("播放量上报", "正片缓冲就绪开始播放上报播放量");
                            qualityReport.reportPlayCount(context, playUrl, reportType, 12,
                                    adReportState, adReportCount, playFlag);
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
                        playerCore.reset();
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
                playManager = PlayManagerFactory.getPlayManager();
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
                syncUserDataToProxy();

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


                    vodPlayDwId = playManager.startOnlineOrOfflinePlay(context, formatType,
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
                if (!isOffline2)
                {
                    TVKLog.error("播放量上报", "获取正片信息开始上报播放量");
                    qualityReport.reportPlayCount(context, null, 0, 6, errorCount,
                            adReportCount, playFlag);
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
                    pluginManager.addPlugin(subtitlePlugin);
                }
            }
        } else {
            if (null != subtitlePlugin) {
                if (null != pluginManager) {
                    pluginManager.removePlugin(subtitlePlugin);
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
            playerCore.pause2();
        }
        catch (TVKPlayerException e)
        {
            TVKLog.printException(logTag, e);
        }
        playerCore.resume();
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
}
