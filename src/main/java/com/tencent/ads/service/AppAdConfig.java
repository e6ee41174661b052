/*
 * Holds the host app's ad settings in one shared instance, so every ad request and view reads the
 * same values; setters overwrite them at any time and nothing here resets them.
 */
package com.tencent.ads.service;

/**
 * What the host app sets for the ad module: its channel ids, where ad assets live, and whether the
 * countdown and skip controls show. Left unset, the countdown and skip show, no skip text of the
 * app's own is used and third-party (MMA) monitoring stays off.
 */
public class AppAdConfig {

    private static final AppAdConfig INSTANCE = new AppAdConfig();

    private String appChannel;
    private String chid;
    private String assetsPath;
    private String skipAdText;
    /**
     * showCountDown and showSkip default to true and change only through setAppUI, which sets them
     * together with four other flags in one call.
     */
    private boolean showCountDown = true;
    private boolean showSkip = true;
    /**
     * useMma and warnerHaveAd start false; setUseMma and setEnableWarnerHaveAd are their only
     * writers here.
     */
    private boolean useMma;
    private boolean warnerHaveAd;

    public static AppAdConfig getInstance() {
        return INSTANCE;
    }

    public String getAppChannel() { return appChannel; }

    public void setChid(String chid) { this.chid = chid; }

    public String getChid() { return chid; }

    public void setAssetsPath(String path) { this.assetsPath = path; }

    public String getAssetsPath() { return assetsPath; }

    public String getSkipAdText() { return skipAdText; }

    public boolean isShowCountDown() { return showCountDown; }

    public boolean isShowSkip() { return showSkip; }

    public boolean isUseMma() { return useMma; }

    public boolean shouldWarnerHaveAd() { return warnerHaveAd; }

    // The player's per-channel ad settings (TVKMediaPlayerConfig.AdConfig), pushed before each request.
    private int maxAdFrequencyPerDay = -99;
    private int maxAdAmount = -99;
    private boolean enableAdForCacheVideo = true;
    /**
     * Stored as given; the setter's parameter name says seconds, and 0 is the value before any
     * call.
     */
    private int adRequestTimeout;
    private int minAdInterval;
    private int maxSameAdInterval;
    private int skipAdThreshold;
    private boolean showAdDetailButton = true;
    private int adDetailShowTime;
    private int openLandingPageWay;
    private int minVideoDurationForAd;
    private boolean supportFullscreenClick = true;
    /**
     * Null until setInterceptList runs; it keeps the caller's list itself, so later changes to
     * that list show here.
     */
    private java.util.List<String> interceptList;
    /**
     * Defaults to true, the white-list mode, before any call; list and flag are only ever set
     * together by setInterceptList.
     */
    private boolean interceptListIsWhiteList = true;
    private boolean showReturn = true;
    private boolean showMute = true;
    private boolean showDetail = true;
    private boolean showFullScreen = true;
    private boolean useFullScreenClick;

    public void setMaxAdFrequencyPerDay(int value) { this.maxAdFrequencyPerDay = value; }

    public int getMaxAdFrequencyPerDay() { return maxAdFrequencyPerDay; }

    public void setMaxAdAmount(int value) { this.maxAdAmount = value; }

    public int getMaxAdAmount() { return maxAdAmount; }

    public void setSkipAdText(String text) { this.skipAdText = text; }

    public void setEnableAdForCacheVideo(boolean value) { this.enableAdForCacheVideo = value; }

    public void setAdRequestTimeout(int seconds) { this.adRequestTimeout = seconds; }

    public int getAdRequestTimeout() { return adRequestTimeout; }

    public void setMinAdInterval(int value) { this.minAdInterval = value; }

    public void setMaxSameAdInterval(int value) { this.maxSameAdInterval = value; }

    public void setSkipAdThreshold(int value) { this.skipAdThreshold = value; }

    public void setIsShowAdDetailButton(boolean value) { this.showAdDetailButton = value; }

    public void setAdDetailShowTime(int value) { this.adDetailShowTime = value; }

    public void setOpenLandingPageWay(int value) { this.openLandingPageWay = value; }

    public void setMinVideoDurationForAd(int value) { this.minVideoDurationForAd = value; }

    public void setSupportFullscreenClick(boolean value) { this.supportFullscreenClick = value; }

    public void setUseMma(boolean value) { this.useMma = value; }

    /**
     * Replaces both list and mode at once, so passing a new list also needs the mode restated.
     */
    public void setInterceptList(java.util.List<String> urls, boolean whiteList) {
        this.interceptList = urls;
        this.interceptListIsWhiteList = whiteList;
    }

    public boolean isInterceptListWhiteList() { return interceptListIsWhiteList; }

    public void setEnableWarnerHaveAd(boolean value) { this.warnerHaveAd = value; }

    /**
     * Sets all six display flags in one call, so a caller changing one must pass the current
     * values of the other five, of which only showCountDown and showSkip can be read back here.
     */
    public void setAppUI(boolean showReturn, boolean showCountDown, boolean showSkip, boolean showMute, boolean showDetail, boolean showFullScreen) {
        this.showReturn = showReturn;
        this.showCountDown = showCountDown;
        this.showSkip = showSkip;
        this.showMute = showMute;
        this.showDetail = showDetail;
        this.showFullScreen = showFullScreen;
    }

    public void setUseFullScreenClick(boolean value) { this.useFullScreenClick = value; }
}
