/*
 * Declares one frame ad view, either a pause ad or one driven by a ticker item, which callers feed
 * with a video view, load requests, player state and input events. It reports back through
 * FrameAdListener, and FrameAdBase implements it over a single ad SDK view.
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

import java.util.Map;

public interface FrameAd {

    /**
     * FrameAdBase calls these from its ad SDK callbacks, passing its own ad type, and drops them
     * when no listener is set.
     */
    public interface FrameAdListener{
        public void onReceiveAd(ITVKAdMgr.AdType adType, Object obj);

        public void onFailed(ITVKAdMgr.AdType adType, int err, String msg);

        /**
         * FrameAdBase discards the returned boolean and follows each call with onForceSkipAd.
         */
        public boolean onSkipAdClicked(ITVKAdMgr.AdType adType);

        public void onForceSkipAd(ITVKAdMgr.AdType adType);

        public void onLandingViewWillPresent(ITVKAdMgr.AdType adType);

        public void onLandingViewClosed(ITVKAdMgr.AdType adType);

        public void onPauseApplied(ITVKAdMgr.AdType adType);

        public void onResumeApplied(ITVKAdMgr.AdType adType);

        public long reportPlayPosition(ITVKAdMgr.AdType adType);

        public Object onCustomCommand(ITVKAdMgr.AdType adType, String command, Object param);
    }

    public void setVideoView(ITVKVideoViewBase itvkVideoViewBase);

    public void loadPauseAd(TVKPlayerVideoInfo playerVideoInfo, String format, TVKUserInfo userInfo);

    public void onPlayerStateChange(int playerState, int playerSubState, int playerReason, String args, Object obj);

    public void setListener(FrameAdListener listener);

    public void triggerInstantUi(Map<String, Object> param);

    /**
     * Unlike loadPauseAd, which makes its own request item of type 2, this sends the caller's
     * ticker item.
     */
    public void loadFrameAd(AdTickerItem item, TVKPlayerVideoInfo playerVideoInfo, String format, TVKUserInfo userInfo);

    public boolean onKeyEvent(KeyEvent event);

    public boolean onTouchEvent(View v, MotionEvent event);

    public void closeAd();

    boolean isAdMidPagePresent();

    void removeAdMidPage();

    void release();
}
