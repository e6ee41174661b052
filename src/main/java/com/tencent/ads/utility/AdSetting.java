/*
 * Global static settings of the ad SDK, shared by all callers.
 */
package com.tencent.ads.utility;

/**
 * Which app the ad SDK serves, its channel id and whether the SDK logs.
 */
public class AdSetting {

    public enum APP {
        NEWS, VIDEO, MUSIC, TV
    }

    public static String CLIENT_DOMAIN = "";

    /**
     * VIDEO until setApp changes it; chid starts at 0.
     */
    private static APP app = APP.VIDEO;

    private static int chid;

    public static APP getApp() {
        return app;
    }

    public static void setApp(APP value) {
        app = value;
    }

    public static int getChid() {
        return chid;
    }

    public static void setChid(int value) {
        chid = value;
    }

    public static void enableAdLog(boolean enable) {
        // Writes SLog's package-private flag directly, so logging switches at once for every later
        // SLog call.
        SLog.enabled = enable;
    }
}
