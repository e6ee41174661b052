package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;

/**
 * The player's choices of stream format (codes as PlayerCodeNames names them: 1 live FLV,
 * 2 live HLS, 5 VOD HLS, 6 whole MP4, 7 5-minute MP4 clips, 8 20-minute MP4 clips).
 */
public class TVKPlayerStrategy {

    public static final int LIVE_FLV = 1;
    public static final int LIVE_HLS = 2;
    public static final int VOD_HLS = 5;
    public static final int MP4_WHOLE = 6;

    /** The format the live server answered with, read from its play url; HLS unless it is FLV. */
    public static int getServerLiveFormat(TVKLiveVideoInfo liveInfo) {
        if (liveInfo != null && liveInfo.getUrls() != null && liveInfo.getUrls().length > 0
                && liveInfo.getUrls()[0] != null) {
            String url = liveInfo.getUrls()[0].toLowerCase();
            int query = url.indexOf('?');
            String path = query >= 0 ? url.substring(0, query) : url;
            if (path.endsWith(".flv")) {
                return LIVE_FLV;
            }
        }
        return LIVE_HLS;
    }

    /** The first stream format a VOD play asks the proxy for: VOD HLS when the asked format names HLS, else whole MP4. */
    public static int getFirstTryFormatForVOD(Context context, TVKPlayerVideoInfo videoInfo, String format) {
        return format != null && format.toLowerCase().contains("hls") ? VOD_HLS : MP4_WHOLE;
    }

    /** The definition a play asks for: the one given, or "" to let the server choose. */
    public static String getPlayerDef(Context context, TVKPlayerVideoInfo videoInfo, String definition) {
        return definition == null ? "" : definition;
    }
}
