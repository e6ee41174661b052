package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParamsBuilder;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerEventListener;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKPlayerQualityReport;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdDataHolder;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ITVKMediaPlayer and routes callbacks from the pre-roll controller, the post-roll ad
 * and the ad manager to PlayerEventListener, the quality report and the plugins. Most callbacks
 * catch and log every exception, so a failure never reaches the ad component.
 */
@SuppressLint("HandlerLeak") public class MediaPlayerManager implements ITVKMediaPlayer
{
    public static int       DEFAULT_MODE           = 300001;
    public static int       ERROR_PLAY_FAILED      = 300002;
    public static int       ERROR_TIMEOUT          = 300003;
    public static int       EVENT_CODE_D           = 300004;
    public static int       ERROR_UNKNOWN          = 300005;
    public static int       EVENT_CODE_F           = 300006;
    public static int       ERR_NETWORK_FAILED     = 300007;

    /**
     * Pre-roll and post-roll ad states both start at 200001. The callbacks move them through
     * 200003, 200004 and 200005, and they always end at 200006 on completion, skip or error.
     */
    private int             mPreAdState = 200001;
    private int             mPostAdState = 200001;
    private EventHandler    mHandler;
    private PlayerEngine    mPlayerCore;
    private Context         mContext;
    private PlayerEventListener mListener;
    private VideoAdController mVideoPreAdBase;
    private ITVKAdMgr mVideoMidAdBase;
    private VideoAdBase mPostRollAdBase;
    private TVKPlayerVideoView mPlayerView;
    private boolean         misAdPlaying = false;
    private boolean         misAdPaused = false;
    private boolean         misPreAdDataLoaded = false;
    private long mAdDuration = 0L;
    private long mLastPosition = 0L;
    /**
     * The callbacks test manager states 100003, 100006 and 100007 against this field.
     */
    private int mMgrState = 100001;
    private String TAG = "MediaPlayerMgr[TVKTVKMediaPlayerManagerNew.java]";
    private int   mPlayId = -1;
    private ITVKPlayManager mPlayManager = null;
    private boolean mIsPreparedDownload = false;
    private TVKPlayerQualityReport mQualityReport;
    private int bufferCount = 0;
    private int mPlayInfoReported = 0;
    private int adReportCount = 0;
    private int mRenderType = 0;
    /**
     * Static, so it is shared by all manager instances and passed unchanged to every play report
     * here.
     */
    private static int reportSeq;

    /**
     * Handles pre-roll callbacks. Any path that ends the ad sets 200006, drops the controller,
     * restores the render model and calls notifyAdStateChanged(false).
     */
    private VideoAdController.VideoAdControllerCallback preAdListener = new VideoAdController.VideoAdControllerCallback()
    {
        @Override
        public void onAdTimeUpdate(long duration)
        {
            try
            {
                if (MediaPlayerManager.this.mListener != null)
                {
                    TVKLog.info(MediaPlayerManager.this.TAG, "ad receive time = " + System.currentTimeMillis());
                    MediaPlayerManager.this.mListener.onInfo(MediaPlayerManager.this, 49, 0);
                }
                if (MediaPlayerManager.this.mPlayerView != null) {
                    // The render type is saved before the ad starts. Every ad teardown path passes
                    // this value back to setPostProcessingModel. If the view was null here it
                    // stays at its previous value, 0 at first.
                    MediaPlayerManager.this.mRenderType = MediaPlayerManager.this.mPlayerView.getCurrentRenderType();
                }
                TVKLog.error("\u64ad\u653e\u91cf\u4e0a\u62a5", "\u83b7\u53d6\u5e7f\u544a\u4fe1\u606f\u7ed3\u675f\u4e0a\u62a5\u64ad\u653e\u91cf");
                // mPlayInfoReported is 0 only for the first such report. It is set to 1 straight
                // after, so later reports from this path or the error path carry 1.
                MediaPlayerManager.this.mQualityReport.reportVv(MediaPlayerManager.this.mContext, null, 0, 7, MediaPlayerManager.this.mPlayInfoReported, MediaPlayerManager.this.adReportCount, reportSeq);
                MediaPlayerManager.this.mPlayInfoReported = 1;
                TVKLog.info(MediaPlayerManager.this.TAG, "OnReceivedAd, allduration: " + duration);
                MediaPlayerManager.this.notifyPlugin(301, 0, 0, "", new ReportParamsBuilder().put("adduration", Long.valueOf(duration)).build());
                MediaPlayerManager.this.notifyPlugin(500, 0, 0, "", null);
                MediaPlayerManager.this.mPreAdState = 200003;
                if ((MediaPlayerManager.this.mVideoPreAdBase != null) && (MediaPlayerManager.this.mVideoPreAdBase.isReady())) {
                    // Preparation is posted, not run inline, so it happens after this callback
                    // returns. mAdDuration below is therefore already set when the runnable runs.
                    MediaPlayerManager.this.mHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            // If the listener wants the prepared event, it gets the controller's
                            // own duration and initialization is left to the listener. Otherwise
                            // the manager initializes the ad itself and sets state 200005.
                            if ((MediaPlayerManager.this.mListener != null) && (MediaPlayerManager.this.mListener.isPreAdPreparedListenerSet()))
                            {
                                PlayerEventListener localPlayerEventListener = MediaPlayerManager.this.mListener;
                                MediaPlayerManager localMediaPlayerManager = MediaPlayerManager.this;
                                long l = localMediaPlayerManager.mVideoPreAdBase.getDuration();
                                localPlayerEventListener.onPreAdPrepared(localMediaPlayerManager, l);
                                return;
                            }
                            MediaPlayerManager.this.mPreAdState = 200005;
                            MediaPlayerManager.this.mVideoPreAdBase.initialize();
                        }
                    });
                }
                MediaPlayerManager.this.mAdDuration = duration;
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdSeek(final long paramAnonymousLong)
        {
            if (MediaPlayerManager.this.mVideoPreAdBase == null) {
                TVKLog.info(MediaPlayerManager.this.TAG, "OnAdPrepared, mVideoPreAdBase is null , state: " + MediaPlayerManager.this.mMgrState);
                return;
            }
            TVKLog.info(MediaPlayerManager.this.TAG, "OnAdPrepared, mgrState: " + MediaPlayerManager.this.mMgrState);
            try
            {
                // In state 100006 the pre-roll controller is stopped, paused and dropped, and the
                // ad state goes straight to 200006. None of the prepared notifications below are
                // sent.
                if (MediaPlayerManager.this.mMgrState == 100006)
                {
                    if (!MediaPlayerManager.this.mVideoPreAdBase.isShowing()) {
                        TVKLog.error("\u64ad\u653e\u91cf\u4e0a\u62a5", "\u5e7f\u544a\u7f13\u51b2\u5c31\u7eea\u4e0a\u62a5\u64ad\u653e\u91cf");
                        // The first report sends bufferCount as it stands, 0 unless already set.
                        // Every later report sends 1, because the field is pinned to 1 right
                        // after.
                        MediaPlayerManager.this.mQualityReport.reportVv(MediaPlayerManager.this.mContext, null, 0, 9, MediaPlayerManager.this.bufferCount, MediaPlayerManager.this.adReportCount, reportSeq);
                        MediaPlayerManager.this.bufferCount = 1;
                    }
                    MediaPlayerManager.this.mVideoPreAdBase.stop();
                    MediaPlayerManager.this.mVideoPreAdBase.pause();
                    MediaPlayerManager.this.mVideoPreAdBase = null;
                    MediaPlayerManager.this.mPreAdState = 200006;
                }
                else
                {
                    if (!MediaPlayerManager.this.mVideoPreAdBase.isShowing()) {
                        TVKLog.error("\u64ad\u653e\u91cf\u4e0a\u62a5", "\u5e7f\u544a\u7f13\u51b2\u5c31\u7eea\u4e0a\u62a5\u64ad\u653e\u91cf");
                        MediaPlayerManager.this.mQualityReport.reportVv(MediaPlayerManager.this.mContext, null, 0, 9, MediaPlayerManager.this.bufferCount, MediaPlayerManager.this.adReportCount, reportSeq);
                        MediaPlayerManager.this.bufferCount = 1;
                    }
                    MediaPlayerManager.this.notifyPlugin(501, 0, 0, "", null);
                    MediaPlayerManager.this.mPreAdState = 200004;
                    // The listener gets the prepared call directly only if it registered for it
                    // and the controller is not yet ready. Otherwise initialization is deferred to
                    // the handler thread.
                    if ((MediaPlayerManager.this.mListener.isPreAdPreparedListenerSet()) && (!MediaPlayerManager.this.mVideoPreAdBase.isReady()))
                    {
                        if (MediaPlayerManager.this.mListener != null) {
                            MediaPlayerManager.this.mListener.onPreAdPrepared(MediaPlayerManager.this, paramAnonymousLong);
                        }
                    }
                    else
                    {
                        // The controller is read again inside the runnable, after the post. A
                        // teardown callback that runs first and nulls mVideoPreAdBase affects this
                        // call.
                        MediaPlayerManager.this.mHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                MediaPlayerManager.this.mPreAdState = 200005;
                                MediaPlayerManager.this.mVideoPreAdBase.initialize();
                                MediaPlayerManager.this.notifyPlugin(502, 0, 0, "", null);
                            }
                        });
                    }
                }
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public boolean isAdAvailable() {
            TVKLog.info(MediaPlayerManager.this.TAG, "IsNeedPlayAd, state: " + MediaPlayerManager.this.mMgrState);
            // This returns false only in manager state 100006. Every other state reports the ad as
            // available.
            return MediaPlayerManager.this.mMgrState != 100006;
        }

        @Override
        public void onAdEnd()
        {
            TVKLog.info(MediaPlayerManager.this.TAG, "OnFullScreenClick ");
            if (MediaPlayerManager.this.mListener != null) {
                MediaPlayerManager.this.mListener.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdPause()
        {
            TVKLog.info(MediaPlayerManager.this.TAG, "OnExitFullScreenClick ");
            if (MediaPlayerManager.this.mListener != null) {
                MediaPlayerManager.this.mListener.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdResume()
        {
            TVKLog.info(MediaPlayerManager.this.TAG, "OnAdDownloadDone, mMgrState: " + MediaPlayerManager.this.mMgrState);
            try
            {
                // misAdPaused is set before the early returns, so it becomes true even when there
                // is no play manager or the state does not match.
                MediaPlayerManager.this.misAdPaused = true;
                if (MediaPlayerManager.this.mPlayManager == null)
                {
                    TVKLog.warn(MediaPlayerManager.this.TAG, "OnAdDownloadDone, download is null ,return");
                    return;
                }
                if (MediaPlayerManager.this.mMgrState == 100003)
                {
                    TVKLog.info(MediaPlayerManager.this.TAG, "OnAdDownloadDone, start prepared download, mIsPreparedDownload: " + MediaPlayerManager.this.mIsPreparedDownload);
                    // mIsPreparedDownload lets prepareMP4 run at most once for the current play
                    // id, however often this callback fires in state 100003.
                    if (!MediaPlayerManager.this.mIsPreparedDownload)
                    {
                        MediaPlayerManager.this.mIsPreparedDownload = true;
                        MediaPlayerManager.this.mPlayManager.prepareMP4(MediaPlayerManager.this.mPlayId);
                        // All three must hold: preloading allowed by config, the self player
                        // usable, and the configured VOD player not "system" (ignoring case).
                        // Otherwise the download is prepared but no ad state change is announced.
                        if ((TVKMediaPlayerConfig.PlayerConfig.is_allow_preload_video.getValue().booleanValue()) && (TVKPlayerStrategy.isSelfPlayerAvailable(MediaPlayerManager.this.mContext)) && (!"system".equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.getValue())))
                        {
                            MediaPlayerManager.this.notifyAdStateChanged(true);
                        }
                    }
                }
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdSkip()
        {
            TVKLog.info(MediaPlayerManager.this.TAG, "OnWarnerTipClick");
            if (MediaPlayerManager.this.mListener != null)
            {
                MediaPlayerManager.this.mListener.onAdWarnerTipClick(MediaPlayerManager.this);
                return;
            }
            TVKLog.info(MediaPlayerManager.this.TAG, "OnWarnerTipClick, listener is null");
        }

        @Override
        public void onAdClose()
        {
            // Delivery is posted, so the listener hears of it after this callback returns. With no
            // handler the event is dropped.
            if (MediaPlayerManager.this.mHandler != null) {
                MediaPlayerManager.this.mHandler.post(new Runnable()
                {
                    public void run()
                    {
                        if (MediaPlayerManager.this.mListener != null) {
                            MediaPlayerManager.this.mListener.onPreAdPreparing(MediaPlayerManager.this);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdClick()
        {
            if (MediaPlayerManager.this.mListener != null) {
                MediaPlayerManager.this.mListener.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdVolume(int paramAnonymousInt)
        {
            if (MediaPlayerManager.this.mListener != null) {
                MediaPlayerManager.this.mListener.onFinishAd(MediaPlayerManager.this, paramAnonymousInt);
            }
        }

        @Override
        public void onAdProgress(int paramAnonymousInt)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.TAG, "OnAdCompletion ");
                // The state is marked finished before the controller is paused and dropped. Any
                // check made in between sees the ad as finished.
                MediaPlayerManager.this.mPreAdState = 200006;
                if (MediaPlayerManager.this.mVideoPreAdBase != null)
                {
                    MediaPlayerManager.this.mVideoPreAdBase.pause();
                    MediaPlayerManager.this.mVideoPreAdBase = null;
                }
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                // The int is divided by 1000 as a float, so 2500 is reported as 2.5.
                MediaPlayerManager.this.notifyPlugin(503, 0, 0, "", new ReportParamsBuilder().put("adloadingplayduration", Float.valueOf(paramAnonymousInt / 1000.0F)).put("adloadingpetime", Long.valueOf(System.currentTimeMillis())).build());
                MediaPlayerManager.this.notifyAdStateChanged(false);
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdStart() {}

        @Override
        public void onAdControlChanged(int paramAnonymousInt, boolean paramAnonymousBoolean1, boolean paramAnonymousBoolean2)
        {
            TVKLog.info(MediaPlayerManager.this.TAG, "OnClickSkip, isskipDirect: " + paramAnonymousBoolean1 + " isWarnerVideo: " + paramAnonymousBoolean2);
            try
            {
                // If the first flag is true, the pre-roll is torn down here. If it is false, the
                // decision goes to the listener. With no listener, the ad just continues.
                if (paramAnonymousBoolean1)
                {
                    if (MediaPlayerManager.this.mVideoPreAdBase != null)
                    {
                        MediaPlayerManager.this.mVideoPreAdBase.pause();
                        MediaPlayerManager.this.mVideoPreAdBase = null;
                    }
                    if (MediaPlayerManager.this.mPlayerView != null) {
                        MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                    }
                    MediaPlayerManager.this.mPreAdState = 200006;
                    MediaPlayerManager.this.notifyAdStateChanged(false);
                }
                else if (MediaPlayerManager.this.mListener != null)
                {
                    MediaPlayerManager.this.mListener.onAdSkipClick(MediaPlayerManager.this, paramAnonymousBoolean2);
                }
                else
                {
                    TVKLog.info(MediaPlayerManager.this.TAG, "OnClickSkip, skipClickListener is null, resume ad");
                }
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdSizeChanged(int paramAnonymousInt1, int paramAnonymousInt2)
        {
            try
            {
                TVKLog.error(MediaPlayerManager.this.TAG, "OnPlayAdError error: " + paramAnonymousInt1);
                // Error teardown matches completion, except that event 503 carries the error code
                // instead of the play duration.
                MediaPlayerManager.this.mPreAdState = 200006;
                if (MediaPlayerManager.this.mVideoPreAdBase != null)
                {
                    MediaPlayerManager.this.mVideoPreAdBase.pause();
                    MediaPlayerManager.this.mVideoPreAdBase = null;
                }
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                MediaPlayerManager.this.notifyPlugin(503, 0, 0, "", new ReportParamsBuilder().put("adloadingcode", String.valueOf(paramAnonymousInt1)).put("adloadingpetime", Long.valueOf(System.currentTimeMillis())).build());
                MediaPlayerManager.this.notifyAdStateChanged(false);
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdStateChanged(int paramAnonymousInt, boolean paramAnonymousBoolean1, boolean paramAnonymousBoolean2)
        {
            TVKLog.error(MediaPlayerManager.this.TAG, "OnGetAdError pre ad: , error: " + paramAnonymousInt + ", isvip: " + paramAnonymousBoolean1);
            try
            {
                if (MediaPlayerManager.this.mListener != null) {
                    TVKLog.info(MediaPlayerManager.this.TAG, "ad receive errcode  = " + paramAnonymousInt);
                    MediaPlayerManager.this.mListener.onInfo(MediaPlayerManager.this, 49, paramAnonymousInt);
                }
                // misAdPlaying takes the first flag as passed.
                MediaPlayerManager.this.misAdPlaying = paramAnonymousBoolean1;
                TVKLog.error("\u64ad\u653e\u91cf\u4e0a\u62a5", "\u83b7\u53d6\u5e7f\u544a\u4fe1\u606f\u7ed3\u675f\u4e0a\u62a5\u64ad\u653e\u91cf");
                MediaPlayerManager.this.mQualityReport.reportVv(MediaPlayerManager.this.mContext, null, paramAnonymousInt, 7, MediaPlayerManager.this.mPlayInfoReported, MediaPlayerManager.this.adReportCount, reportSeq);
                MediaPlayerManager.this.mPlayInfoReported = 1;
                MediaPlayerManager.this.mPreAdState = 200006;
                ReportParamsBuilder builder = new ReportParamsBuilder<>();
                // adcode is added only when the second flag is false. Otherwise event 301 goes out
                // with an empty parameter map.
                if (!paramAnonymousBoolean2) {
                    builder.put("adcode", String.valueOf(paramAnonymousInt));
                }
                MediaPlayerManager.this.notifyPlugin(301, 0, 0, "", builder.build());
                MediaPlayerManager.this.notifyAdStateChanged(false);
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdRangeChanged(int type, int setting) {
            if (MediaPlayerManager.this.mListener != null) {
                // Type 11 maps setting 1 to info value 1, and any other setting to 2.
                if(11 == type) {
                    if(1 == setting) {
                        mListener.onInfo(MediaPlayerManager.this, 32, 1);
                    } else {
                        mListener.onInfo(MediaPlayerManager.this, 32, 2);
                    }
                }
            }
            if (MediaPlayerManager.this.mQualityReport != null) {
                // Type 12 only ever turns proxy use on. Nothing in this class sets it back to
                // false.
                if(12 == type) {
                    mQualityReport.setAdUseProxy(true);
                }
            }
        }

        @Override
        public void onAdError(int error) {
            try {
                TVKLog.info(MediaPlayerManager.this.TAG, "OnReturnClick ");
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                if (MediaPlayerManager.this.mListener != null) {
                    MediaPlayerManager.this.mListener.onAdReturnClick(MediaPlayerManager.this);
                }
            }
            catch (Exception localException) {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdInfoUpdate(HashMap<Integer, Object> info) {
            try {
                // Keys are looked up as 0 to size-1, so the map must use consecutive Integer keys
                // from 0. A missing key gives a null entry, the exception handler below ends the
                // loop, and later entries are never sent.
                for(int i = 0; i < info.size(); i++) {
                    HashMap<String, Object> oneAdInfo = (HashMap<String, Object>)info.get(i);
                    ReportParamsBuilder builder = new ReportParamsBuilder<>();
                    if(null != oneAdInfo.get("vid")) {
                        builder.put("adloadingvid", (String)oneAdInfo.get("vid"));
                    }
                    // The format and duration values must be Strings or the cast throws. parseInt
                    // is given 0 as its default.
                    builder.put("adloadingformat", Integer.valueOf(MapUtils.parseInt((String) oneAdInfo.get("format"), 0)));
                    // The duration is divided by 1000 as a float, so "15000" becomes 15.0.
                    builder.put("adloadingduration", Float.valueOf(MapUtils.parseInt((String)oneAdInfo.get("duration"), 0) / 1000.0F));
                    builder.put("adloadingindex", Integer.valueOf(i));
                    notifyPlugin(13, 0, 0, "", builder.build());
                }
            }
            catch (Exception localException) {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdDataChanged(int type, Object old, Object cur) {
            if (MediaPlayerManager.this.mListener != null) {
                MediaPlayerManager.this.mListener.onSwitchAd(MediaPlayerManager.this, type, old, cur);
            }
        }

        @Override
        public Object handleCustomCommand(String command, Object data) {
            if(mListener != null) {
                return mListener.onAdCustonCommand(MediaPlayerManager.this, command, data);
            }
            return null;
        }
    };
    private List<AdDataHolder> mAdItems;
    /**
     * Handles post-roll callbacks. Each ending path drops mPostRollAdBase, restores the render
     * model and, except where noted, resets the manager before reporting completion.
     */
    private VideoAdBase.VideoAdBaseCallback postAdListener = new VideoAdBase.VideoAdBaseCallback()
    {
        @Override
        public void onAdProgress(int paramAnonymousInt)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.TAG, "OnReturnClick post");
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                if (MediaPlayerManager.this.mListener != null) {
                    MediaPlayerManager.this.mListener.onAdReturnClick(MediaPlayerManager.this);
                }
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdError(int paramAnonymousInt)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.TAG, "OnReceivedAd, ");
                // Only the post-roll state changes here. No listener or plugin is notified.
                MediaPlayerManager.this.mPostAdState = 200003;
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdSeek(int paramAnonymousInt)
        {
            try
            {
                TVKLog.error(MediaPlayerManager.this.TAG, "OnGetAdError post ad: , error: " + paramAnonymousInt);
                // An error here only marks the post-roll finished, with no completion callback.
                // Playback ending must be driven elsewhere.
                MediaPlayerManager.this.mPostAdState = 200006;
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdVolume(int paramAnonymousInt)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.TAG, "OnAdCompletion post");
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                // reset() runs before onCompletion, so the listener already sees a reset manager.
                MediaPlayerManager.this.reset();
                if (MediaPlayerManager.this.mListener != null) {
                    MediaPlayerManager.this.mListener.onCompletion(MediaPlayerManager.this);
                }
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdSkip()
        {
            if (MediaPlayerManager.this.mHandler != null) {
                // Delivered on a later handler turn. Nothing is sent if the handler is null.
                MediaPlayerManager.this.mHandler.post(new Runnable()
                {
                    public void run()
                    {
                        if (MediaPlayerManager.this.mListener != null) {
                            MediaPlayerManager.this.mListener.onPostrollAdPreparing(MediaPlayerManager.this);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdClose()
        {
            if (MediaPlayerManager.this.mListener != null) {
                MediaPlayerManager.this.mListener.onLandingViewClosed(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdEnd()
        {
            TVKLog.info(MediaPlayerManager.this.TAG, "OnExitFullScreenClick ");
            if (MediaPlayerManager.this.mListener != null) {
                MediaPlayerManager.this.mListener.onAdExitFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdStart()
        {
            TVKLog.info(MediaPlayerManager.this.TAG, "OnFullScreenClick ");
            if (MediaPlayerManager.this.mListener != null) {
                MediaPlayerManager.this.mListener.onAdFullScreenClick(MediaPlayerManager.this);
            }
        }

        @Override
        public void onAdStateChanged(int paramAnonymousInt, boolean paramAnonymousBoolean1, boolean paramAnonymousBoolean2)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.TAG, "OnClickSkip, isskipDirect: " + paramAnonymousBoolean1 + " isWarnerVideo: " + paramAnonymousBoolean2);
                if (paramAnonymousBoolean1)
                {
                    if (MediaPlayerManager.this.mPostRollAdBase != null)
                    {
                        // The post-roll is told to resume before the reference is dropped, and
                        // nothing here calls it again.
                        MediaPlayerManager.this.mPostRollAdBase.resumeAd();
                        MediaPlayerManager.this.mPostRollAdBase = null;
                    }
                    MediaPlayerManager.this.mPostAdState = 200006;
                    // The render model is restored before reset(), so the view is back to its
                    // pre-ad setting when the listener's onCompletion runs.
                    if (MediaPlayerManager.this.mPlayerView != null) {
                        MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                    }
                    MediaPlayerManager.this.reset();
                    if (MediaPlayerManager.this.mListener != null) {
                        MediaPlayerManager.this.mListener.onCompletion(MediaPlayerManager.this);
                    }
                }
                else if (MediaPlayerManager.this.mListener != null)
                {
                    MediaPlayerManager.this.mListener.onAdSkipClick(MediaPlayerManager.this, paramAnonymousBoolean2);
                }
                else
                {
                    TVKLog.error(MediaPlayerManager.this.TAG, "OnClickSkip, lis is null, SkipAD");
                }
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdTimeUpdate(long adDuration)
        {
            try
            {
                TVKLog.info(MediaPlayerManager.this.TAG, "PostrollAd OnAdPrepared, mgrState: " + MediaPlayerManager.this.mMgrState + ", duration: " + adDuration);
                if (MediaPlayerManager.this.mPostRollAdBase == null)
                {
                    TVKLog.info(MediaPlayerManager.this.TAG, "PostrollAd OnAdPrepared, mPostRollAdBase is null , state: " + MediaPlayerManager.this.mMgrState);
                    return;
                }
                // State 200004 is set even when the manager is not in 100007. In that case only
                // event 5308 follows.
                MediaPlayerManager.this.mPostAdState = 200004;
                if (MediaPlayerManager.this.mMgrState == 100007)
                {
                    // With no registered prepared listener, the post-roll is stopped at once and
                    // marked 200005 instead of being reported.
                    if ((MediaPlayerManager.this.mListener != null) && (MediaPlayerManager.this.mListener.isPostrollAdPreparedListenerSet()))
                    {
                        MediaPlayerManager.this.mListener.onPostrollAdPrepared(MediaPlayerManager.this, adDuration);
                        MediaPlayerManager.this.notifyPlugin(510, 0, 0, "", null);
                    }
                    else
                    {
                        MediaPlayerManager.this.mPostRollAdBase.stop();
                        MediaPlayerManager.this.mPostAdState = 200005;
                    }
                }
                MediaPlayerManager.this.notifyPlugin(5308, 0, 0, "", null);
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onAdPause() {}

        @Override
        public void onAdSizeChanged(int paramAnonymousInt1, int paramAnonymousInt2)
        {
            try
            {
                TVKLog.error(MediaPlayerManager.this.TAG, "OnPlayAdError error: " + paramAnonymousInt1);
                MediaPlayerManager.this.mPostAdState = 200006;
                if (MediaPlayerManager.this.mPostRollAdBase != null)
                {
                    MediaPlayerManager.this.mPostRollAdBase.resumeAd();
                    MediaPlayerManager.this.mPostRollAdBase = null;
                }
                if (MediaPlayerManager.this.mPlayerView != null) {
                    MediaPlayerManager.this.mPlayerView.setPostProcessingModel(MediaPlayerManager.this.mRenderType);
                }
                // Completion is raised only outside state 100006. In that state the manager is
                // left as is and only the failure is logged.
                if (MediaPlayerManager.this.mMgrState != 100006)
                {
                    MediaPlayerManager.this.reset();
                    if (MediaPlayerManager.this.mListener != null) {
                        MediaPlayerManager.this.mListener.onCompletion(MediaPlayerManager.this);
                    }
                }
                else
                {
                    TVKLog.error(MediaPlayerManager.this.TAG, "OnPlayAdError, player is running, so wait: mMgrState:" + MediaPlayerManager.this.mMgrState);
                }
                return;
            }
            catch (Exception localException)
            {
                TVKLog.printException(MediaPlayerManager.this.TAG, localException);
            }
        }

        @Override
        public void onWarnerTipClick()
        {
            TVKLog.info(MediaPlayerManager.this.TAG, "OnWarnerTipClick");
            if (MediaPlayerManager.this.mListener != null)
            {
                MediaPlayerManager.this.mListener.onAdWarnerTipClick(MediaPlayerManager.this);
                return;
            }
            TVKLog.info(MediaPlayerManager.this.TAG, "OnWarnerTipClick, listener is null");
        }

        @Override
        public Object handleCustomCommand(String command, Object data) {
            if(mListener != null) {
                return mListener.onAdCustonCommand(MediaPlayerManager.this, command, data);
            }
            return null;
        }
    };
    /**
     * Ad manager callbacks drive the main player core directly and tag each transition for the
     * plugins.
     */
    private ITVKAdMgr.AdMgrListener adMgrListener = new ITVKAdMgr.AdMgrListener() {
        @Override
        public void onAdEvent(ITVKAdMgr.AdEvent adEvent, ITVKAdMgr.AdType adType, int what, int extra, Object o) {
            // preType is not read again.
            ITVKAdMgr.AdType preType = ITVKAdMgr.AdType.VIDEO_AD_TYPE_PRE;
            MediaPlayerManager.this.onAdEvent(adEvent, adType, o);
        }

        @Override
        public void onAdFinish(ITVKAdMgr.AdType adType) {
            try {
                // Finishing or resuming an ad stops the main player core and sends 5402. Starting
                // or pausing an ad resets it and sends 5401.
                mPlayerCore.stop();
                notifyPlugin(5402, 0, 0, "", null);
                return;
            }
            catch(Exception ex) {
                TVKLog.printException(TAG, ex);
            }
        }

        @Override
        public long getAdDuration(ITVKAdMgr.AdType adType) {
            try {
                // The ad type is ignored: this returns the main core's current position, and 0 if
                // the call throws.
                return mPlayerCore.getCurrentPosition();
            }
            catch(Exception ex) {
            }
            return 0L;
        }

        @Override
        public void onAdStart(ITVKAdMgr.AdType adType) {
            try {
                mPlayerCore.reset();
                notifyPlugin(5401, 0, 0, "", null);
            }
            catch(Exception ex) {
                TVKLog.printException(TAG, ex);
            }
        }

        @Override
        public void onAdPause(ITVKAdMgr.AdType adType) {
            try {
                mPlayerCore.reset();
                notifyPlugin(5401, 0, 0, "", null);
                return;
            }
            catch(Exception ex) {
                TVKLog.printException(TAG, ex);
            }
        }

        @Override
        public void onAdResume(ITVKAdMgr.AdType adType) {
            try {
                mPlayerCore.stop();
                notifyPlugin(5402, 0, 0, "", null);
                return;
            }
            catch(Exception ex) {
                TVKLog.printException(TAG, ex);
            }
        }

        @Override
        public void onAdBreakTimes(List<com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem> breakTimesSetting) {
            // A null list keeps the previous mAdItems. A non-null list always replaces it with a
            // fresh one.
            if (breakTimesSetting != null) {
                mAdItems = new ArrayList<>();
                for (com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem breakTimeItem : breakTimesSetting)
                {
                    AdDataHolder localAdData = new AdDataHolder();
                    // The fields do not map by name: key goes to payload, time to flags, index to
                    // type, playMode to index and adType to count. Readers of AdDataHolder must
                    // use this same mapping.
                    localAdData.payload = breakTimeItem.key;
                    localAdData.flags = breakTimeItem.time;
                    localAdData.type = breakTimeItem.index;
                    localAdData.index = breakTimeItem.playMode;
                    localAdData.count = breakTimeItem.adType;
                    mAdItems.add(localAdData);
                }
                for(final AdDataHolder data : mAdItems){
                    // midAdMode becomes 2 only if the list has at least one item. An empty,
                    // non-null list clears mAdItems but leaves midAdMode as it was.
                    midAdMode = 2;
                    TVKLog.info(TAG, "OnReceivedMidAdBreakTime, breakTime: " + data.flags);
                }
            }
        }

        @Override
        public Object getAdExtra(ITVKAdMgr.AdType adType, String command, Object data) {
            if(mListener != null) {
                return mListener.onAdCustonCommand(MediaPlayerManager.this, command, data);
            }
            return null;
        }
    };
    /**
     * Field initializers run in source order, so this is set to 0 after adMgrListener is built.
     * That holds because the listener only runs later.
     */
    private int midAdMode = 0;
}
