/*
 * Declares the contract for an ad session. Callers hand it user, video, format, view, break config
 * and ticker items through setters or loadAd. They also forward player state, key and touch
 * events, query or remove the landing mid page, close the ad, or release it. AdSessionListener
 * carries results back, with each callback tagged by the ad type it concerns.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.LiveIvbBreakInfo;

import java.util.List;
import java.util.Map;

/**
 * Ad session interface
 */
public interface AdSession {

    void setListener(AdSessionListener listener);

    void setUserInfo(TVKUserInfo userInfo);

    void setVideoInfo(TVKPlayerVideoInfo videoInfo);

    void setVideoFormat(String format);

    void setVideoView(ITVKVideoViewBase itvkVideoViewBase);

    void setAdConfig(LiveIvbBreakInfo adConfig);

    void setAdItems(List<AdTickerItem> adItems);

    void loadAd(TVKPlayerVideoInfo videoInfo, String format, TVKUserInfo userInfo);

    void setPreloadItems(List<AdTickerItem> adItems);

    /**
     * Takes the same five arguments as FrameAd.onPlayerStateChange, so a session can pass player
     * state straight through to its frame ads.
     */
    void onPlayerStateChange(int playerState, int playerSubState, int playerReason, String args, Object obj);

    void closeAd();

    void triggerInstantUi(Map<String, Object> param);

    boolean onKeyEvent(KeyEvent event);

    boolean onTouchEvent(View v, MotionEvent event);

    boolean isAdMidPagePresent();

    void removeAdMidPage();

    void release();

    public interface AdSessionListener {

        Object onCustomCommand(ITVKAdMgr.AdType adType, String command, Object param);

        void onAdEvent(ITVKAdMgr.AdEvent event, ITVKAdMgr.AdType adType, int adId, int requestType, Object obj);

        void onAdFinished(ITVKAdMgr.AdType adType);

        void onAdPausedForLanding(ITVKAdMgr.AdType adType);

        void onAdResumed(ITVKAdMgr.AdType adType);

        void onAdClosed(ITVKAdMgr.AdType adType);

        /**
         * Returns a long position; for the matching FrameAdListener method, FrameAdBase narrows
         * that long to int.
         */
        long reportPlayPosition(ITVKAdMgr.AdType adType);
    }
}
