/*
 * Parses the engine's play data once, in the constructor, and keeps the raw text beside the
 * results.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import org.json.JSONObject;

/**
 * What the download engine says about the stream it serves: the format it picked and whether the
 * data comes from a local (downloaded) copy. The engine hands it over as a JSON text.
 */
public class TVKPlayDataInfo {

    /**
     * Starts empty so getFormat never returns null: null, empty or non-JSON input keeps it, and
     * optString's fallback keeps it when the key is missing.
     */
    private String format = "";

    private boolean localVideo;

    /**
     * Held as given, so it may be null or text that failed to parse.
     */
    private final String json;

    public TVKPlayDataInfo(String playData) {
        json = playData;
        if (playData == null || playData.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(playData);
            format = json.optString("format", "");
            // Only the integer 1 counts as local: 1 gives true, while 0, 2 or a missing key give
            // false.
            localVideo = json.optInt("isLocalVideo", 0) == 1;
        } catch (Exception e) {
            // not JSON: nothing known about the stream
        }
    }

    public String getFormat() {
        return format;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    /** The play data as the engine sent it. */
    public String getJson() {
        return json;
    }
}
