/*
 * Declares the ad manager contract the player drives. It takes the video view, video info, video
 * id and user info, forwards touch, key and lifecycle calls, and reports back through AdListener2.
 * The nested enums name ad states, ad events, and the ad types carried in callbacks: pre, mid,
 * post-roll, ivb, super ivb and pause.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem;

import java.util.List;
import java.util.Map;

public interface ITVKAdMgr {

    enum AdState {
        AD_STATE_NONE,
        AD_STATE_CGING,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE,
    }

    enum AdEvent {
        AD_EVENT_RECEIVE_AD,
        AD_EVENT_GET_AD_ERROR,
        AD_EVENT_AD_PREPAREING,
        AD_EVENT_PLAY_AD_ERROR,
        AD_EVENT_AD_COMPLETE,
        AD_EVENT_AD_DOWNLOAD_DONE
    }

    enum AdType {
        VIDEO_AD_TYPE_PRE,
        VIDEO_AD_TYPE_MID,
        VIDEO_AD_TYPE_MID_ONLY_PLAYER,
        VIDEO_AD_TYPE_POSTROLL,
        VIDEO_AD_TYPE_IVB,
        VIDEO_AD_TYPE_SUPER_IVB,
        VIDEO_AD_TYPE_PAUSE,
    }

    /**
     * Callbacks supplied by the app. getAdDuration and getAdExtra answer queries from the manager;
     * the rest are notifications tagged with an AdType.
     */
    interface AdListener2 {

        long getAdDuration(AdType adType);

        void onAdBreakTimes(List<AdTickerItem> adBreaks);

        void onAdStart(ITVKAdMgr.AdType adType);

        void onAdFinish(AdType adType);

        void onAdPause(AdType adType);

        void onAdResume(AdType adType);

        void onAdEvent(ITVKAdMgr.AdEvent adEvent, AdType adType, int what, int extra, Object obj);

        Object getAdExtra(AdType adType, String adRequestInfo, Object obj);

    }

    void setVideoView(ITVKVideoViewBase videoView);

    void setVideoInfo(TVKPlayerVideoInfo videoInfo);

    /**
     * In AdManagerImpl this single call both starts the ad load and requests break times.
     */
    void setVideoParams(TVKPlayerVideoInfo videoInfo, String videoId, TVKUserInfo userInfo);

    void setUserInfo(TVKUserInfo userInfo);

    void setAdListener(AdListener2 adListener);

    void setVideoId(String videoId);

    void setExtraParams(Map<String, Object> extraParams);

    /**
     * The result says whether the event was consumed; AdManagerImpl always returns false.
     */
    boolean onKeyEvent(KeyEvent keyEvent);

    boolean onTouchEvent(View view, MotionEvent motionEvent);

    void start();

    void stop();

    /**
     * AdManagerImpl answers with whether the session's mid page is present.
     */
    boolean isAdPlaying();

    void release();

}
