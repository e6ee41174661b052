package com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative;

/**
 * Implemented by the owner of a TVKSubtitleNative; the id passed back is the value initSubtitle
 * returned.
 */
public interface ITVKSubtitleNativeCallBack
{


    /**
     * success callback
     * @param  Subtitlemgr id of the loaded subtitle
     * @param  url subtitle url
     */
    void onSuccessLoaded(long  Subtitlemgr, String url);

    /**
     * fail callback
     * @param  Subtitlemgr id of the subtitle that failed to load
     * @param  url subtitle url
     */
    void onFailedLoaded(long  Subtitlemgr, String url);

}
