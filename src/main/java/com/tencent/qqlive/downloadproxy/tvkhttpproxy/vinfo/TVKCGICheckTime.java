package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

/**
 * The server time the last video info answer carried (its header timestamp and rand key) and the
 * elapsed-realtime moment it came; the key requests add the time passed since then.
 */
public class TVKCGICheckTime {
    public static long mServerTime = 0;
    public static String mRandKey = "";
    public static long mElapsedRealTime = 0;

    private static final TVKCGICheckTime INSTANCE = new TVKCGICheckTime();

    public static TVKCGICheckTime getInstance() {
        return INSTANCE;
    }

    /** True once an answer has set the server time. */
    public boolean getIsSuccess() {
        return mElapsedRealTime != 0;
    }
}
