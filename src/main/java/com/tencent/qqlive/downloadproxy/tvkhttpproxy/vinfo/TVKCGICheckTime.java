/*
 * Keeps process-wide server time in public static fields written both by executeRequest and by
 * TVKCGIVInfoRequest's answers; the singleton instance adds behaviour but holds no state of its
 * own.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

/**
 * The server time the last video info answer carried (its header timestamp and rand key) and the
 * elapsed-realtime moment it came; the key requests add the time passed since then.
 */
public class TVKCGICheckTime {
    public static long mServerTime = 0;
    public static String mRandKey = "";
    /**
     * Set only after a time has arrived, so a non-zero value marks the other two fields as filled;
     * getIsSuccess relies on this.
     */
    public static long mElapsedRealTime = 0;

    private static final TVKCGICheckTime INSTANCE = new TVKCGICheckTime();

    public static TVKCGICheckTime getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the time CGI for the server time when no video info answer has brought it yet (answer:
     * JSON, optionally after "QZOutputJson=", with the time "t" in seconds and the key "rand").
     * A failed request leaves the time unset.
     */
    public void executeRequest() {
        try {
            String answer = com.tencent.qqlive.multimedia.tvkcommon.config.HttpConfigRequester.request(
                    com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher.checkTimeServer + "?otype=json");
            // For an answer such as QZOutputJson={"t":100,"rand":"k"}; the prefix and the final
            // semicolon are dropped, which leaves plain JSON.
            answer = answer.replace("QZOutputJson=", "").trim();
            org.json.JSONObject json = new org.json.JSONObject(answer.endsWith(";") ? answer.substring(0, answer.length() - 1) : answer);
            // getLong throws when t is missing, so such an answer changes no field.
            mServerTime = json.getLong("t");
            mRandKey = json.optString("rand", "");
            mElapsedRealTime = android.os.SystemClock.elapsedRealtime();
        } catch (Exception e) {
            android.util.Log.e("TVKCGICheckTime", "check time failed: " + e);
        }
    }

    /** True once an answer has set the server time. */
    public boolean getIsSuccess() {
        return mElapsedRealTime != 0;
    }
}
