/*
 * Passes player state changes to the super-IVB ad's inherited view. Each state code the log
 * messages name (start play, pause, resume, stop, seek, buffering) maps to a status code for the
 * view, and stop states also close the ad.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;

public class SuperIvbAdImpl
        extends FrameAdBase
{
    public SuperIvbAdImpl(Context context, ViewGroup parent)
    {
        super(context, parent);
        // Sets the ad type so code that handles frame ads generically can tell this instance
        // apart.
        adType = ITVKAdMgr.AdType.VIDEO_AD_TYPE_SUPER_IVB;
    }
    
    @Override
    public void onPlayerStateChange(int state, int extra1, int extra2, String extraString, Object extraObject)
    {
        // Without the view there is nowhere to send status, so the event is logged and dropped.
        if (adView2 == null)
        {
            TVKLog.error("MediaPlayerMgr[TVKVideoSuperIvbAdImpl.java]", "onPlayerStateChange, adView is null");
            return;
        }
        switch (state)
        {
        // State codes not listed below are ignored silently, without a log line.
        default: 
            return;
        case 103: 
            TVKLog.info("MediaPlayerMgr[TVKVideoSuperIvbAdImpl.java]", "onPlayerStateChange, state: PLAYER_State_Start_Play");
            adView2.informPlayerStatus(2);
            return;
        case 104: 
            TVKLog.info("MediaPlayerMgr[TVKVideoSuperIvbAdImpl.java]", "onPlayerStateChange, state: PLAYER_State_Pause");
            adView2.informPlayerStatus(3);
            return;
        // Three distinct player states, 105, 110 and 112, are treated alike and reported with the
        // same status 4.
        case 105: 
        case 110: 
        case 112: 
            TVKLog.info("MediaPlayerMgr[TVKVideoSuperIvbAdImpl.java]", "onPlayerStateChange, resume, state: " + state);
            adView2.informPlayerStatus(4);
            return;
        // Codes 107, 108 and 113 all report status 5 and then close the ad, so no later state
        // reaches the view for this ad.
        case 107: 
        case 108: 
        case 113: 
            TVKLog.info("MediaPlayerMgr[TVKVideoSuperIvbAdImpl.java]", "onPlayerStateChange, stop, state: " + state);
            adView2.informPlayerStatus(5);
            closeAd();
            return;
        case 109: 
            TVKLog.info("MediaPlayerMgr[TVKVideoSuperIvbAdImpl.java]", "onPlayerStateChange, state: PLAYER_State_Start_Seek");
            adView2.informPlayerStatus(6);
            return;
        case 111: 
            TVKLog.info("MediaPlayerMgr[TVKVideoSuperIvbAdImpl.java]", "onPlayerStateChange, state: PLAYER_State_StartBuffering");
            adView2.informPlayerStatus(1);
            return;
        }
    }
}
