/*
 * A serializable pair of play and cover locations, returned unchanged;
 * WeGameVideoPreviewActivity's URL-based start uses it.
 */
package com.tencent.wegame.videopreview.wegame;

public class UrlVideoInfo implements VideoInfo2 {
    private String playUrl;
    private String coverUrl;

    public UrlVideoInfo(String playUrl, String coverUrl) {
        this.playUrl = playUrl;
        this.coverUrl = coverUrl;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }
}
