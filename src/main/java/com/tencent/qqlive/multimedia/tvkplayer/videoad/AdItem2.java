package com.tencent.qqlive.multimedia.tvkplayer.videoad;

/**
 * One ad of a loop-play ad list: the url it plays from.
 */
public class AdItem2 {

    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }
}
