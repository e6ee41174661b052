package com.tencent.ads.mma.api;

import android.content.Context;

/**
 * Stand-in for the third-party ad measurement (MMA) SDK the ad module hands its report urls to.
 * That SDK signs the urls with its own parameters; here, with no measurement config to apply,
 * each url is reported as given.
 */
public class Countly {

    private static final Countly INSTANCE = new Countly();

    private String config;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configUrl) {
        this.config = configUrl;
    }

    public String getReportUrl(String url) {
        return url;
    }
}
