/*
 * Holds small data carriers for ad requests and events, log-friendly formatters for ad breaks, and
 * a parser for live-stream m3u8 ad tags. The describe helpers render null as "[null]" and an empty
 * list as "[empty]", so callers can log without checks. parseAdTag strips the "#EXT-QQHLS-AD:"
 * prefix and takes the text after the first '@'. It base64-decodes that text to UTF-8 JSON and
 * fills a LiveAdEvent, returning null at any failed step.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.LiveAdEvent;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.LiveIvbBreakInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoUtils {

    /**
     * Plain mutable holders with public fields; nothing in this class validates them.
     */
    public static class AdRequestParams {
        public String tag;
        public TVKPlayerVideoInfo videoInfo;
        public TVKUserInfo userInfo;
    }

    public static class AdEventData {
        public int flags;
        public int code;
        public int level;
        public String text;
        public Object extra;
    }

    public static class AdTypeInfo {
        public ITVKAdMgr.AdType type;
        public int position;
        public String message;
    }

    public static String describeAdBreak(AdTickerItem adTickerItem) {
        if (adTickerItem == null) {
            return "[null]";
        }
        return "[index : " + adTickerItem.index + " , time : " + adTickerItem.time + "]";
    }

    /**
     * Appends one bracketed entry per item with no separator, e.g. items (0, 10) and (1, 20) give
     * "[index : 0 , time : 10][index : 1 , time : 20]"; null elements print as "[null]".
     */
    public static String describeAdBreaks(List<AdTickerItem> tickerItemList) {
        if (tickerItemList == null) {
            return "[null]";
        }
        if (tickerItemList.isEmpty()) {
            return "[empty]";
        }
        StringBuilder sb = new StringBuilder();
        for (AdTickerItem adTickerItem: tickerItemList) {
            sb.append(describeAdBreak(adTickerItem));
        }
        return sb.toString();
    }

    public static String describeAdInterval(LiveIvbBreakInfo liveIvbAdBreak) {
        if (liveIvbAdBreak == null) {
            return "[null]";
        }
        return "[start time : " + liveIvbAdBreak.startBreakTime + " , interval :" + liveIvbAdBreak.adInterval + "]";
    }

    /**
     * Parses an m3u8 ad tag; the part after '@' is base64 encoded JSON.
     */
    public static LiveAdEvent parseAdTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        if (!tag.startsWith("#EXT-QQHLS-AD:")) {
            return null;
        }
        TVKLog.info("MediaPlayerMgr[Ad][TVKFrameAdMgr.java]", "[ivb] ad process , player_m3u8_tag , tag : " + tag);
        String adTagContent = tag.substring("#EXT-QQHLS-AD:".length());
        if (TextUtils.isEmpty(adTagContent)) {
            return null;
        }
        // Without an '@', indexOf returns -1 and substring(0) keeps the whole content, so the full
        // remainder is decoded as base64.
        int index = adTagContent.indexOf("@");
        String adTagContentBase64 = adTagContent.substring(index + 1);
        TVKLog.info("MediaPlayerMgr[Ad][TVKFrameAdMgr.java]", "[ivb] ad process , player_m3u8_tag , bas64 json : " + adTagContentBase64);
        if (TextUtils.isEmpty(adTagContentBase64)) {
            return null;
        }
        String adTagJson = "";
        try {
            // Malformed base64 makes Base64.decode throw IllegalArgumentException; that exception
            // is caught below and turned into a null result.
            adTagJson = new String(Base64.decode(adTagContentBase64, Base64.DEFAULT), "UTF-8");
            TVKLog.info("MediaPlayerMgr[Ad][TVKFrameAdMgr.java]", "[ivb] ad process , player_m3u8_tag , json : " + adTagJson);
        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[Ad][TVKFrameAdMgr.java]", "[ivb] ad , json decoder exception : " + e.getMessage());
            return null;
        }
        if (TextUtils.isEmpty(adTagJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(adTagJson);
            LiveAdEvent adEvent = new LiveAdEvent();
            // getString throws JSONException if any of the six keys is missing, so an event
            // lacking even one field yields null rather than a partly filled LiveAdEvent.
            adEvent.seqId = jsonObject.getString("seqId");
            adEvent.eventId = jsonObject.getString("eventId");
            adEvent.eventMsg = jsonObject.getString("eventMsg");
            adEvent.version = jsonObject.getString("version");
            adEvent.encrypt = jsonObject.getString("encrypt");
            adEvent.showApp = jsonObject.getString("showApp");
            // The complete decoded JSON is kept alongside the extracted fields.
            adEvent.rawJson = adTagJson;
            return adEvent;
        } catch (JSONException e) {
            TVKLog.error("MediaPlayerMgr[Ad][TVKFrameAdMgr.java]", "[ivb] ad , json to event info exception : " + e.getMessage());
            return null;
        }
    }

}
