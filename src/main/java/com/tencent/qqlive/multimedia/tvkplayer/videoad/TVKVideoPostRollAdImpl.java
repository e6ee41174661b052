/*
 * Plays post-roll video ads: an AdView requests the ads, the returned items become either one
 * joint clip description (adUrl) or a list of per-clip URLs (adItems), and an ITVKPlayerBase plays
 * them into the host video view. Every player event goes through playerCallBack into
 * PostRollHandler on a pooled background thread, where completion, prepared and error events move
 * playIndex and the AdState and are reported to VideoAdBaseCallback. The state field is the shared
 * state machine. prepareAd sets CGIING; onReceiveAdSelector or onReceiveAd move it on; play or the
 * preload path set PREPARING; the prepared event sets PREPARED; stopAd sets PLAYING; release sets
 * DONE. Surface loss (skipAd) saves the position and drops the player, and refresh later reopens
 * there or sends the request again. The expected order is setCallback and prepareAd, then play,
 * then stopAd once onAdPrepared has fired.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.AdView.SkipCause;
import com.tencent.ads.view.ErrorCode;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ExecutorUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKPlayerBase;
import com.tencent.qqlive.multimedia.tvkplayer.player.TVKPlayerBaseFactory;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVKVideoPostRollAdImpl implements AdListener, VideoAdBase {
    /**
     * Receives every outcome (prepared, completed, error, skip). Each use is null-checked because
     * resumeAd clears it.
     */
    private VideoAdBase.VideoAdBaseCallback callback;
    private Context context;
    /**
     * Ad SDK view that sends the request, takes the informAd* reports and hosts landing pages.
     * This object is its AdListener, so the ad results arrive through the on* callbacks below.
     */
    private AdView adView;
    /**
     * Borrowed from HandlerThreadPool. release and resumeAd hand it back together with handler.
     */
    private HandlerThread handlerThread = null;
    /**
     * Runs all player events. It is null after release, and prepareAd then returns without
     * requesting.
     */
    private PostRollHandler handler;
    private AdState state;
    /**
     * In single-play mode, the index into adItems of the clip being played. pauseAd and
     * resumePlayback also read playIndex >= 1 to mean that a later clip is being opened.
     */
    private int playIndex;
    /**
     * Per-clip URLs and durations, set only on the non-joint path of dealReceivedAdItems.
     */
    private List<AdItem2> adItems;
    private ITVKPlayerBase mediaPlayer;
    private TVKPlayerVideoInfo videoInfo;
    private TVKPlayerVideoView videoView;
    /**
     * Captured by skipAd while PLAYING, and used by refresh as the start position when the player
     * is reopened.
     */
    private long lastPlayPosition;
    /**
     * True while the player is reopened after the surface comes back. It makes the PREPARED
     * handler report onAdPrepared again even when playIndex > 0, and isShowing returns it.
     */
    private boolean isRestarting = false;
    /**
     * Set by stopAd when playback first starts and cleared by release. isFinished returns its
     * negation.
     */
    private boolean isAdStarted = false;
    /**
     * Set when pauseAd arrives while a later single-play clip is still opening. The PREPARED
     * handler then leaves the clip unstarted until resumePlayback clears the flag.
     */
    private boolean isPauseRequested;
    /**
     * Set only when the request fails with code 101 or 200. finish reports USER_RETURN only in
     * that case.
     */
    private boolean isReturnable;
    /**
     * Set when the response holds exactly one streaming item. This turns off joint play.
     */
    private boolean isStreamingAd;
    /**
     * Set when the player is prepared but the surface isn't ready yet. refresh then posts message
     * 101 so that onAdPrepared is reported later.
     */
    private boolean needOpenOnCreated = false;
    /**
     * Set by skipAd and cleared by refresh or prepareAd. While true, the doPlay methods refuse to
     * open and reportPlayPosition returns 0.
     */
    private boolean isSurfaceDestroyed = false;
    /**
     * Set when the surface goes away during the ad request, so refresh sends the request again
     * instead of reopening a player.
     */
    private boolean isSurfaceDestroyedWhileRequesting = false;
    /**
     * Joint-play clip description from AdItemUtils.buildClipXml, opened as a single URL.
     */
    private String adUrl;
    /**
     * Entries returned by the download proxy. release stops each one by its numeric data id.
     */
    private ArrayList<AdItemUtils.AdPlayUrl> downloadedItems;
    /**
     * Static, so one value is shared by all instances. dealReceivedAdItems only ever sets it to
     * false.
     */
    private static boolean isJointPlay = true;
    /**
     * Kept so that createPlayer can apply mute to each new player instance.
     */
    private boolean isMuted;
    /**
     * Kept so that createPlayer can apply the gain to each new player. At 1.0 nothing is pushed.
     */
    private float volumeRatio = 1.0f;
    /**
     * Pause requested by the ad SDK (onPauseApplied). While set, stopAd, resumePlayback and
     * onLandingViewClosed do not start the player.
     */
    private boolean isRequestPause = false;
    /**
     * Sum of item durations, computed in dealReceivedAdItems and handed to onAdReceived and
     * onAdPrepared.
     */
    private int adDuration = 0;
    /**
     * Kept together with userInfo so that refresh can call prepareAd again with the same
     * arguments.
     */
    private String definition;
    private TVKUserInfo userInfo;

    /**
     * Gets a pooled handler thread and builds the AdView. videoViewBase must be a
     * TVKPlayerVideoView or null, otherwise the cast throws. If the thread cannot be obtained,
     * release marks the object DONE and returns before adView is created, and prepareAd later does
     * nothing because handler is null.
     */
    public TVKVideoPostRollAdImpl(Context context, ITVKVideoViewBase videoViewBase) {
        this.context = context.getApplicationContext();
        this.videoView = (TVKPlayerVideoView) videoViewBase;
        this.state = AdState.AD_STATE_NONE;
        try {
            handlerThread = HandlerThreadPool.getInstance().obtain("TVK_VPostAd");
            this.handler = new PostRollHandler(handlerThread.getLooper());
        } catch (Throwable e) {
            release();
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "thread start failed ");
            return;
        }

        // The AdView prefers the context of the host view. It falls back to the common application
        // context when there is no view or no view context.
        Context viewContext = (videoView != null ? MapUtils.getViewContext(videoView) : null);

        if (viewContext == null) {
            viewContext = TVKCommParams.getApplicationContext();
        }
        adView = new AdView(viewContext);
        adView.setAdListener(this);
        playIndex = 0;
    }


    /**
     * Releases resources and marks the ad DONE without telling the callback, so callers report the
     * outcome themselves afterwards. It does not stop mediaPlayer or close adView; callers do that
     * first. Running it again is harmless, because each step either null-checks or just resets a
     * field. It also drops videoView, so a later createPlayer renders into no view.
     */
    private void release() {
        if (downloadedItems != null) {
            for (AdItemUtils.AdPlayUrl downloadedItem : downloadedItems) {
                if (null != TVKFactoryManager.getPlayManager()) {
                    // The data id is parsed as an int, with 0 used when it is not numeric.
                    TVKFactoryManager.getPlayManager().stopPlay(MapUtils.parseInt(downloadedItem.getDataId(), 0));
                }
            }
        }

        if (null != TVKFactoryManager.getPlayManager()) {
            TVKFactoryManager.getPlayManager().setAdvDownloadListener(null);
        }

        state = AdState.AD_STATE_DONE;
        isAdStarted = false;
        isPauseRequested = false;
        playIndex = 0;
        isStreamingAd = false;
        try {
            if (handlerThread != null) {
                // The pool gets the thread back together with its handler. Failures are swallowed
                // so that the state reset above always stands.
                HandlerThreadPool.getInstance().recycle(handlerThread, handler);
                handlerThread = null;
            }
            if (handler != null) {
                handler = null;
            }
        } catch (Throwable e) {

        }
        videoView = null;
    }

    /**
     * Returns 1 for the system player and 2 for the self-developed one, matching the branches in
     * createPlayer. Example: postroll_ad_player "self" with the self player available gives 2.
     * "SYSTEM" (the check ignores case) or an unavailable self player gives 1.
     */
    private int selectPlayerType() {
        int result = 1;
        if (!TVKMediaPlayerConfig.AdConfigHolder.adConfig.postroll_ad_player.equalsIgnoreCase("system")) {
            if (TVKPlayerStrategy.isSelfPlayerAvailable(context)) {
                result = 2;
            } else {
                result = 1;
            }
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Builds a fresh player and configures it. Callers stop any old instance first. It needs
     * videoInfo from prepareAd, because getCid on a null videoInfo throws, and the doPlay methods
     * and refresh catch that as a play failure.
     */
    private void createPlayer() {

        if (null != videoView) {
            videoView.setPostProcessingModel(0);
        }
        int playerType = selectPlayerType();
        if (1 == playerType) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "createPlayer, create system player");
            mediaPlayer = TVKPlayerBaseFactory.CreateSystemMediaPlayer(context, videoView);
            // The system player is forced to software decoding unless ad hardware acceleration is
            // enabled in config.
            if (!TVKMediaPlayerConfig.PlayerConfig.is_ad_use_ha.getValue()) {
                mediaPlayer.forcedToSoftwareDecoder();
            }
        } else {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "createPlayer, create self player");
            mediaPlayer = TVKPlayerBaseFactory.CreateSelfDevelopedMediaPlayer(context);
        }

        // Must be set before openPlayerByURL, otherwise the prepared and completion events never
        // reach handler.
        mediaPlayer.setPlayerCallBack(playerCallBack);

        if (!TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue()) {
            mediaPlayer.forcedToSoftwareDecoder();
        }

        TVKMediaPlayerConfig.AdConfig adConfig = ConfigUpdater
                .getAdConfig(videoInfo.getCid());

        mediaPlayer.setExtraParameters(14,
                TVKMediaPlayerConfig.PlayerConfig.buffer_pool_ad.getValue());
        // The configured timeout is scaled by 1000 and by 1000 * 1000 for the two parameters. A
        // max_adplay_timeout of 10 gives 10000 and 10000000.
        int timeouts = adConfig.max_adplay_timeout;
        mediaPlayer.setExtraParameters(45, timeouts * 1000,
                adConfig.max_adretry_times, 0);
        mediaPlayer.setExtraParameters(44, 0, timeouts * 1000 * 1000, 0);

        mediaPlayer.setExtraParameters(3, 99);

        // 缓冲区设置
        mediaPlayer.setExtraParameters(1, 0,
                TVKMediaPlayerConfig.PlayerConfig.min_buffering_time
                        .getValue() * 1000, 0);
        mediaPlayer.setExtraParameters(2, 0,
                TVKMediaPlayerConfig.PlayerConfig.max_buffering_time
                        .getValue() * 1000, 0);
        //设置广告播放相关的url重试策略次数
        mediaPlayer.setExtraParameters(6,TVKMediaPlayerConfig.PlayerConfig.ad_primary_url_retry_times.getValue());
        mediaPlayer.setExtraParameters(7,TVKMediaPlayerConfig.PlayerConfig.ad_bak_url_retry_times.getValue());
        mediaPlayer.setExtraParameters(8,TVKMediaPlayerConfig.PlayerConfig.ad_max_retry_times_once.getValue());

        // set least buffer size for seeking
        if (TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking
                .getValue() > 0) {
            mediaPlayer
                    .setExtraParameters(
                            21,
                            TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking
                                    .getValue());
        }
        // 设置hls流直播保活
        if (TVKMediaPlayerConfig.PlayerConfig.hls_keep_alive.getValue()) {
            mediaPlayer.setExtraParameters(31, 1);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.is_calculate_sample_diff.getValue()) {
            mediaPlayer.setExtraParameters(40, 1);         //打开音画不同步纠正
        }

        // Mute and volume set before this player existed are applied again here, because each
        // doPlay or refresh builds a new instance.
        if (isMuted) {
            mediaPlayer.setOutputMute(isMuted);
        }
        if (volumeRatio != 1f) {
            mediaPlayer.setAudioGainRatio(volumeRatio);
        }
    }

    /**
     * Forwards each player event as a Message with the same what, arg1, arg2 and obj. All event
     * handling therefore runs in order on the handler thread, away from the player's own threads.
     */
    private ITVKPlayerBase.IPlayerBaseCallBack playerCallBack = new ITVKPlayerBase.IPlayerBaseCallBack() {

        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            ExecutorUtils.sendMessage(handler, what, arg1, arg2, obj);
        }

    };

    /**
     * Handles the non-PREPARED case of stopAd. The first branch starts a later single-play clip
     * that was held back by pauseAd (PREPARING, surface alive, playIndex >= 1). The second branch
     * restarts a paused PLAYING ad, unless a landing page is open or the ad SDK asked for a pause.
     * A start failure is reported as error 112112 with the played time read before release.
     */
    private void resumePlayback() {
        if (state == AdState.AD_STATE_PREPARING && !isSurfaceDestroyed &&
                playIndex >= 1)
        {
            isPauseRequested = false;
            try {
                mediaPlayer.updateRenderSurface(videoView);
                mediaPlayer.start();
                state = AdState.AD_STATE_PLAYING;
            } catch (Exception e) {
                TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad start exception");
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                int playedTime = 0;
                if (adView != null) {
                    playedTime = adView.getAdPlayedDuration();
                    adView.informAdSkipped(SkipCause.PLAY_FAILED);

                }
                release();
                if (callback != null) {
                    callback.onAdPlayError(112112,
                            playedTime);
                }
            }
        } else if (state == AdState.AD_STATE_PLAYING && mediaPlayer != null) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "resumeAd, mIsRequestPause: " + isRequestPause);
            if (adView != null && !adView.hasLandingView())
            {
                try {
                    if (!isRequestPause) {
                        mediaPlayer.updateRenderSurface(videoView);
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                }

            } else {
                TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "resumeAd, have midPage, return");
            }
        } else {
            TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "resumeAd, state error or mediaPlayer is null");
        }
    }

    /**
     * When true, dealReceivedAdItems opens the player at once. When false, play must be called to
     * open it.
     */
    private boolean isPreloadEnabled() {
        return TVKMediaPlayerConfig.PlayerConfig.is_allow_preload_postrollad
                .getValue();
    }

    /**
     * Opens the joint clip described by adUrl from position 0. It does nothing after DONE or while
     * the surface is gone, so no player is created without a surface.
     */
    private void doPlayForJointPlay() {
        if (state == AdState.AD_STATE_DONE) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "doPlayForJointPlay, is closed");
            return;
        }

        if (isSurfaceDestroyed) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "doPlayForJointPlay, surface destroy, don't play");
            return;
        }
        try {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad doPlay");
            state = AdState.AD_STATE_PREPARING;
            // An empty adUrl is thrown so that it takes the same failure path as an open error:
            // skip report, release, then onAdPlayError(112112).
            if (TextUtils.isEmpty(adUrl)) {
                throw new Exception("url is NULL");
            }
            // The old player is stopped in its own try, because mediaPlayer is null on the first
            // play and that NullPointerException must not abort the open.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            createPlayer();
            mediaPlayer.openPlayerByURL(adUrl, null, 0, 0);
        } catch (Exception e) {
            TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "doPlayForJointPlay, exception happed " + e.toString());
            int playedTime = 0;
            if (adView != null) {
                playedTime = adView.getAdPlayedDuration();
                adView.informAdSkipped(SkipCause.PLAY_FAILED);

            }
            release();
            if (callback != null) {
                callback.onAdPlayError(112112,
                        playedTime);
            }
        }
    }

    /**
     * Opens the clip at playIndex from position 0. An index past the end, or a null list, is
     * treated as a play failure rather than a completion. Example: with 2 items, playIndex 2 fails
     * the check playIndex > size - 1.
     */
    private void doPlayForSinglePlay() {
        if (state == AdState.AD_STATE_DONE) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "doPlayForSinglePlay, is closed");
            return;
        }

        if (isSurfaceDestroyed) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "doPlayForSinglePlay, surface destroy, don't play");
            return;
        }

        if (adItems == null || playIndex > adItems.size() - 1) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "doPlayForSinglePlay, index error, cur:" + playIndex);
            int playedTime = 0;
            if (adView != null) {
                playedTime = adView.getAdPlayedDuration();
                adView.informAdSkipped(SkipCause.PLAY_FAILED);

            }
            release();
            if (callback != null) {
                callback.onAdPlayError(112112,
                        playedTime);
            }
            return;
        }

        try {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "doPlayForSinglePlay,Ad doPlay");
            state = AdState.AD_STATE_PREPARING;
            if (TextUtils.isEmpty(adItems.get(playIndex).getUrl())) {
                throw new Exception("url is NULL");
            }
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            createPlayer();
            mediaPlayer.openPlayerByURL(adItems.get(playIndex).getUrl(), null, 0, 0);
        } catch (Exception e) {
            TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "doPlayForSinglePlay, exception happed " + e.toString());
            int playedTime = 0;
            if (adView != null) {
                playedTime = adView.getAdPlayedDuration();
                adView.informAdSkipped(SkipCause.PLAY_FAILED);

            }
            release();
            if (callback != null) {
                callback.onAdPlayError(112112,
                        playedTime);
            }
        }
    }

    /**
     * Lint is suppressed because the inner class holds the outer instance. Messages run on the
     * pooled thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private class PostRollHandler extends Handler {

        public PostRollHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int playedTime = 0;
            switch (msg.what) {
                // Seek completion is only logged.
                case 1:
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_SEEK_COMPLETED arrives: " + msg.what);
                    break;
                case 0:                    //onCompletion
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_COMPLETE arrives: " + msg.what);
                    // In joint play one completion means every clip has finished, so the ad is
                    // finished and completed right away.
                    if (isJointPlay) {
                        try {
                            if (adView != null) {
                                playedTime = adView.getAdPlayedDuration();
                                adView.informAdFinished();

                            }
                        } catch (Exception e) {

                        }
                        release();
                        if (callback != null) {
                            callback.onAdCompleted(playedTime);
                        }

                    } else {
                        // Single play moves to the next clip. Example: with 3 items, the third
                        // completion raises playIndex to 3, which equals size, so the ad finishes.
                        // Otherwise the next clip opens through doPlayForSinglePlay.
                        playIndex++;
                        if (playIndex == adItems.size()) {
                            if (adView != null) {
                                playedTime = adView.getAdPlayedDuration();
                                adView.informAdFinished();

                            }
                            release();
                            if (callback != null) {
                                callback.onAdCompleted(playedTime);
                            }

                        } else {
                            doPlayForSinglePlay();
                        }
                    }
                    break;

                case 3:                    //video size changed
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);
                    break;
                case 4:
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
                    break;
                // Posted by refresh once the surface exists after a deferred prepare, to send the
                // onAdPrepared that the PREPARED event held back.
                case 101:
                    if (callback != null) {
                        isRestarting = false;
                        callback.onAdPrepared(adDuration);
                    }
                    break;
                case 26:
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_INFO_NOMORE_DATA arrive");
                    break;

                case 2:                    //PREPARED

                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_PREPARED arrives: " + msg.what);
                    // Both return statements in this case leave handleMessage entirely, not just
                    // the switch.
                    if (adView == null) {
                        TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_PREPARED  adView is NULL");
                        return;
                    }

                    try {
                        // Joint play reports prepared and waits in PREPARED for stopAd to start
                        // it. If the surface isn't ready yet, needOpenOnCreated defers the report
                        // to refresh.
                        if (isJointPlay) {
                            adView.informAdPrepared();
                            state = AdState.AD_STATE_PREPARED;
                            if (null != callback) {
                                if (videoView == null || videoView.isSurfaceReady()) {
                                    isRestarting = false;
                                    callback.onAdPrepared(adDuration);
                                } else {
                                    TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_PREPARED, surface not ready: ");
                                    needOpenOnCreated = true;
                                }
                            }

                        } else {
                            // The first clip, or a reopen after surface loss, follows the same
                            // prepared-and-wait path as joint play. Later clips start at once
                            // below, so the ad plays on without another stopAd.
                            if (playIndex == 0 || isRestarting) {
                                adView.informAdPrepared();
                                state = AdState.AD_STATE_PREPARED;
                                if (null != callback) {
                                    if (videoView == null || videoView.isSurfaceReady()) {
                                        isRestarting = false;
                                        callback.onAdPrepared(adDuration);
                                    } else {
                                        TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad PLAYER_PREPARED, surface not ready: ");
                                        needOpenOnCreated = true;
                                    }
                                }
                                return;
                            }

                            // If pauseAd came in while this clip was opening, the state stays
                            // PREPARING so that resumePlayback's first branch can start it later.
                            if (null == mediaPlayer || isPauseRequested) {
                                return;
                            }

                            try {
                                mediaPlayer.updateRenderSurface(videoView);
                                mediaPlayer.start();
                                state = AdState.AD_STATE_PLAYING;

                            } catch (Exception e) {
                                TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad start exception!");
                                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                                if (adView != null) {
                                    playedTime = adView.getAdPlayedDuration();
                                    adView.informAdSkipped(SkipCause.PLAY_FAILED);

                                }
                                release();
                                if (callback != null) {
                                    callback.onAdPlayError(112112,
                                            playedTime);
                                }
                            }


                        }
                    } catch (Exception e) {
                        TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                    }


                    break;
                case 20:
                case 22:
                case 23:
                case 21:
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad Info arrives: " + msg.what);
                    break;

                // Every listed error code ends the ad. The callback gets the player's last error
                // number, not msg.what.
                case 112100:
                case 112101:
                case 112105:
                case 112106:
                case 112107:
                case 112111:
                case 112112:
                case 112113:
                case 112141:
                case 112142:
                case 113000:
                case 113001:
                case 113002:
                case 113003:
                case 113004:
                case 113005:
                case 113006:
                case 113007:
                case 113008:
                case 113009:
                case 113010:
                case 113011:
                case 113012:
                case 113013:
                case 113014:
                case 113016:
                    TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad Err arrives: " + msg.what);
                    try {

                        // Without adView there is no played duration or skip report. release runs,
                        // and the error goes out with playedTime 0.
                        if (adView == null) {
                            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad Err arrives: " + msg.what
                                    + ", adView is null");
                            release();
                            if (callback != null) {
                                int errorCode = 0;
                                if (mediaPlayer != null) {
                                    errorCode = mediaPlayer.getLastErrNO();
                                } else {
                                    errorCode = 0;
                                }
                                callback.onAdPlayError(errorCode, playedTime);
                            }
                            return;
                        }

                        // The played duration is read before release, which resets the ad state.
                        playedTime = adView.getAdPlayedDuration();
                        // These six codes are reported to the ad SDK as PLAY_STUCK. Every other
                        // listed code is reported as PLAY_FAILED.
                        if (112142 == msg.what
                                || 112141 == msg.what
                                || 113011 == msg.what
                                || 113010 == msg.what
                                || 113009 == msg.what
                                || 113016 == msg.what) {
                            adView.informAdSkipped(SkipCause.PLAY_STUCK);

                        } else {
                            adView.informAdSkipped(SkipCause.PLAY_FAILED);
                        }
                        release();
                        if (callback != null) {
                            int errorCode = 0;
                            // mediaPlayer is still set after release, because release never clears
                            // it, so the last error number can still be read.
                            if (mediaPlayer != null) {
                                errorCode = mediaPlayer.getLastErrNO();
                            } else {
                                errorCode = 0;
                            }
                            callback.onAdPlayError(errorCode, playedTime);
                        }
                    } catch (Exception e) {
                        TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                    }
                    break;

                default:
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad other msg arrives: " + msg.what);
                    break;
            }
        }
    }

    @Override
    public int getDevice() {
        // Delegates to the ad SDK's shared AdStore.
        return com.tencent.ads.service.AdStore.getInstance().getDevice();
    }

    /**
     * Closes an open landing page and restarts the player. Unlike onLandingViewClosed, it does not
     * check isRequestPause.
     */
    @Override
    public void onBack() {
        if (adView == null) {
            TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad RemoveAdMidPage adview is null");
            return;
        }
        if (adView.hasLandingView()) {
            adView.closeLandingView();

            try {
                if (mediaPlayer != null) {
                    mediaPlayer.updateRenderSurface(videoView);
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
        }
    }

    @Override
    public boolean isShowing() {
        // True while reopening after surface loss, or while the surface is gone.
        return (isRestarting || isSurfaceDestroyed);
    }

    @Override
    public Object onCustomCommand(String key, Object params) {
        // Passes the command through to the host, and returns null when there is no callback.
        if (callback != null) {
            return callback.onCustomCommand(key, params);
        }
        return null;
    }

    @Override
    public void onFailed(ErrorCode error) {
        if (error == null) {
            return;
        }
        TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onFailed, errcode: " + error.getCode() + " msg: " + error.getMsg());


        // Only codes 101 and 200 make a later finish report USER_RETURN to the ad SDK.
        if (error.getCode() == 101 || error.getCode() == 200) {
            isReturnable = true;
        }

        // release comes before the notification, so the host sees a DONE ad. Exceptions thrown
        // from the callback are logged.
        release();
        try {
            if (callback != null) {
                callback.onAdRequestFailed(error.getCode());
            }
        } catch (Exception e) {
            TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
        }
    }

    @Override
    public void onForceSkipAd(boolean byUser) {
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onForceSkipAd: skipAll: " + byUser);
        if (byUser) {
            int playedTime = 0;
            try {
                // If mediaPlayer is already null, the NullPointerException is logged and the skip
                // still goes on below.
                mediaPlayer.stop();
                mediaPlayer = null;
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }

            try {
                if (adView != null) {
                    adView.close();
                    adView.informAdSkipped(SkipCause.FORCE_SKIP);
                }
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
            release();
            if (callback != null) {
                callback.onAdCompleted(playedTime);

            }
            return;
        }

        if (isJointPlay) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.seekToNextClip();
                } catch (Exception e) {
                    TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                }
            }
        } else {
            int playedTime = 0;
            playIndex++;
            if (playIndex == adItems.size()) {
                if (adView != null) {
                    playedTime = adView.getAdPlayedDuration();
                    adView.informAdFinished();

                }
                release();
                if (callback != null) {
                    callback.onAdCompleted(playedTime);
                }
            } else {
                doPlayForSinglePlay();
            }
        }
    }

    @Override
    public void onFullScreenClicked() {
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onFullScreenClicked");

        if (callback != null) {
            callback.onFullScreenClicked();
        }

    }

    /**
     * Restarts playback when the landing page closes, unless the ad SDK asked for a pause, and
     * then tells the host.
     */
    @Override
    public void onLandingViewClosed() {
        if (mediaPlayer == null) {
            TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onLandingViewClosed, mediaPlayer is null");
            return;
        }
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onLandingViewClosed, mIsRequestPause: " + isRequestPause);
        try {
            if (!isRequestPause) {
                mediaPlayer.updateRenderSurface(videoView);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
        }
        if (callback != null) {
            callback.onLandingViewClosed();
        }

    }

    @Override
    public void onLandingViewPresented() {

    }

    /**
     * The host is told first. The player is then paused for as long as the landing page covers the
     * ad.
     */
    @Override
    public void onLandingViewWillPresent() {
        if (callback != null) {
            callback.onLandingViewWillPresent();
        }
        if (mediaPlayer == null) {
            TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onLandingViewWillPresent, mediaPlayer is null");
            return;
        }
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onLandingViewWillPresent,");
        try {
            mediaPlayer.pause();

        } catch (Exception e) {
            TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
        }

    }

    @Override
    public void onPauseApplied() {
        TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onPauseAdApplied ");
        isRequestPause = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
        }
    }

    @Override
    public void onReceiveAd(AdVideoItem[] adItemArray, int playMode) {
        // Synchronized with onReceiveAdSelector and dismiss, so a response that arrives during
        // dismiss is seen either before or after DONE.
        synchronized (this) {
            try {
                // A response that comes after dismiss or reset (DONE), or before any request
                // (NONE), is dropped.
                if (adView == null || state == AdState.AD_STATE_DONE || state == AdState.AD_STATE_NONE) {
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onReceiveAd state error, state: " + state);
                    return;
                }
                TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onReceiveAd, type: " + playMode + ", itmes: " + (adItemArray == null ? 0 : adItemArray.length) + ", isWarner: " + adView.isWarnerVideo());
                // Coming from the selector phase, onReceiveAdSelector has already reported
                // onAdReceived, so it is not reported twice.
                if (callback != null && state != AdState.AD_STATE_ADSELECTING) {
                    callback.onAdReceived(adDuration);
                }

                state = AdState.AD_STATE_RECEIVED_ADURL;
                dealReceivedAdItems(adItemArray);
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
        }
    }

    @Override
    public void onReceiveAdSelector(int playMode) {
        synchronized (this) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onReceiveAdSelector, state: " + state);
            if (callback != null) {
                // 请求广告成功之后，将广告时长提供给用户
                callback.onAdReceived(adDuration);
            }
            state = AdState.AD_STATE_ADSELECT_RECEIVED;
            return;
        }
    }

    @Override
    public void onResumeApplied() {
        TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onResumeAdApplied ");
        isRequestPause = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.updateRenderSurface(videoView);
                mediaPlayer.start();
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
        }
    }

    @Override
    public void onReturnClicked() {
        // In landscape the button only leaves full screen. Otherwise the host receives the return
        // together with the played duration.
        if (null != context
                && Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
            if (callback != null) {
                callback.onExitFullScreen();
            }

        } else {
            int playedTime = 0;
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onReturnClicked, return");

            // The finally block makes sure the host is notified even if adView is null and the
            // read throws.
            try {
                playedTime = adView.getAdPlayedDuration();
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            } finally {
                if (callback != null) {
                    callback.onReturnClicked(playedTime);
                }
            }

        }
    }

    @Override
    public void onSeekAd(int seekTime) {


    }

    @Override
    public void onSkipAdClicked() {
        boolean isWarnerVideo = false;
        int currentPos = 0;
        int videoDuration = 0;
        int minvideosize_skip = 0;
        TVKMediaPlayerConfig.AdConfig adConfig = null;
        if (videoInfo != null) {
            adConfig = ConfigUpdater.getAdConfig(videoInfo.getCid());
        }
        // Without videoInfo (prepareAd not called) there is no config, and the click is ignored.
        if (adConfig == null) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onSkipAdClicked, config is null ");
            return;
        }
        minvideosize_skip = adConfig.min_videosize_for_can_skip_video;
        if (adView == null) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onSkipAdClicked adview is null");
            return;
        }

        try {
            videoDuration = adView.getVideoDuration();
            isWarnerVideo = adView.isWarnerVideo();
            currentPos = adView.getAdPlayedDuration();

        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onSkipAdClicked adview is null , exception throw");

        }

        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onSkipAdClicked, videoDuration: " + videoDuration
                + " isWarnerVideo: " + isWarnerVideo
                + "minvideosize_skip: " + minvideosize_skip);

        if (videoDuration >= minvideosize_skip) {
            if (callback != null) {
                callback.onSkipAdClicked(currentPos, false, isWarnerVideo);
            }

        } else {
            if (isWarnerVideo && adConfig.isSpecielDealForSkipWarner
                    ) {
                if (callback != null) {
                    callback.onSkipAdClicked(currentPos, false,
                            isWarnerVideo);
                }
            } else {
                if (adView != null) {
                    adView.informAdSkipped(SkipCause.USER_SKIP);

                }
                try {
                    // The finally block runs release and the callback even when mediaPlayer is
                    // null and stop throws.
                    mediaPlayer.stop();
                    mediaPlayer = null;
                } catch (Exception e) {
                    TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                } finally {
                    release();
                    if (callback != null) {
                        callback.onSkipAdClicked(currentPos, true,
                                isWarnerVideo);
                    }
                }

            }

        }
    }

    @Override
    public void onVolumnChange(float volume) {
        setSpeed(volume);

    }

    @Override
    public void onWarnerTipClick() {
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onWarnerTipClick ");
        if (callback != null) {
            callback.onWarnerTipClick();
        }
    }

    @Override
    public boolean isFinished() {
        // True before stopAd first starts playback, and again after any release.
        return (!isAdStarted);
    }

    @Override
    public boolean isSkippable() {
        // Returns the player's pausing state; false when there is no player.
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPausing();
    }

    @Override
    public boolean isLive() {
        // The selector phase counts as true. In the other active states the result comes from the
        // player, and exceptions give false.
        boolean result = false;
        try {
            if (state == AdState.AD_STATE_ADSELECTING) {
                return true;
            }
            if (mediaPlayer != null && state != AdState.AD_STATE_DONE && state != AdState.AD_STATE_NONE) {
                result = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public int reportPlayPosition() {
        int pos = 0;
        if (state == AdState.AD_STATE_DONE || isSurfaceDestroyed) {
            return 0;
        }

        if (isJointPlay) {
            if (mediaPlayer == null) {
                return 0;
            }
            pos = (int) mediaPlayer.getCurrentPositionMs();
        } else {
            int playedLength = 0;
            for (int i = 0; i < playIndex; i++) {
                playedLength += adItems.get(i).getDuration();
            }

            pos = playedLength;
            if (mediaPlayer != null && state == AdState.AD_STATE_PLAYING) {
                pos += (int) mediaPlayer.getCurrentPositionMs();
            }

        }
        return pos;
    }

    @Override
    public void finish() {
        if (adView != null && isReturnable) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onClickReturn");
            // Only sent after a request failure with code 101 or 200 (see onFailed).
            adView.informAdSkipped(SkipCause.USER_RETURN);

        }
    }

    @Override
    public long getDuration() {
        return adDuration;
    }

    @Override
    public boolean hasAd() {
        // Only the single-play path fills adItems. The joint path sets adUrl instead.
        return adItems != null && !adItems.isEmpty();
    }

    @Override
    public void startPostAd() {
        play();
    }

    @Override
    public void updateSurface(Object surface) {
    }

    /**
     * Surface recreation is handled entirely by refresh.
     */
    @Override
    public void onSurfaceCreated() {
        refresh();
    }

    /**
     * Surface loss is handled by skipAd, which saves the position and drops the player.
     */
    @Override
    public void onSurfaceDestroyed() {
        skipAd();
    }

    @Override
    public int captureImageInTime(int width, int height) {
        // Delegates to resolveIndex, which throws when no ad is playing.
        return resolveIndex(width, height);
    }

    @Override
    public long getPosition() {
        long pos = 0;
        if (isJointPlay) {
            pos = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPositionMs();
        } else {

            for (int i = 0; i < playIndex; i++) {
                pos += adItems.get(i).getDuration();
            }

            if (mediaPlayer != null) {
                pos += (int) mediaPlayer.getCurrentPositionMs();
            }

        }
        return pos;
    }

    @Override
    public void play() {
        TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "preparedAd, state: " + state);
        if (AdState.AD_STATE_ADSELECT_RECEIVED == state) {

            if (adView != null) {
                state = AdState.AD_STATE_ADSELECTING;
                if (null != videoView) {

                    adView.attachTo(videoView);
                } else {
                    TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onReceiveAdSelector, Dispview is error");
                }
            }
            return;
        }

        if (!isPreloadEnabled()) {
            if (AdState.AD_STATE_RECEIVED_ADURL != state) {
                TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "startAd, state is error!");
                return;
            }
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "preparedAd ");
            state = AdState.AD_STATE_PREPARING;
            if (isJointPlay) {
                doPlayForJointPlay();
            } else {
                doPlayForSinglePlay();
            }
        }
    }

    @Override
    public void stopAd() {
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "startAd, mIsRequestPause: " + isRequestPause);

        if (state == AdState.AD_STATE_PREPARED) {
            if (adView == null || mediaPlayer == null) {
                TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "startAd, mAdView or mMediaPlayer is null");
                return;
            }

            if (adView.hasLandingView()) {
                TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "startAd, have midPage, return");
                return;
            }

            state = AdState.AD_STATE_PLAYING;
            isAdStarted = true;

            if (adView != null) {
                if (videoView != null) {
                    // attachTo must run on the main thread
                    if (Looper.myLooper() != Looper.getMainLooper())
                    {
                        // Off the main thread the attach is posted, so the player start below can
                        // run before adView is attached.
                        ExecutorUtils.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adView.attachTo(videoView);
                                } catch (Exception e) {

                                }
                            }
                        });
                    } else {
                        adView.attachTo(videoView);
                    }
                } else {
                    TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Dispview is error");
                }
            }

            if (mediaPlayer != null) {
                try {
                    if (!isRequestPause) {
                        mediaPlayer.updateRenderSurface(videoView);
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                }
            }

        } else {
            resumePlayback();
        }
    }

    @Override
    public void pauseAd() {
        if (state == AdState.AD_STATE_PREPARING && !isSurfaceDestroyed && playIndex >= 1) {
            isPauseRequested = true;
        } else if (state == AdState.AD_STATE_PLAYING && mediaPlayer != null) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "pauseAd");
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
        } else {
            TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "pauseAd, state error or mediaPlayer is null");
        }
    }

    @Override
    public void resumeAd() {

        if (adView != null) {
            adView.setAdListener(null);
            adView = null;

        }
        adDuration = 0;
        callback = null;
        try {
            if (handlerThread != null) {
                HandlerThreadPool.getInstance().recycle(handlerThread, handler);
                handlerThread = null;
            }
            if (handler != null) {
                handler = null;
            }
        } catch (Throwable e) {

        }
        context = null;
    }

    @Override
    public void skipAd() {
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "CloseAdVideoBySurfaceDestroy");
        isSurfaceDestroyed = true;
        if (state == AdState.AD_STATE_CGIING) {
            isSurfaceDestroyedWhileRequesting = true;
        } else if (state == AdState.AD_STATE_ADSELECTING) {
            if (adView != null) {
                adView.informAppStatus(1);
            }
        } else if (state != AdState.AD_STATE_ADSELECT_RECEIVED) {
            try {
                if (state == AdState.AD_STATE_PLAYING) {
                    lastPlayPosition = mediaPlayer
                            .getCurrentPositionMs();
                }
                TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "CloseAdVideoBySurfaceDestroy， " +
                        "mLastPlayPosition: "
                        + lastPlayPosition);
                if (mediaPlayer == null) {
                    return;
                }
                // isSurfaceDestroyed is already true here, so pauseAd's PREPARING branch is
                // skipped and it only pauses a PLAYING player.
                pauseAd();
                mediaPlayer.stopAsync();
                mediaPlayer = null;
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
        }
    }

    @Override
    public void dismiss() {
        synchronized (this) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "CloseAd");
            if (state != AdState.AD_STATE_DONE && state != AdState.AD_STATE_NONE) {
                state = AdState.AD_STATE_DONE;
                if (adView != null) {
                    adView.informAdSkipped(SkipCause.USER_RETURN);

                }
                if (mediaPlayer == null) {
                    TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "CloseAd, mMediaPlayer is null");
                } else {
                    try {
                        mediaPlayer.pause();
                    } catch (Exception e) {

                    }
                    try {
                        mediaPlayer.stopAsync();
                        mediaPlayer = null;

                    } catch (Exception e) {
                        TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                    }
                }
            }
            release();
        }

    }

    @Override
    public void reset() {
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "cancelAd");

        if (state != AdState.AD_STATE_DONE && state != AdState.AD_STATE_NONE) {
            state = AdState.AD_STATE_DONE;
            if (adView != null) {
                adView.informAdSkipped(SkipCause.REQUEST_TIMEOUT);

            }

            if (mediaPlayer == null) {
                TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "CloseAd, mMediaPlayer is null");
            } else {
                try {
                    mediaPlayer.stop();
                    mediaPlayer = null;
                } catch (Exception e) {
                    TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                }
            }
        }
        release();
    }

    @Override
    public void clear() {
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "SkipAd ");

        if (state == AdState.AD_STATE_DONE || state == AdState.AD_STATE_NONE) {
            // 释放
            release();
            return;
        }

        if (adView != null) {
            adView.informAdSkipped(SkipCause.USER_SKIP);

        }

        if (mediaPlayer == null) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "SkipAd, mMediaPlayer is null");
        } else {
            try {
                mediaPlayer.stopAsync();
                mediaPlayer = null;
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
        }
        release();
    }

    @Override
    public void refresh() {

        int plaetdTime = 0;
        if (needOpenOnCreated) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
            needOpenOnCreated = false;
            ExecutorUtils.sendMessage(handler,
                    101, 0, 0, null);
        } else if (isSurfaceDestroyed) {
            isSurfaceDestroyed = false;
            if (isSurfaceDestroyedWhileRequesting) {
                TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "OnSurfaceCreate, ContinuePlay, need get url");
                // prepareAd clears isRestarting, so the flag is set only after that call returns.
                prepareAd(videoInfo, definition, userInfo);
                isRestarting = true;
                if (callback != null) {
                    callback.onAdRestart();
                }
            } else {
                AdState tempState = state;
                if (tempState == AdState.AD_STATE_ADSELECTING) {
                    if (adView != null) {
                        adView.informAppStatus(2);
                    }
                } else if (tempState != AdState.AD_STATE_ADSELECT_RECEIVED) {
                    TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "OnSurfaceCreate, ContinuePlay, need continue play,"
                            + " startPosition: " + lastPlayPosition);
                    // isRestarting lets the coming PREPARED event report onAdPrepared even when
                    // playIndex > 0, so the host calls stopAd again.
                    isRestarting = true;
                    state = AdState.AD_STATE_PREPARING;

                    if (callback != null) {
                        callback.onAdRestart();
                    }

                    try {
                        createPlayer();
                        if (isJointPlay) {
                            mediaPlayer.openPlayerByURL(adUrl, null, lastPlayPosition, 0);
                        } else {
                            // Single play reopens the clip at playIndex. lastPlayPosition was read
                            // within that clip, so it is not an offset over the whole ad.
                            mediaPlayer.openPlayerByURL(adItems.get(playIndex).getUrl(),
                                    null, lastPlayPosition, 0);
                        }
                    } catch (Exception e) {
                        TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
                        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "OnSurfaceCreate, ContinuePlay, exception happed "
                                + e.toString());

                        if (adView != null) {
                            plaetdTime = adView.getAdPlayedDuration();
                            adView.informAdSkipped(SkipCause.PLAY_FAILED);

                        }
                        release();
                        if (callback != null) {
                            callback.onAdPlayError(112112, plaetdTime);
                        }

                    }
                }
            }
        } else {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "OnSurfaceCreate, ContinuePlay, do nothing");
        }
    }

    @Override
    public boolean isPlaying() {
        if (adView == null) {
            TVKLog.warn("MediaPlayerMgr[VideoPostrollAdImpl.java]", "Ad IsAdMidPagePresent adview is null");
            return false;
        }
        return adView.hasLandingView();
    }

    @Override
    public boolean isPaused() {
        if (adView != null) {
            return adView.isWarnerVideo();
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return ((AdState.AD_STATE_ADSELECT_RECEIVED == state) || (AdState.AD_STATE_ADSELECTING == state) ||
                (AdState.AD_STATE_RECEIVED_ADURL == state) || (AdState.AD_STATE_PREPARING == state) || (AdState.AD_STATE_PREPARED == state));
    }

    @Override
    public void prepareAd(TVKPlayerVideoInfo playerVideoInfo, String definition,
                          TVKUserInfo userInfo) {
        this.videoInfo = playerVideoInfo;
        this.definition = definition;
        this.userInfo = userInfo;

        needOpenOnCreated = false;
        isSurfaceDestroyed = false;
        isSurfaceDestroyedWhileRequesting = false;
        isRestarting = false;

        // A released instance (handler null) keeps the stored arguments but sends nothing.
        if (handler == null) {
            return;
        }
        String vidStr = videoInfo.getVid();
        String cidSt = videoInfo.getCid();
        // A cid equal to the vid is sent as an empty string. Example: vid "abc" with cid "abc"
        // sends cid "". The config is still looked up with the original cid.
        if (vidStr != null && vidStr.equals(cidSt)) {
            cidSt = "";
        }
        TVKMediaPlayerConfig.AdConfig curConfig = ConfigUpdater.getAdConfig(videoInfo.getCid());


        // With post-roll ads turned off in config, no request is made and the state stays
        // unchanged.
        if (!curConfig.postroll_use_ad) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "load postroll Ad, config need not get, vid: " + vidStr + " cid: " + cidSt
                    + ", uin: " + this.userInfo.getUin()
                    + ", isVip: " + this.userInfo.isVip());
            return;
        }

        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "load postroll Ad, vid: " + vidStr + " cid: " + cidSt
                + ", uin: " + this.userInfo.getUin() + ", isVip: " + this.userInfo.isVip() + ", def: " + definition);
        state = AdState.AD_STATE_CGIING;

        AdItemUtils.applyAdConfig(videoInfo);
        AdRequest adRequest = new AdRequest(vidStr, cidSt, 3);
        adRequest.setUin(this.userInfo.getUin());

        // With an access token, the open id, token, consumer key and pf are joined as key=value
        // pairs separated by ';'. The result is put before any existing login cookie.
        if (!TextUtils.isEmpty(this.userInfo.getAccessToken())) {
            String accessToken = "openid=" + this.userInfo.getOpenId() + ";" + "access_token=" + this.userInfo.getAccessToken() + ";" + "oauth_consumer_key=" + this.userInfo.getOauthConsumeKey() + ";" + "pf=" + this.userInfo.getPf();

            String loginCookie = this.userInfo.getLoginCookie();
            if (!TextUtils.isEmpty(loginCookie)) {
                loginCookie = accessToken + ";" + loginCookie;
            } else {
                loginCookie = accessToken;
            }
            adRequest.setLoginCookie(loginCookie);
        } else {
            adRequest.setLoginCookie(this.userInfo.getLoginCookie());
        }
        adRequest.setFmt(definition);
        adRequest.setMid(AdItemUtils.getMid(context));
        adRequest.setSdtfrom(PlayerBaseInfo.getSdtfrom());


        String appPackageName = PlayerBaseInfo.getPlatform();
        adRequest.setPlatform(appPackageName);
        adRequest.setGuid(TVKCommParams.getStaGuid());

        Map<String, String> requestInfoMap = videoInfo.getAdRequestParamMap();
        // The extra parameters are merged only when the request id is non-empty, the params exist
        // and the device allows them. When videoInfo already has a map, putAll writes into that
        // same map.
        if (!TextUtils.isEmpty(TVKCommParams.extraAdRequestId)
                && null != TVKCommParams.extraAdRequestParams
                && DeviceInfoUtils.isExtraParamsEnabled(context)) {
            if (requestInfoMap == null) {
                requestInfoMap = new HashMap<>();
            }
            requestInfoMap.putAll(TVKCommParams.extraAdRequestParams);
        }
        adRequest.setRequestInfoMap(requestInfoMap);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());

        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());

        // postroll_use_ad is known to be true here, so this depends only on use_ad.
        boolean isUseAd = curConfig.postroll_use_ad && curConfig.use_ad;
        if (isUseAd)
        {
            adRequest.setPlayMode("NORMAL");
            // Play type 1 marks the request live. Types 3 and 4 mark it cached, with the recorded
            // duration taken from the proxy. Any other type is cached only when the proxy holds an
            // offline record for this vid and definition.
            if (1 == videoInfo.getPlayType()) {
                adRequest.setLive(1);
            } else if ((3 == videoInfo.getPlayType())
                    || (4 == videoInfo.getPlayType())) {
                adRequest.setCache(true);
                if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
                    if (TVKFactoryManager.getPlayManager() != null) {
                        adRequest.setVideoDura(TVKFactoryManager.getPlayManager().getRecordDuration(vidStr, definition));
                    }
                }
            } else if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()
                    && null != TVKFactoryManager.getPlayManager()) {
                if (TVKFactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition)) {
                    adRequest.setCache(true);
                    adRequest.setVideoDura(TVKFactoryManager.getPlayManager().getRecordDuration(vidStr, definition));
                }
            }
        } else {
            adRequest.setPlayMode("CONTROL");
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "loadpostroll, config closed");
        }

        // Pu is 0 without any credentials, 2 for VIP, 11 for a supplement card and 1 for any other
        // logged-in user.
        if (TextUtils.isEmpty(this.userInfo.getAccessToken()) && TextUtils.isEmpty(this.userInfo.getLoginCookie())) {
            adRequest.setPu(0);
        } else {
            if (this.userInfo.isVip()) {
                adRequest.setPu(2);
            } else {
                if (userInfo.getVipType() == TVKUserInfo.VipType.SUPPLEMENT_CARD) {
                    adRequest.setPu(11);
                } else {
                    adRequest.setPu(1);
                }
            }
        }

        // A view cleared by resumeAd is rebuilt with the same context fallback the constructor
        // uses.
        if (adView == null) {
            Context viewContext = (videoView != null ? MapUtils.getViewContext(videoView) : null);
            if (viewContext == null) {
                viewContext = TVKCommParams.getApplicationContext();
            }
            adView = new AdView(viewContext);
            adView.setAdListener(this);
        }
        adView.setAdListener(this);

        adView.loadAd(adRequest);
    }

    @Override
    public void setMute(boolean isMute) {
        if (adView != null) {
            adView.setEnableClick(isMute);
        }

    }

    @Override
    public void setCallback(VideoAdBase.VideoAdBaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        if (adView != null) {
            try {
                adView.informVideoFinished();
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[VideoPostrollAdImpl.java]", e);
            }
        }

    }

    /**
     * Turns the ad response into something playable. A null array completes the ad with 0 played.
     * Otherwise it sums the durations, chooses joint or single play, builds adUrl or adItems
     * (through the download proxy when it applies), and opens the player right away if preload is
     * enabled.
     */
    private void dealReceivedAdItems(AdVideoItem[] adItemArray) {
        if (null == adItemArray) {
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "dealReceivedAdItem, array is null");
            if (adView != null) {
                adView.close();
                adView.informAdSkipped(SkipCause.OTHER_REASON);

            }
            release();
            if (callback != null) {
                callback.onAdCompleted(0);
            }
            return;
        }

        if (adView != null) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "dealReceivedAdItem, itmes: " + adItemArray.length + ", " +
                    "isWarner: "
                    + adView.isWarnerVideo());
        } else {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "dealReceivedAdItem,  mAdView is null");
        }

        // Example: items lasting 15 and 10 give adDuration 25. isAllCacheUrl stays true only when
        // every item is cached.
        adDuration = 0;
        boolean isAllCacheUrl = true;
        for (int i = 0; i < adItemArray.length; i++) {
            adDuration += adItemArray[i].getDuration();
            if (!adItemArray[i].isCache()) {
                isAllCacheUrl = false;
            }
        }

        if (1 == adItemArray.length) {
            if (adItemArray[0].isStreaming()) {
                isStreamingAd = true;
            }
        }

        TVKMediaPlayerConfig.AdConfig adConfig = ConfigUpdater.getAdConfig(videoInfo.getCid());
        // Joint play is turned off if the global config doesn't choose the self player, the self
        // player is unavailable, joint play is disabled or the ad is streaming. These checks use
        // the global AdConfigHolder config, not the per-cid adConfig.
        if (!TVKMediaPlayerConfig.AdConfigHolder.adConfig.pre_ad_player.equalsIgnoreCase("self")
                || !TVKPlayerStrategy.isSelfPlayerAvailable(context)
                || !TVKMediaPlayerConfig.AdConfigHolder.adConfig.use_joint_play || isStreamingAd) {
            isJointPlay = false;
        }

        try {
            // The download proxy is used only when at least one item isn't cached, per-cid
            // download is enabled, the proxy has P2P and the proxy is enabled in config.
            if (isAllCacheUrl == false && adConfig.is_use_download && null != TVKFactoryManager.getPlayManager()
                    && TVKFactoryManager.getPlayManager().isExistP2P()
                    && TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
                TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "use download local proxy ");
                if (null != TVKFactoryManager.getPlayManager()) {
                    TVKFactoryManager.getPlayManager().setCookie(userInfo.getLoginCookie());
                    TVKFactoryManager.getPlayManager()
                            .pushEvent(6);
                    String urls = AdItemUtils
                            .buildPlayInfoXml(adItemArray);
                    // startAdvPlay returns JSON describing the local URLs. An empty result means
                    // playback falls back to the URLs from the ad response.
                    String jsonString = TVKFactoryManager.getPlayManager()
                            .startAdvPlay(urls);
                    if (isJointPlay) {
                        if (TextUtils.isEmpty(jsonString)) {
                            adUrl = AdItemUtils.buildClipXml(adItemArray);
                        } else {
                            downloadedItems = AdItemUtils.parsePlayInfo(jsonString);
                            adUrl = AdItemUtils.buildClipXml(adItemArray, downloadedItems);
                        }
                    } else {
                        if (TextUtils.isEmpty(jsonString)) //未取到p2p结果
                        {
                            adItems = AdItemUtils.toPlayItems(adItemArray);
                        } else {
                            downloadedItems = AdItemUtils.parsePlayInfo(jsonString);
                            adItems = AdItemUtils.toPlayItems(adItemArray, downloadedItems);
                        }
                    }
                }
            } else {
                if (isJointPlay) {
                    adUrl = AdItemUtils.buildClipXml(adItemArray);
                } else {
                    adItems = AdItemUtils.toPlayItems(adItemArray);
                }
            }
        } catch (Exception e) {
            // After this failure release has set DONE, so the preload branch below ends at once
            // inside the doPlay guard.
            TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", "dealReceivedAdItem, pack Exception");
            if (adView != null) {
                adView.informAdSkipped(SkipCause.PLAY_FAILED);

            }
            if (callback != null) {
                callback.onAdPlayError(999, 0);

            }
            release();
        }

        // With preload, the player opens now, and the PREPARED event waits for stopAd.
        if (isPreloadEnabled()) {
            state = AdState.AD_STATE_PREPARING;
            if (isJointPlay) {
                doPlayForJointPlay();
            } else {
                doPlayForSinglePlay();
            }
        }

    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> arg0) {

    }

    @Override
    public void onIvbDestoryed() {

    }

    @Override
    public void setUser(TVKUserInfo userInfo) {
        this.userInfo = userInfo;
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]",
                "updateUserInfo, uin: " + this.userInfo.getUin()
                        + ", vip: " + this.userInfo.isVip());

    }

    /**
     * Lifecycle in order: idle, request in flight, selector received, selector shown, URLs
     * received, player opening, prepared and waiting for stopAd, playing, done. release always
     * moves to DONE.
     */
    public enum AdState {
        AD_STATE_NONE,
        AD_STATE_CGIING,
        AD_STATE_ADSELECT_RECEIVED,
        AD_STATE_ADSELECTING,
        AD_STATE_RECEIVED_ADURL,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE;
    }

    @Override
    public int resolveIndex(int width, int height) {
        int ret = -1;
        if ((state != AdState.AD_STATE_PLAYING) || (mediaPlayer == null)) {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "CaptureImageInTime, mediaplayer is not running");
            throw new IllegalStateException("ad mediaplayer is not running");
        }
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "CaptureImageInTime, width:" + width + " height:" + height + " position: " + mediaPlayer.getCurrentPositionMs());
        int captureVideoWidth = width;
        int captureVideoHeight = height;
        if ((captureVideoWidth <= 0) || (captureVideoHeight <= 0)) {
            captureVideoWidth = mediaPlayer.getVideoWidth();
            captureVideoHeight = mediaPlayer.getVideoHeight();
        }
        String curVideoPath;
        if (isJointPlay) {
            curVideoPath = adUrl;
        } else {
            int adItemsIndex = playIndex;
            curVideoPath = adItems.get(adItemsIndex).getUrl();
        }
        int searchRange = TVKMediaPlayerConfig.PlayerConfig.ad_post_seek_search_range.getValue();
        int interv = TVKMediaPlayerConfig.PlayerConfig.enable_hls_cap_seek_inter.getValue();
        int hlsCapSeekMaxTime = TVKMediaPlayerConfig.PlayerConfig.hls_cap_seek_max_time.getValue();
        ret = mediaPlayer.captureImageInTime(curVideoPath, 99, captureVideoWidth,
                captureVideoHeight, searchRange, interv, hlsCapSeekMaxTime);
        if (ret < 0) {
            throw sneakyThrow(new IllegalAccessException("Create capture image class failed"));
        }

        return ret;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Java erasure makes the cast unchecked, and T is inferred as RuntimeException at the call
        // site, so no throws clause is needed while the real exception propagates. The
        // RuntimeException return type lets callers write throw so that the compiler sees the
        // branch end.
        throw (T) thrown;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        if (adView != null) {
            adView.triggerInstantUIStrategy(params);
        }
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        isMuted = enabled;
        if (null != mediaPlayer) {
            mediaPlayer.setOutputMute(isMuted);
        }

        return true;

    }

    @Override
    public void setSpeed(float ratio) {
        volumeRatio = ratio;
        if (null != mediaPlayer) {
            mediaPlayer.setAudioGainRatio(volumeRatio);
        }
    }

    @Override
    public void attachView(ITVKVideoViewBase newOne) {
        if (newOne != null && newOne instanceof TVKPlayerVideoView) {
            videoView = (TVKPlayerVideoView) newOne;
        } else {
            videoView = null;
        }
        if (state == AdState.AD_STATE_PLAYING) {
            if (adView != null && videoView != null) {
                try {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adView.attachTo(videoView);
                } catch (Exception e) {
                    TVKLog.error("MediaPlayerMgr[VideoPostrollAdImpl.java]", e.toString());
                }
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.updateRenderSurface(videoView);
        }
    }

    @Override
    public void setExtra(Object extra) {

        if (mediaPlayer != null) {
            mediaPlayer.updateRenderSurface(videoView);
        }
    }

    @Override
    public boolean onKey(KeyEvent event) {
        TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "onKeyEvent");
        if (adView != null) {
            return adView.onKeyEvent(event);
        } else {
            TVKLog.info("MediaPlayerMgr[VideoPostrollAdImpl.java]", "mAdView is null");
        }
        return false;
    }

}
