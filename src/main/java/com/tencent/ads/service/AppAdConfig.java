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
    private boolean showCountDown = true;
    private boolean showSkip = true;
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
}
