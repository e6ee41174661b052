/*
 * Contract for loading ad break times, with results delivered by callback rather than returned.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.List;

public abstract interface AdBreakTimeLoader
{
    /**
     * Starts an asynchronous request; results or failure arrive through the listener set by
     * setListener.
     */
    public abstract void loadPauseAd(TVKPlayerVideoInfo videoInfo, String definition, TVKUserInfo userInfo);
    
    public abstract void setListener(AdBreakTimeListener listener);
    
    /**
     * Each break group arrives through its own callback, so a single load can trigger several of
     * them.
     */
    public static abstract interface AdBreakTimeListener
    {
        public abstract void onFailed(int errorCode);
        
        public abstract void onLiveIvbBreak(LiveIvbBreakInfo breakInfo);
        
        public abstract void onPicAdBreaks(List<AdTickerItem> items);
        
        public abstract void onSuperIvbAdBreaks(List<AdTickerItem> items);
        
        public abstract void onVideoAdBreaks(List<AdTickerItem> items);
    }
}
