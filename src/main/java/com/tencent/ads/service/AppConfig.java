/*
 * Holds one process-wide landing page offset in a static field, which is 0 until set.
 */
package com.tencent.ads.service;

public class AppConfig {
    private static int AD_PAGE_BLANK_HEIGHT;

    public static int getAdLandingPageOffset() {
        return AD_PAGE_BLANK_HEIGHT;
    }

    public static void setAdLandingPageOffset(int adlandingpageoffset) {
        AD_PAGE_BLANK_HEIGHT = adlandingpageoffset;
    }

}
