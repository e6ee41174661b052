/*
 * Implements ITVKAdMgr as a facade: player calls go to a FrameAdManager session, and ad break
 * times load through AdBreakTimeLoaderImpl. Video info, video id and user info are stored as they
 * arrive. setVideoParams stores all three, starts the session's ad load, then requests break
 * times, which the loader delivers to BreakTimeListener. That listener keeps the latest mid, ivb,
 * super ivb and live ivb breaks and passes them to the session or the app listener. Session
 * callbacks return through AdApiListener and are relayed to the AdListener2 given to
 * setAdListener.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview.AdSession;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview.FrameAdManager;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdBreakTimeLoader;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdBreakTimeLoaderImpl;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.LiveIvbBreakInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.PluginEventListener;

import java.util.List;
import java.util.Map;

/**
 * adManager Facade
 */
public class AdManagerImpl implements ITVKAdMgr, PluginEventListener {

    /**
     * The video id, video info and user info below are only replaced by non-null values, so an
     * earlier value stays until a new one arrives.
     */
    private String vid;

    private TVKPlayerVideoInfo videoInfo;

    private TVKUserInfo userInfo;

    /**
     * Latest break data from the loader; a null delivery keeps the previous value.
     */
    private List<AdTickerItem> midAdBreaks;
    private List<AdTickerItem> ivbAdBreaks;
    private List<AdTickerItem> superIvbAdBreaks;
    private LiveIvbBreakInfo liveIvbAdBreak;

    /**
     * Set only by setAdListener, which ignores null, so once set it is never cleared; both inner
     * listeners read it.
     */
    private AdListener2 adListener;

    private AdSession adPresenter;
    private AdBreakTimeLoader adBreakLoader;

    public AdManagerImpl(Context context, ITVKVideoViewBase videoView) {
        TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "construct Ad manager");
        // Both listeners are attached at construction, so callbacks from the session and from the
        // loader reach the inner classes, which read and write this object's fields.
        adPresenter = new FrameAdManager(context, videoView);
        adPresenter.setListener(new AdApiListener());
        adBreakLoader = new AdBreakTimeLoaderImpl(context);
        adBreakLoader.setListener(new BreakTimeListener());
    }

    /**
     * Requires that videoInfo, vid and userInfo have all been stored; if any is still null, it
     * only logs and no break times are requested.
     */
    private void requestAdBreakTimes() {
        if (videoInfo == null || vid == null || userInfo == null) {
            TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "break ad process , load ad break time failed , params null");
            return;
        }
        TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "break ad process , load ad break time");
        adBreakLoader.loadPauseAd(videoInfo, vid, userInfo);
    }

    @Override
    public void release() {
        // release removes the session's mid page; the session's own release is called from stop.
        AdSession adSession = adPresenter;
        if (adSession != null) {
            adSession.removeAdMidPage();
        }
    }

    @Override
    public void stop() {
        // stop calls the session's release.
        AdSession adSession = adPresenter;
        if (adSession != null) {
            adSession.release();
        }
    }

    @Override
    public boolean isAdPlaying() {
        // The playing state is the session's mid-page presence, and false when there is no
        // session.
        AdSession adSession = adPresenter;
        if (adSession != null) {
            return adSession.isAdMidPagePresent();
        }
        return false;
    }

    @Override
    public void setAdListener(AdListener2 adListener) {
        // A null listener is ignored, so the previous listener keeps receiving callbacks.
        if (adListener != null) {
            TVKLog.warn("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad api, update listener");
            this.adListener = adListener;
        }
    }

    @Override
    public void setVideoView(ITVKVideoViewBase videoView) {
        AdSession adSession = adPresenter;
        if (adSession != null && videoView != null) {
            adSession.setVideoView(videoView);
        }
    }

    @Override
    public void setVideoInfo(TVKPlayerVideoInfo videoInfo) {
        AdSession adSession = adPresenter;
        if (adSession != null && videoInfo != null) {
            this.videoInfo = videoInfo;
            adSession.setVideoInfo(videoInfo);
        }
    }

    @Override
    public void setVideoId(String videoId) {
        AdSession adSession = adPresenter;
        if (adSession != null && videoId != null) {
            vid = videoId;
            // The video id goes to the session through setVideoFormat.
            adSession.setVideoFormat(videoId);
        }
    }

    @Override
    public void setUserInfo(TVKUserInfo userInfo) {
        AdSession adSession = adPresenter;
        if (adSession != null && userInfo != null) {
            this.userInfo = userInfo;
            adSession.setUserInfo(userInfo);
        }
    }

    @Override
    public void setVideoParams(TVKPlayerVideoInfo videoInfo, String videoId, TVKUserInfo userInfo) {
        AdSession adSession = adPresenter;
        // The session load runs only when all four values are non-null. requestAdBreakTimes below
        // runs regardless and uses the stored fields. For example, a null userInfo here still
        // loads break times if an earlier setUserInfo stored one.
        if (adSession != null && videoInfo != null && videoId != null && userInfo != null) {
            this.videoInfo = videoInfo;
            vid = videoId;
            this.userInfo = userInfo;
            adSession.loadAd(videoInfo, videoId, userInfo);
        }
        requestAdBreakTimes();
    }

    @Override
    public void start() {
        AdSession adSession = adPresenter;
        if (adSession != null) {
            // start closes the session's current ad.
            adSession.closeAd();
        }
    }

    @Override
    public void setExtraParams(Map<String, Object> extraParams) {
        AdSession adSession = adPresenter;
        if (adSession != null && extraParams != null) {
            // The map is passed to triggerInstantUi; a null map is dropped.
            adSession.triggerInstantUi(extraParams);
        }
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        AdSession adSession = adPresenter;
        if (adSession != null && view != null && event != null) {
            return adSession.onTouchEvent(view, event);
        }
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent ev) {
        AdSession adSession = adPresenter;
        if (adSession != null && ev != null) {
            // The session's result is not used; this method always returns false, so key events
            // are never reported as consumed.
            adSession.onKeyEvent(ev);
        }
        return false;
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, String msg, Object extra) {
        AdSession adSession = adPresenter;
        if (adSession != null) {
            // Every player plugin event goes unchanged to the session's state handler.
            adSession.onPlayerStateChange(eventType, arg1, arg2, msg, extra);
        }
    }

    /**
     * Relays session callbacks to adListener: reportPlayPosition to getAdDuration, onAdFinished to
     * onAdStart, onAdPausedForLanding to onAdFinish, onAdResumed to onAdPause, onAdClosed to
     * onAdResume, onAdEvent to onAdEvent and onCustomCommand to getAdExtra. With no listener, the
     * queries return 0 or null.
     */
    private class AdApiListener implements AdSession.AdSessionListener {

        @Override
        public long reportPlayPosition(AdType adType) {
            // The field is read once into a local, so the null check and the call use the same
            // reference.
            AdListener2 listener2 = adListener;
            if (listener2 != null) {
                return listener2.getAdDuration(adType);
            }
            return 0;
        }

        @Override
        public void onAdFinished(ITVKAdMgr.AdType adType) {
            AdListener2 listener2 = adListener;
            if (listener2 != null) {
                listener2.onAdStart(adType);
            }
        }

        @Override
        public void onAdPausedForLanding(ITVKAdMgr.AdType adType) {
            AdListener2 listener2 = adListener;
            if (listener2 != null) {
                listener2.onAdFinish(adType);
            }
        }

        @Override
        public void onAdResumed(ITVKAdMgr.AdType adType) {
            AdListener2 listener2 = adListener;
            if (listener2 != null) {
                listener2.onAdPause(adType);
            }
        }

        @Override
        public void onAdClosed(ITVKAdMgr.AdType adType) {
            AdListener2 listener2 = adListener;
            if (listener2 != null) {
                listener2.onAdResume(adType);
            }
        }

        @Override
        public void onAdEvent(ITVKAdMgr.AdEvent adEvent, ITVKAdMgr.AdType adType, int arg1, int arg2, Object obj) {
            if (adListener != null) {
                adListener.onAdEvent(adEvent, adType, arg1, arg2, obj);
            }
        }

        @Override
        public Object onCustomCommand(ITVKAdMgr.AdType adType, String key, Object obj) {
            AdListener2 listener2 = adListener;
            if (listener2 != null) {
                return listener2.getAdExtra(adType, key, obj);
            }
            return null;
        }
    }

    private class BreakTimeListener implements AdBreakTimeLoader.AdBreakTimeListener {

        @Override
        public void onVideoAdBreaks(List<AdTickerItem> list) {
            // A non-null mid break list is stored and sent to the app listener; unlike the other
            // break types, it is never handed to the session.
            if (list != null) {
                TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive mid ad break time , send");
                midAdBreaks = list;
            } else {
                TVKLog.warn("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive mid ad break time , but null");
            }
            AdListener2 adListener2 = adListener;
            if (adListener2 != null && list != null) {
                adListener2.onAdBreakTimes(list);
            }
        }

        @Override
        public void onPicAdBreaks(List<AdTickerItem> list) {
            if (list != null) {
                TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive ivb ad break time , send");
                ivbAdBreaks = list;
            } else {
                TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive ivb ad break time , but null");
            }
            // The guard tests the stored list, not the argument. After an earlier non-null list, a
            // later null delivery still reaches setAdItems with null.
            if (ivbAdBreaks != null && adPresenter != null) {
                adPresenter.setAdItems(list);
            }
        }

        @Override
        public void onSuperIvbAdBreaks(List<AdTickerItem> list) {
            if (list != null) {
                TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive super ivb ad break time , send");
                superIvbAdBreaks = list;
            } else {
                TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive super ivb ad break time , but null");
            }
            // Same pattern as ivb: super ivb breaks go to setPreloadItems, and a null delivery
            // after a stored list passes null on.
            if (superIvbAdBreaks != null && adPresenter != null) {
                adPresenter.setPreloadItems(list);
            }
        }

        @Override
        public void onLiveIvbBreak(LiveIvbBreakInfo liveIvbBreakInfo) {
            if (liveIvbBreakInfo != null) {
                TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive live ivb ad break time , send");
                liveIvbAdBreak = liveIvbBreakInfo;
            } else {
                TVKLog.info("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive live ivb ad break time , but null");
            }
            // Live ivb break info goes to the session's setAdConfig, under the same guard on the
            // stored value.
            if (liveIvbAdBreak != null && adPresenter != null) {
                adPresenter.setAdConfig(liveIvbBreakInfo);
            }
        }

        @Override
        public void onFailed(int error) {
            // Errors are only logged; stored breaks and the session are left unchanged.
            TVKLog.warn("MediaPlayerMgr[Ad][TVKAdMgr.java]", "ad event , receive ad break time error : " + error);
        }
    }
}
