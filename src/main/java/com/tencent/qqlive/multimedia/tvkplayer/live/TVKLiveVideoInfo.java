/*
 * Holds the parsed fields of one live info answer and offers them through getters only. fromJson
 * fills the codes, URLs, title, start time and segment count from the server JSON, and failure
 * builds a value carrying only a module and a ret code. The clip, crop, offset, subtitle, logo and
 * dynamic-logo fields are set by neither, so here they keep their defaults: 0, null or an empty
 * list.
 */
package com.tencent.qqlive.multimedia.tvkplayer.live;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKLogo;

import java.util.ArrayList;

/**
 * A live stream as the live info server describes it: the answer's codes, the play and playback
 * urls, the picture's clip and crop, and the watermarks (fixed logos and a timed logo sequence).
 */
public class TVKLiveVideoInfo extends TVKNetVideoInfo {

    /** A logo sequence that runs in cycles of duration; each scene shows one logo for a while. */
    public static class DynamicsLogo {

        /** One logo of the sequence, shown from start to end, fading in and out. */
        public static class Scenes {
            /**
             * These fields have getters only; nothing here sets them, so they stay 0 and null
             * unless changed elsewhere.
             */
            private int start;
            private int end;
            private int in;
            private int out;
            private TVKLogo logo;

            public int getStart() { return start; }

            public int getEnd() { return end; }

            public int getIn() { return in; }

            public int getOut() { return out; }

            public TVKLogo getLogo() { return logo; }
        }

        private int duration;
        private int runMode;
        private int repeat;
        private int refWidth;
        private int rw;
        private int start;
        /**
         * Returned directly by getScenes, so callers edit the live list rather than a copy.
         */
        private ArrayList<Scenes> scenes = new ArrayList<>();

        public int getDuration() { return duration; }

        public int getRunMode() { return runMode; }

        public int getRepeat() { return repeat; }

        public int getRefWidth() { return refWidth; }

        public int getRw() { return rw; }

        public int getStart() { return start; }

        public ArrayList<Scenes> getScenes() { return scenes; }
    }

    private int retCode;
    private int iretDetailCode;
    private int module;
    private int cdnId;
    private int hlsp2p;
    private int totalSegments;
    private long startTime;
    private int prePlayCountPerDay;
    private String[] urls;
    private String playbackUrl;
    private String subtitle;
    private int clipWidth;
    private int clipHeight;
    private int cropBottom;
    private int offsetX;
    private int offsetY;
    /**
     * getLogos and getLogoList return this same list, so a change through either shows in both.
     */
    private ArrayList<TVKLogo> logos = new ArrayList<>();
    private DynamicsLogo dynamicsLogo;

    public int getRetCode() { return retCode; }

    public int getIretDetailCode() { return iretDetailCode; }

    public int getModule() { return module; }

    public int getCdnId() { return cdnId; }

    public int getHlsp2p() { return hlsp2p; }

    public int getTotalSegments() { return totalSegments; }

    public long getStartTime() { return startTime; }

    public int getPrePlayCountPerDay() { return prePlayCountPerDay; }

    /**
     * The array itself is returned; from fromJson it is never null, but from failure it is.
     */
    public String[] getUrls() { return urls; }

    public String getPlaybackUrl() { return playbackUrl; }

    public String getSubtitle() { return subtitle; }

    public int getClipWidth() { return clipWidth; }

    public int getClipHeight() { return clipHeight; }

    public int getCropBottom() { return cropBottom; }

    public int getOffsetX() { return offsetX; }

    public int getOffsetY() { return offsetY; }

    public ArrayList<TVKLogo> getLogos() { return logos; }

    public ArrayList<TVKLogo> getLogoList() { return logos; }

    public DynamicsLogo getDynamicsLogo() { return dynamicsLogo; }

    /**
     * The live info server's answer: {"ret", "detail", "module", "cdn", "playurl", "backurls": [..],
     * "title", "starttime", "totalseg"}. A failed request is module 10001 with its cause as ret.
     */
    public static TVKLiveVideoInfo fromJson(org.json.JSONObject json) {
        TVKLiveVideoInfo info = new TVKLiveVideoInfo();
        // A missing "ret" defaults to -1, so an answer without one never passes LiveInfoGetter's
        // ret check.
        info.retCode = json.optInt("ret", -1);
        info.iretDetailCode = json.optInt("detail", 0);
        // A missing "module" counts as 10000, the server module, rather than a network failure.
        info.module = json.optInt("module", 10000);
        info.cdnId = json.optInt("cdn", 0);
        // Defaults to "", not null, so callers can test its length safely.
        info.playbackUrl = json.optString("playurl", "");
        info.startTime = json.optLong("starttime", 0);
        info.totalSegments = json.optInt("totalseg", 0);
        org.json.JSONArray back = json.optJSONArray("backurls");
        // A missing "backurls" gives an empty array, and each element is read as a string.
        info.urls = new String[back == null ? 0 : back.length()];
        for (int i = 0; i < info.urls.length; i++) {
            info.urls[i] = back.optString(i);
        }
        info.setTitle(json.optString("title", ""));
        return info;
    }

    /**
     * Only module and ret are set; playbackUrl and urls stay null, so callers must check ret
     * before using them.
     */
    public static TVKLiveVideoInfo failure(int module, int retCode) {
        TVKLiveVideoInfo info = new TVKLiveVideoInfo();
        info.module = module;
        info.retCode = retCode;
        return info;
    }
}
