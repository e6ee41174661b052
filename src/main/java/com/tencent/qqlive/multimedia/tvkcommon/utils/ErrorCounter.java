/*
 * Counts errors in a map keyed by code, definition and the decoder type current at the time of
 * recording, and logs each new count. Every method locks the instance, so recording and reading
 * may happen on different threads. setDecodeType must run before the errors it should be charged
 * to, because recordError reads the current value.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The decoder statistics of one player: which decoder (1 H.264, 2 HEVC) and player type the
 * current video plays with, the last open result, and how often each error came up per
 * definition and decoder. Counts are kept apart per decoder, so an HEVC failure never counts
 * against H.264.
 */
public class ErrorCounter {

    private int decodeType;
    private int playerType;
    private final Map<String, Integer> errors = new HashMap<>();

    public synchronized void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public synchronized void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /** An open that did not fail (0) is not an error and is not counted. */
    public synchronized void recordOpenCode(int code) {
        if (code != 0) {
            // Open failures are counted under the definition "open", so count(code, "open",
            // decoder) reads them back.
            recordError(String.valueOf(code), "open");
        }
    }

    public synchronized void recordError(String code, String definition) {
        String key = key(code, definition, decodeType);
        Integer n = errors.get(key);
        errors.put(key, n == null ? 1 : n + 1);
        TVKLog.i("ErrorCounter", "error " + code + " def " + definition + " decoder " + decodeType
                + " player " + playerType + ": " + errors.get(key) + " times");
    }

    /** How often code came up in definition with the given decoder. */
    public synchronized int count(String code, String definition, int decodeType) {
        Integer n = errors.get(key(code, definition, decodeType));
        return n == null ? 0 : n;
    }

    private static String key(String code, String definition, int decodeType) {
        // Example: code "1003", definition "hd" and decoder 2 give "1003|hd|2"; a null definition
        // becomes empty, so it shares a key with "".
        return code + "|" + (definition == null ? "" : definition) + "|" + decodeType;
    }
}
