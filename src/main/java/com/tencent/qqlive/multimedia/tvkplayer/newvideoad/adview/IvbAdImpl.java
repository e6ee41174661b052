/*
 * Mid-roll frame ad: it tags callbacks with the IVB ad type and relays each handled player state
 * to the ad view as a status code, closing the ad when the player stops.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;

/**
 * implementation of mid roll ad
 */
public class IvbAdImpl extends FrameAdBase {

    private static final String TAG = "MediaPlayerMgr[TVKVideoIvbAdImpl.java]";

    public IvbAdImpl(Context context, ViewGroup parent){
        super(context, parent);

        // Set after super returns, so it is not yet set while the base constructor builds the
        // view.
        adType = ITVKAdMgr.AdType.VIDEO_AD_TYPE_IVB;
    }

    /**
     * Ignored after release. Several player states share one status code and any state not listed
     * is ignored; for example 105, 110 and 112 all send status 4.
     */
    @Override
    public void onPlayerStateChange(int playerState, int playerSubState, int playerReason, String args, Object obj) {
        // check param valid
        if (adView2 == null) {
            TVKLog.error(TAG, "onPlayerStateChange, adView is null");
            return;
        }

        // deal with diff player state
        switch (playerState) {
            // load success, start play
            case 103: {
                TVKLog.info(TAG, "onPlayerStateChange, state: PLAYER_State_Start_Play");
                adView2.informPlayerStatus(2);
            }
            break;

            // pause
            case 104: {
                TVKLog.info(TAG, "onPlayerStateChange, state: PLAYER_State_Pause");
                adView2.informPlayerStatus(3);
            }
            break;

            // start buffering
            case 111: {
                TVKLog.info(TAG, "onPlayerStateChange, state: PLAYER_State_StartBuffering");
                adView2.informPlayerStatus(1);
            }
            break;

            // resume
            case 105:
            case 110:
            case 112:{
                TVKLog.info(TAG, "onPlayerStateChange, resume, state: " + playerState);
                adView2.informPlayerStatus(4);
            }
            break;

            // stop
            case 107:
            case 108:
            case 113: {
                TVKLog.info(TAG, "onPlayerStateChange, stop, state: " + playerState);
                // The status is sent before closeAd, which stops the view but keeps it for the
                // next load.
                adView2.informPlayerStatus(5);
                closeAd();
            }
            break;

            // start seek
            case 109: {
                TVKLog.info(TAG, "onPlayerStateChange, state: PLAYER_State_Start_Seek");
                adView2.informPlayerStatus(6);
            }
            break;

            default: {
                break;
            }
        }
    }
}
