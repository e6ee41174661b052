/*
 * Plain mutable holder filled by TVKCGIParser and by TVKVideoInfoRequest's answer conversion;
 * fields left unset stay null or false.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl;

/**
 * Video info as the download proxy's CGI answer carries it to the player.
 */
public class TVKCGIVideoInfo {

    private String url;

    /**
     * Stays null when the answer marks no definition as the chosen one.
     */
    private String actualFormat;

    private boolean localVideo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActualFormat() {
        return actualFormat;
    }

    public void setActualFormat(String actualFormat) {
        this.actualFormat = actualFormat;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public void setIsLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }
}
