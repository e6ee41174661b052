/*
 * Pause ad whose display is gated by playAllowed: loadPauseAd and a player pause open the gate,
 * while start of play, resume and stop close it. When an ad arrives with the gate closed, it is
 * closed and reported as a force skip instead of being attached. The container stays the one given
 * to the constructor, since setVideoView is ignored here.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdView;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;

/**
 * implementation of pause ad
 */
public class PauseAdImpl extends FrameAdBase {

    private static final String TAG = "MediaPlayerMgr[TVKVideoPauseAdImpl.java]";

    // whether play allowed
    private boolean playAllowed;

    public PauseAdImpl(Context context, ViewGroup parent){
        super(context, parent);

        // set adtype
        adType = ITVKAdMgr.AdType.VIDEO_AD_TYPE_PAUSE;
        playAllowed = false;
    }

    @Override
    public void loadPauseAd(TVKPlayerVideoInfo videoInfo, String format, TVKUserInfo userInfo) {
        super.loadPauseAd(videoInfo, format, userInfo);

        // The gate opens after the request is issued, so a response arriving once play has started
        // is dropped.
        playAllowed = true;
    }

    /**
     * Left empty so the constructor's parent stays the container, unlike the base class.
     */
    @Override
    public void setVideoView(ITVKVideoViewBase videoView) {

    }

    @Override
    public void onReceiveAd(AdVideoItem[] adVideoItems, int i) {
        TVKLog.info(TAG, "onReceiveAd, pausetype ad");

        // For example, after loadPauseAd and then a start-play state the flag is false, so the
        // late response is closed and reported as a force skip.
        if(!playAllowed){
            TVKLog.error(TAG, "onReceiveAd, pausetype ad need not play");

            if (adView2 != null) {
                adView2.close();
            }
            listener2.onForceSkipAd(adType);
            return;
        }

        // attach ad ui to root
        if(container != null){
            // Attached only when a container was given at construction.
            adView2.attachTo(container);
        }

        if(listener2 != null){
            listener2.onReceiveAd(adType, null);
        }
    }

    @Override
    public void onReturnClicked() {
        TVKLog.info(TAG, "onReturnClicked, ");

        // A return press closes the view, tells the SDK it was skipped by the user, then reports a
        // skip click and a force skip.
        if (adView2 != null) {
            adView2.close();
            adView2.informAdSkipped(AdView.SkipCause.USER_RETURN);
        } else {
            TVKLog.info(TAG, "mAdView is null");
        }

        if(listener2 != null){
            listener2.onSkipAdClicked(adType);
            listener2.onForceSkipAd(adType);
        }
    }

    /**
     * Left empty so closing a landing view is not passed on for pause ads.
     */
    @Override
    public void onLandingViewClosed() {

    }

    /**
     * Only updates the gate and sends no status to the ad view; states not listed leave the flag
     * unchanged.
     */
    @Override
    public void onPlayerStateChange(int playerState, int Substate, int reason, String reasonDes, Object obj) {
        // check param valid
        if (adView2 == null) {
            TVKLog.error(TAG, "onPlayerStateChange, adview is null");
            return;
        }

        // deal with diff player state
        switch (playerState) {
            // start play
            case 103: {
                TVKLog.info(TAG, "onPlayerStateChange, state: PLAYER_State_Start_Play");
                playAllowed = false;
            }

            break;

            // pause
            case 104: {
                TVKLog.info(TAG, "onPlayerStateChange, state: PLAYER_State_Pause");
                playAllowed = true;
            }
            break;

            // resume
            case 105: {
                TVKLog.info(TAG, "onPlayerStateChange, state: PLAYER_State_Resume");
                playAllowed = false;
            }
            break;

            // stop
            case 107:
            case 108:
            case 113: {
                TVKLog.info(TAG, "onPlayerStateChange, stop, state: " + playerState);

                playAllowed = false;
            }
            break;
        }
    }
}
