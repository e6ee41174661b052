/*
 * Holds one ad's play url and its duration as plain fields. getPlayUrl and getUrl both read the
 * playUrl that setUrl writes, and duration stays 0 until setDuration runs.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

/**
 * One ad of a loop-play ad list: the url it plays from.
 */
public class AdItem2 {

    private String playUrl;

    private int duration;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getUrl() {
        return playUrl;
    }

    public void setUrl(String url) {
        this.playUrl = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
