package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.AuthChecker;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayParamMerger;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerInfoDumper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventDispatcher;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.PlayReport;
import com.tencent.qqlive.multimedia.tvkplayer.report.ReportFactoryProvider;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import java.util.HashMap;
import java.util.Map;

// Media player manager that coordinates the player core, the ads around the video and the reports.
@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements ITVKMediaPlayer
{
    public MediaPlayerManager()
    {
        mContainerView = null;
        mMgrState = 100001;
        mSeekCurrentPos = 0L;
        mIsPlayingAd = false;
        mContinuePlayingFlag = false;
        mMgrState2 = 100001;
        mCurrentMsgWhat = DEFAULT_MODE;
        mPlayUrl = null;
        mBackupUrls = null;
        mExtraParams = null;
        mProxyParams = null;
        mPlayerVideoInfo = null;
        mPendingVideoInfo = null;
        mUserInfo = null;
        mPlayId = -1;
        mPlayManager = null;
        mIsPreparedDownload = false;
        mDownloadReport = null;
        mReportPlugin = null;
        mAdReported = false;
        mDefinition = "";
        mStartPosition = 0L;
        mEndPosition = 0L;
        mIsLoopback = false;
        mVolumde = 1F;
        mIsOfflinePlay = false;
        mIsLiveBackPlay = false;
        mAutoPlay = true;
        mIsOfflinePlay2 = false;
        mIsInnnerSwitchDef = false;
        mIsDefinitionSwitched = false;
        mTrackingId = null;
        mAudioStartPos = 0L;
        handlerThread = null;
        logTag = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
        preAdState = 200001;
        postAdState = 200001;
        midAdState = 200001;
        loopAdState = 200001;
    }

    @Override
    public synchronized void openMediaPlayer(Context context, TVKUserInfo tvkuserinfo, TVKPlayerVideoInfo tvkplayervideoinfo, String s, long l1, long l2)
    {
        // The authorization check comes before the state check, so an unauthorized call reports
        // 111005 whatever the state.
        if(!AuthChecker.isAuthorized())
        {
            TVKLog.error(logTag, "OpenMediaPlayer fail, because unAuthorized or authorized failed!");
            notifyError(200, 111005, 0, 0, "", null);
            return;
        }
        // Only the initial state 100001 is accepted, and a successful open moves to 100002 below.
        // A second open without a state reset fails with 111003 before anything is changed.
        if(mMgrState != 100001)
        {
            TVKLog.error(logTag, (new StringBuilder()).append("OpenMediaPlayer, state error: ").append(mMgrState).toString());
            notifyError(200, 111003, 0, 0, "", null);
            return;
        }
        // Only the application context is kept. A null context leaves mContext as it was, and the
        // validity check below then sees that value.
        if(context != null)
            mContext = context.getApplicationContext();
        PlayerInfoDumper.dumpVideoInfo(tvkplayervideoinfo);
        if(tvkplayervideoinfo != null)
            PlayParamMerger.mergeParams(tvkplayervideoinfo.getConfigMap(), tvkplayervideoinfo.getExtraRequestParamsMap());
        // For live play (type 1) a live_playbacktime config value replaces any playbacktime
        // already in the extra request params. The config key is then removed, so a later open
        // does not apply it again.
        if(tvkplayervideoinfo != null && tvkplayervideoinfo.getPlayType() == 1 && tvkplayervideoinfo.configMapContainsKey("live_playbacktime"))
        {
            tvkplayervideoinfo.getExtraRequestParamsMap().remove("playbacktime");
            String s1 = tvkplayervideoinfo.getConfigMapValue("live_playbacktime", "");
            // Millisecond values are converted to seconds
            if(s1.length() > 10)
                s1 = String.valueOf(Long.parseLong(s1) / 1000L);
            TVKLog.debug(logTag, (new StringBuilder()).append("configMap playBackTime ==").append(s1).toString());
            tvkplayervideoinfo.addExtraRequestParamsMap("playbacktime", s1);
            tvkplayervideoinfo.removeConfigMap("live_playbacktime");
        }
        // Must run before the check below, which fails with 111002 when mHandler is still null.
        initMessageHandler();
        if(tvkuserinfo != null)
            mExtraParams = tvkuserinfo.getCdnHttpHeader();
        if(!PlayerLogicUtils.checkVideoInfo(mContext, tvkplayervideoinfo) || mHandler == null || mPlayerListener == null || !mPlayerListener.isAvailable())
        {
            TVKLog.error(logTag, "OpenMediaPlayer fail, because param is invalid!");
            notifyError(200, 111002, 0, 0, "", null);
            return;
        }
        // A negative start is clamped to 0. An end of 0 or less means no end position, e.g. l1 =
        // -500 and l2 = -1 give start 0 and end 0.
        long l3 = l1;
        if(l3 <= 0L)
            l3 = 0L;
        mStartPosition = l3;
        mAudioStartPos = mStartPosition;
        if(l2 > 0L)
            l3 = l2;
        else
            l3 = 0L;
        mEndPosition = l3;
        mPlayerVideoInfo = tvkplayervideoinfo;
        // A null user info is replaced by an empty one, because later steps such as the open log
        // call methods on mUserInfo unconditionally.
        mUserInfo = tvkuserinfo != null ? tvkuserinfo : new TVKUserInfo();
        prepareOpen(tvkplayervideoinfo);
        // The download report plugin is created once per manager and never for mIsOfflinePlay2 or
        // an inner definition switch. Its speed source reads getDownloadSpeed(2) on demand.
        if(mDownloadReport == null && !mIsOfflinePlay2 && !mIsInnnerSwitchDef && mPluginManager != null)
        {
            mDownloadReport = ReportFactoryProvider.createDefaultFactory().createPlugin(mContext, null);
            if(mDownloadReport != null)
            {
                ((PlayReport)mDownloadReport).setSpeedSource(new PlayReport.SpeedSource() {

                    @Override
                    public int getDownSpeed()
                    {
                        return MediaPlayerManager.this.getDownloadSpeed(2);
                    }
                });
                mPluginManager.addListener(mDownloadReport);
            }
        }
        // The report command depends on play type, and play types not listed leave mReportPlugin
        // null.
        if(mReportPlugin == null && !mIsOfflinePlay2 && !mIsInnnerSwitchDef && mPluginManager != null)
        {
            int i = mPlayerVideoInfo.getPlayType();
            switch(i)
            {
            case 2:
            case 3:
            case 4:
            case 5:
                mReportPlugin = ReportFactoryProvider.createBossFactory().createBossPlugin(mContext, "boss_cmd_vod");
                break;

            case 1:
                mReportPlugin = ReportFactoryProvider.createBossFactory().createBossPlugin(mContext, "boss_cmd_live");
                break;

            case 8:
                mReportPlugin = ReportFactoryProvider.createBossFactory().createBossPlugin(mContext, "boss_cmd_loop");
                break;
            }
            mPluginManager.addListener(mReportPlugin);
        }
        boolean flag;
        // Offline play and inner definition switch are reported with this flag set. The returned
        // id is handed to prepareOpen at the end.
        if(mIsOfflinePlay2 || mIsInnnerSwitchDef)
            flag = true;
        else
            flag = false;
        int i;
        final String playReportId = reportPlayStart(flag, l1, mUserInfo, mPlayerVideoInfo);
        String s2 = mDefinition = TVKPlayerStrategy.getPlayerDef(mContext, tvkplayervideoinfo, s);
        mIsOfflinePlay = false;
        mIsPreparedDownload = false;
        mHostState = 100001;
        mExtraParams = null;
        // This runs after the report plugins were set up, so it only suppresses them on a later
        // open.
        if(!mIsOfflinePlay2 && mIsInnnerSwitchDef && mAdReported)
            mIsOfflinePlay2 = true;
        if(videoView != null)
        {
            videoView.addViewCallBack(videoViewCallBack);
            // keep_last_frame is compared case-insensitively with "true"; any other value leaves
            // the view as is.
            if("true".equalsIgnoreCase(mPlayerVideoInfo.getConfigMapValue("keep_last_frame", "")) && videoView != null)
                videoView.resetView(true);
        }
        // An empty cid falls back to the vid, so reports always carry a cid.
        if(TextUtils.isEmpty(mPlayerVideoInfo.getCid()))
            mPlayerVideoInfo.setCid(mPlayerVideoInfo.getVid());
        fillQualityReport(mQualityReport, mUserInfo, mPlayerVideoInfo, "");
        // Play type 8 starts each open with an empty video info cache, created on first use. Other
        // types leave the cache untouched.
        if(mPlayerVideoInfo.getPlayType() == 8)
            if(videoInfoCache != null)
                videoInfoCache.clear();
            else
                videoInfoCache = new HashMap<>();
        // play_window maps hot_video to 1, mini_video to 2 and anything else to 0. The same value
        // is sent to plugins as hotvideoflag.
        if("hot_video".equalsIgnoreCase(tvkplayervideoinfo.getConfigMapValue("play_window", "")))
            i = 1;
        else
        if("mini_video".equalsIgnoreCase(tvkplayervideoinfo.getConfigMapValue("play_window", "")))
            i = 2;
        else
            i = 0;
        mQualityReport.setHotPlayFlag(i);
        // Pre, mid and post ad states go back to 200001 for each open; loopAdState is not reset
        // here.
        preAdState = 200001;
        midAdState = 200001;
        postAdState = 200001;
        mMgrState = 100002;
        // The ad manager is created once and reused. On reuse only video info, user info and the
        // definition are refreshed, and the listener registration stays as it was.
        if(adMgr == null)
        {
            adMgr = AdFactory.createAdMgr(mContext, (ITVKVideoViewBase)videoView);
            if(adMgr != null)
            {
                adMgr.setAdListener(adMgrListener);
                mPluginManager.addListener((PluginEventListener)adMgr);
                adMgr.setVideoParams(mPlayerVideoInfo, mDefinition, mUserInfo);
            }
        } else
        {
            adMgr.setVideoInfo(mPlayerVideoInfo);
            adMgr.setUserInfo(mUserInfo);
            adMgr.setVideoId(mDefinition);
        }
        // startposition is the raw l1 in whole seconds, not the clamped start, e.g. 90500 ms gives
        // 90.
        notifyPlugin(5, 0, 0, mDefinition, (new ReportParamsBuilder()).put("DolbyToAAC", Boolean.valueOf(mIsDefinitionSwitched)).put("hotvideoflag", Integer.valueOf(i)).put("startposition", Long.valueOf(l1 / 1000L)).build());
        // The login cookie is never logged, only "***" when it is present.
        TVKLog.info(logTag, (new StringBuilder()).append("OpenMediaPlayer, vid: ").append(mPlayerVideoInfo.getVid()).append(" lastDef: ").append(s2).append(" startpos: ").append(l1).append(" endpos: ").append(l2).append(" vip: ").append(mUserInfo.isVip()).append(", upc: ").append(TVKCommParams.upc).append(",cookie:").append(TextUtils.isEmpty(mUserInfo.getLoginCookie()) ? "" : "***").append(", uin: ").append(mUserInfo.getUin()).toString());
        // When early push is enabled, the play manager is told playback is active before the video
        // info request starts.
        if(TVKMediaPlayerConfig.PlayerConfig.early_push_enable.getValue().booleanValue())
        {
            Map<String, Object> hashmap = new HashMap<>();
            hashmap.put("is_playing", String.valueOf(1));
            TVKFactoryManager.getPlayManager().setUserData(hashmap);
        }
        mTrackingId = mPlayerVideoInfo.getConfigMapValue("track", "");
        PlayerLogicUtils.setTrackInfo(mPlayerVideoInfo, mTrackingId, mStartPosition);
        // With cgi_in_uithread the request runs synchronously on the calling thread while this
        // method still holds the lock. Otherwise it is posted to mHandler and runs after open
        // returns.
        if(TVKMediaPlayerConfig.PlayerConfig.cgi_in_uithread.getValue().booleanValue())
            prepareOpen(playReportId);
        else
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    prepareOpen(playReportId);
                }
            });
    }

    @Override
    @TargetApi(12)
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor parcelfiledescriptor, long l1, long l2)
    {
        // A null descriptor is only logged; no error callback is raised.
        if(parcelfiledescriptor == null)
        {
            TVKLog.error(logTag, "openMediaPlayerByPfd, pfd is null");
            return;
        }
        if(Build.VERSION.SDK_INT < 12)
        {
            TVKLog.error(logTag, (new StringBuilder()).append("Current API level ").append(Build.VERSION.SDK_INT).append(" doesn't support open by ParcelFileDescriptor").toString());
            return;
        }
        // detachFd hands ownership of the raw descriptor to this code, so closing the wrapper
        // afterwards does not close it. A close failure is only logged.
        int i = parcelfiledescriptor.detachFd();
        try
        {
            parcelfiledescriptor.close();
        }
        catch(Exception exception)
        {
            TVKLog.error(logTag, (new StringBuilder()).append("PFD close exception:").append(exception.getMessage()).toString());
        }
        // The descriptor number travels inside the URL, e.g. fd 57 gives "...#fd#57".
        String s = (new StringBuilder()).append("file://#tencent#video#file#provider#fd#").append(i).toString();
        TVKPlayerVideoInfo tvkplayervideoinfo = new TVKPlayerVideoInfo();
        tvkplayervideoinfo.addConfigMap("file_type", "3");
        openMediaPlayerByUrl3(context, s, l1, l2, null, null, tvkplayervideoinfo);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String s, long l1, long l2)
    {
        openMediaPlayerByUrl(context, s, l1, l2, null, null);
    }

    @Override
    public void pause()
    {
        TVKLog.info(logTag, "Pause");
        try
        {
            // Ad states are checked in the order pre, mid, post. The first match handles the call
            // and returns without touching the player core.
            if(preAdState == 200005 || preAdState == 200002 || preAdState == 200003 || preAdState == 200004)
            {
                if(preAdController == null)
                {
                    TVKLog.error(logTag, "Pause, state is error");
                    return;
                }
                preAdController.start();
                return;
            }
            if(midAdState == 200005)
            {
                if(midAdController == null)
                {
                    TVKLog.error(logTag, "Pause, mMidAdBase is null");
                    return;
                }
                midAdController.stop();
                return;
            }
            if(postAdState == 200005)
            {
                if(adController == null)
                {
                    TVKLog.error(logTag, "Pause, state is error");
                    return;
                }
                adController.pauseAd();
                return;
            }
        }
        catch(Exception exception)
        {
            TVKLog.printException(logTag, exception);
        }
        try
        {
            if(false)
                throw (TVKPlayerException)null;
            mPlayerCore.reset();
        }
        catch(TVKPlayerException tvkplayerexception)
        {
            TVKLog.printException(logTag, tvkplayerexception);
        }
        if(mIsInnnerSwitchDef)
        {
            mMgrState2 = 100006;
            mCurrentMsgWhat = ERROR_UNKNOWN;
        }
        // The play manager is only told about the state change when one is set.
        if(mPlayManager != null)
            mPlayManager.setPlayingState(mPlayId, 5);
        notifyPlugin(104, 0, 0, "", null);
    }

    @Override
    public void pauseDownload()
    {
        TVKLog.info(logTag, "pauseDownload,network switch");
        // The proxy-side pause applies only when use_proxy is enabled.
        if(TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue() && TVKFactoryManager.getPlayManager() != null)
            TVKFactoryManager.getPlayManager().pauseDownloadOn3G();
        try
        {
            if(!TextUtils.isEmpty(mPlayUrl) && !mPlayUrl.startsWith("http://127.0.0.1"))
            {
                TVKLog.info(logTag, "no local proxy, so call player");
                mPlayerCore.setOption("read_pack_pause", String.valueOf(false));
            }
            return;
        }
        catch(Exception exception)
        {
            TVKLog.printException(logTag, exception);
        }
    }

    @Override
    public synchronized void release()
    {
        TVKLog.info(logTag, "release!");
        // The player core is released before plugins get event 1000, and the plugin dispatcher is
        // cleared only at the end, so plugins still receive that event.
        releasePlayerCore();
        unregisterNetworkReceiver();
        notifyPlugin(1000, 0, 0, "", null);
        userInfoListener = null;
        if(mProxyParams != null)
        {
            mProxyParams.setPlayListener(null);
            mProxyParams = null;
        }
        if(mPlayerListener != null)
        {
            mPlayerListener.release();
            mPlayerListener = null;
        }
        if(mContainerView != null)
            mContainerView = null;
        // The ad manager is detached from plugin events and its listener cleared before stop(), so
        // anything stop() reports reaches no listener of this manager.
        if(adMgr != null)
        {
            if(mPluginManager != null)
                mPluginManager.removeListener((PluginEventListener)adMgr);
            adMgr.setAdListener((ITVKAdMgr.AdListener2)null);
            adMgr.stop();
            adMgr = null;
            adMgrListener = null;
        }
        // The handler thread is quit, but mHandler itself is not cleared here.
        if(handlerThread != null)
        {
            handlerThread.quit();
            handlerThread = null;
        }
        if(videoView != null)
        {
            videoView.removeViewCallBack(videoViewCallBack);
            videoView = null;
        }
        if(mPluginManager != null)
        {
            mPluginManager.clear();
            mPluginManager = null;
        }
        mContext = null;
    }

    @Override
    public void removeAdMidPagePresent()
    {
        // Only the first ad found in state 200005 (pre, then mid, then post) is handled. adMgr is
        // the fallback when none is.
        if(preAdState == 200005 && preAdController != null)
        {
            preAdController.release();
            return;
        }
        if(midAdState == 200005 && midAdController != null)
        {
            midAdController.reset();
            return;
        }
        if(postAdState == 200005 && adController != null)
        {
            adController.onBack();
            return;
        }
        if(adMgr != null)
            adMgr.release();
    }

    @Override
    public void resumeDownload()
    {
        TVKLog.info(logTag, "resumeDownload,network switch");
        if(TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue() && TVKFactoryManager.getPlayManager() != null)
            TVKFactoryManager.getPlayManager().resumeDownloadOn3G();
        try
        {
            if(!TextUtils.isEmpty(mPlayUrl) && !mPlayUrl.startsWith("http://127.0.0.1"))
            {
                TVKLog.info(logTag, "no local proxy, so call player");
                mPlayerCore.setOption("read_pack_pause", String.valueOf(true));
            }
            return;
        }
        catch(Exception exception)
        {
            TVKLog.printException(logTag, exception);
        }
    }

    @Override
    public void saveReport()
    {
        TVKLog.info(logTag, "saveReport");
        ReportParamsBuilder reportparamsbuilder = new ReportParamsBuilder();
        long l1 = getAdCurrentPosition();
        // A negative ad position means no ad played and the field is omitted, e.g. 2500 ms is
        // reported as 2.5.
        if(l1 >= 0L)
            reportparamsbuilder.put("adloadingplayduration", Float.valueOf((float)l1 / 1000F));
        notifyPlayManager(mPlayManager, mPlayId, 16, reportparamsbuilder.put("reason", Integer.valueOf(2)).put("currentposition", Long.valueOf(getCurrentPosition())).buildMap());
        try
        {
            // Any failure while marking the quality report is swallowed so saveReport never throws
            // from it.
            if(mQualityReport != null)
                mQualityReport.markEventTime();
            return;
        }
        catch(Throwable throwable) { }
    }

    @Override
    public void seekForLive(long l1)
    {
        TVKLog.info(logTag, (new StringBuilder()).append("positionMilSec  == ").append(l1).toString());
        // Zero is ignored.
        if(l1 == 0L)
            return;
        // Live seek is accepted only in states 100005, 100006 and 100012.
        if(mMgrState != 100006 && 100005 != mMgrState && mMgrState != 100012)
        {
            TVKLog.error(logTag, (new StringBuilder()).append("SeekForLive, state error: ").append(mMgrState).toString());
            return;
        }
        if(mPlayerVideoInfo == null || mPlayerVideoInfo.getPlayType() != 1)
            return;
        String s = mPlayerVideoInfo.getExtraRequestParamValue("playbacktime", null);
        // A playbacktime already present turns off the first-seek path, so the seek uses the URL
        // path below.
        if(s != null)
        {
            TVKLog.info(logTag, "seekForLive playbacktime for out");
            mAutoPlay = false;
        }
        // The first seek goes through a new video info request with playbacktime set. mAutoPlay is
        // then cleared so later seeks rewrite the stream URLs directly.
        if(mAutoPlay)
        {
            mIsLiveBackPlay = true;
            // More than 10 digits means milliseconds, e.g. 1500000000000 becomes 1500000000.
            if(String.valueOf(l1).length() > 10)
                l1 /= 1000L;
            mPlayerVideoInfo.addExtraRequestParamsMap("playbacktime", String.valueOf(l1));
            TVKLog.info(logTag, (new StringBuilder()).append("seekForLive CGI to back play: ").append(mPlayerVideoInfo.getExtraRequestParamValue("playbacktime", "")).toString());
            switchUrl(null, mPlayerVideoInfo);
            mAutoPlay = false;
            return;
        }
        // -1 means return to normal live: playbacktime is dropped and the video info is requested
        // again.
        if(l1 == -1L)
        {
            TVKLog.info(logTag, "seekForLive back to normal");
            mPlayerVideoInfo.getExtraRequestParamsMap().remove("playbacktime");
            switchUrl(null, mPlayerVideoInfo);
            return;
        }
        mIsLiveBackPlay = true;
        TVKLog.debug(logTag, "seekForLive seek..");
        // Without live info, mPlayUrl is reused as it stands.
        if(liveVideoInfo != null)
        {
            if(String.valueOf(l1).length() > 10)
                l1 /= 1000L;
            if(!TextUtils.isEmpty(liveVideoInfo.getSubtitle()))
                mPlayUrl = appendStreamTime(liveVideoInfo.getSubtitle(), l1);
            if(liveVideoInfo.getUrls() != null && liveVideoInfo.getUrls().length > 0)
            {
                int k = 0;
                while(k < liveVideoInfo.getUrls().length) 
                {
                    // Backup URLs are rewritten only if mBackupUrls already exists.
                    if(mBackupUrls != null)
                        mBackupUrls[k] = appendStreamTime(liveVideoInfo.getUrls()[k], l1);
                    k++;
                }
            }
        }
        TVKLog.info(logTag, (new StringBuilder()).append("mLastUrl is ").append(mPlayUrl).toString());
        if(!TextUtils.isEmpty(mPlayUrl))
        {
            // switchUrl may replace the live info, so it is restored afterwards
            TVKLiveVideoInfo tvklivevideoinfo = liveVideoInfo;
            switchUrl(mPlayUrl, mPlayerVideoInfo);
            liveVideoInfo = tvklivevideoinfo;
            return;
        } else
        {
            // With no URL to play, the seek is only logged and nothing is switched.
            TVKLog.debug(logTag, "mLastUrl is empty");
            return;
        }
    }

    @Override
    public void seekTo(int i)
    {
        // Flags are (accurate, fast): plain seek is neither, the accurate variants set the first
        // and the fast one both.
        seekToPosition(false, false, i);
    }

    @Override
    public void seekToAccuratePos(int i)
    {
        seekToPosition(true, false, i);
    }

    @Override
    public void seekToAccuratePosFast(int i)
    {
        seekToPosition(true, true, i);
    }

    @Override
    public void setAudioGainRatio(float f)
    {
        // The value is kept so it can be reapplied later.
        mVolumde = f;
        try
        {
            // Only the first ad found active (not 200001 or 200006) in the order pre, post, mid
            // receives the value. The player core always does too.
            if(preAdState != 200006 && preAdState != 200001 && preAdController != null)
            {
                preAdController.setRate(mVolumde);
            } else
            if(postAdState != 200006 && postAdState != 200001 && adController != null)
            {
                adController.setSpeed(mVolumde);
            } else
            if(midAdState != 200006 && midAdState != 200001 && midAdController != null)
            {
                midAdController.setVolume(mVolumde);
            }
            mPlayerCore.setSpeed(mVolumde);
        }
        catch(Exception exception)
        {
            TVKLog.error(logTag, exception.toString());
        }
    }

    @Override
    public void setLoopback(boolean flag)
    {
        TVKLog.info(logTag, (new StringBuilder()).append("setLoopback, isLoopback: ").append(flag).toString());
        mIsLoopback = flag;
        // Loop playback reuses the start and end positions fixed by the last open.
        mPlayerCore.setSeekState(mIsLoopback, mStartPosition, mEndPosition);
    }

    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo tvkplayervideoinfo, String s)
    {
        TVKLog.info(logTag, "setNextLoopVideoInfo()");
        // The same validity rules as openMediaPlayer apply, with the same 111002 error.
        if(!PlayerLogicUtils.checkVideoInfo(mContext, tvkplayervideoinfo) || mHandler == null || mPlayerListener == null || !mPlayerListener.isAvailable())
        {
            TVKLog.error(logTag, "OpenMediaPlayer fail, because param is invalid!");
            notifyError(200, 111002, 0, 0, "", null);
            return;
        } else
        {
            mPendingVideoInfo = tvkplayervideoinfo;
            // For play type 8 the next item is marked as task type 1 and loses any
            // play_start_time.
            if(8 == mPendingVideoInfo.getPlayType())
            {
                mPendingVideoInfo.addProxyExtraMap("tv_task_type", String.valueOf(1));
                mPendingVideoInfo.removeProxyExtraMap("play_start_time");
            }
            startLoopAd();
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    // The delayed start runs only if the loop ad state is still 200001 or 200002
                    // when the delay, in milliseconds from config, expires; otherwise nothing is
                    // started here.
                    if(200002 != loopAdState && 200001 != loopAdState)
                        return;
                    try
                    {
                        loopAdState = 200001;
                        // mPlayId now refers to the next item's play and replaces the current one.
                        mPlayId = mPlayManager.startOnlineOrOfflinePlay(mContext, 3, mPendingVideoInfo.getCid(), mPendingVideoInfo.getVid(), mDefinition, mPendingVideoInfo.isNeedCharge(), false, 0, mProxyParams, mPlayerVideoInfo.getProxyExtraMap(), mPendingVideoInfo.getExtraRequestParamsMap());
                        setPreloadInfoToDownload(mPlayId);
                    }
                    catch(Throwable throwable)
                    {
                        // A failure to start is reported as 111001 with the start position
                        // truncated to int.
                        TVKLog.error(logTag, (new StringBuilder()).append("setNextLoopVideoInfo, download start failed, ").append(throwable.toString()).toString());
                        notifyError(200, 111001, 0, (int)mStartPosition, "", null);
                    }
                }
            }
, TVKMediaPlayerConfig.PlayerConfig.fetch_loop_vinfo_delay_time.getValue().intValue());
            return;
        }
    }

    @Override
    public void setOnAdClickedListener(ITVKMediaPlayer.OnAdClickedListener onadclickedlistener)
    {
        mPlayerListener.setOnAdClickedListener(onadclickedlistener);
    }

    @Override
    public void setOnAdCustomCommandListener(ITVKMediaPlayer.OnAdCustomCommandListener onadcustomcommandlistener)
    {
        if(mPlayerListener != null)
            mPlayerListener.setOnAdCustomCommandListener(onadcustomcommandlistener);
    }

    @Override
    public void setOnAudioPcmDataListener(ITVKMediaPlayer.onAudioPcmDataListener onaudiopcmdatalistener)
    {
        mPlayerListener.setOnAudioPcmDataListener(onaudiopcmdatalistener);
    }

    @Override
    public void setOnCaptureImageListener(ITVKMediaPlayer.OnCaptureImageListener oncaptureimagelistener)
    {
        mPlayerListener.setOnCaptureImageListener(oncaptureimagelistener);
    }

    @Override
    public void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener oncompletionlistener)
    {
        mPlayerListener.setOnCompletionListener(oncompletionlistener);
    }

    @Override
    public void setOnErrorListener(ITVKMediaPlayer.OnErrorListener onerrorlistener)
    {
        mPlayerListener.setOnErrorListener(onerrorlistener);
    }

    @Override
    public void setOnGetUserInfoListener(ITVKMediaPlayer.OnGetUserInfoListener ongetuserinfolistener)
    {
        // This listener lives on the manager itself, not on mPlayerListener, and release() clears
        // it.
        userInfoListener = ongetuserinfolistener;
    }

    @Override
    public void setOnInfoListener(ITVKMediaPlayer.OnInfoListener oninfolistener)
    {
        mPlayerListener.setOnInfoListener(oninfolistener);
    }

    @Override
    public void setOnLogoPositionListener(ITVKMediaPlayer.OnLogoPositionListener onlogopositionlistener)
    {
        mPlayerListener.setOnLogoPositionListener(onlogopositionlistener);
    }

    @Override
    public void setOnLoopbackChangedListener(ITVKMediaPlayer.OnLoopBackChangedListener onloopbackchangedlistener)
    {
        mPlayerListener.setOnLoopbackChangedListener(onloopbackchangedlistener);
    }

    @Override
    public void setOnMidAdListener(ITVKMediaPlayer.OnMidAdListener onmidadlistener)
    {
        mPlayerListener.setOnMidAdListener(onmidadlistener);
    }

    @Override
    public void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener onnetvideoinfolistener)
    {
        mPlayerListener.setOnNetVideoInfoListener(onnetvideoinfolistener);
    }

    /**
     * Values used for mCurrentMsgWhat.
     */
    public static int DEFAULT_MODE = 300001;
    public static int ERROR_PLAY_FAILED = 300002;
    public static int ERROR_TIMEOUT = 300003;
    public static int EVENT_CODE_D = 300004;
    public static int ERROR_UNKNOWN = 300005;
    private Context mContext;
    private EventHandler mHandler;
    private PlayerEngine mPlayerCore;
    private PlayerEventListener mPlayerListener;
    private TVKPlayerVideoView videoView;
    private ViewGroup mContainerView;
    /**
     * Starts at 100001, which is the only value openMediaPlayer accepts, and a successful open
     * sets 100002.
     */
    private int mMgrState;
    private int mHostState;
    private long mSeekCurrentPos;
    private boolean mIsPlayingAd;
    private boolean mContinuePlayingFlag;
    /**
     * volatile so a write made on one thread is seen by reads on others without the manager's
     * lock.
     */
    private volatile int mMgrState2;
    private volatile int mCurrentMsgWhat;
    private String mPlayUrl;
    /**
     * Entries match the live info URLs by index when a live seek rewrites them.
     */
    private String mBackupUrls[];
    private Map<String, String> mExtraParams;
    private TVKGetVideoInfoWrapper mProxyParams;
    private TVKPlayerVideoInfo mPlayerVideoInfo;
    private TVKPlayerVideoInfo mPendingVideoInfo;
    private TVKUserInfo mUserInfo;
    private int mPlayId;
    private ITVKPlayManager mPlayManager;
    private boolean mIsPreparedDownload;
    private PluginEventDispatcher mPluginManager;
    private PluginEventListener mDownloadReport;
    private PluginEventListener mReportPlugin;
    private TVKPlayerQualityReport mQualityReport;
    private boolean mAdReported;
    private String mDefinition;
    private long mStartPosition;
    private long mEndPosition;
    private boolean mIsLoopback;
    /**
     * Last gain ratio passed in, starting at 1.
     */
    private float mVolumde;
    private boolean mIsOfflinePlay;
    private boolean mIsLiveBackPlay;
    private boolean mAutoPlay;
    private boolean mIsOfflinePlay2;
    private boolean mIsInnnerSwitchDef;
    private boolean mIsDefinitionSwitched;
    private String mTrackingId;
    private long mAudioStartPos;
    private ITVKAdMgr adMgr;
    private HandlerThread handlerThread;
    private TVKLiveVideoInfo liveVideoInfo;
    private ITVKMediaPlayer.OnGetUserInfoListener userInfoListener;
    private String logTag;
    private VideoAdController preAdController;
    private VideoMidAd midAdController;
    private VideoAdBase adController;
    /**
     * All ad states start at 200001. 200005 is the state in which pause and removeAdMidPagePresent
     * hand the call to that ad.
     */
    private int preAdState;
    private int postAdState;
    private int midAdState;
    private int loopAdState;
    /**
     * Used for play type 8 only and emptied on each open.
     */
    private HashMap<String, TVKVideoInfo> videoInfoCache;
}
