package com.tencent.qqlive.multimedia.tvkplayer.logic;

import com.tencent.qqlive.multimedia.tvkplayer.live.TVKLiveVideoInfo;

/**
 * The player's choices of stream format (codes as PlayerCodeNames names them: 1 live FLV,
 * 2 live HLS, 5 VOD HLS, 6 whole MP4, 7 5-minute MP4 clips, 8 20-minute MP4 clips).
 */
public class TVKPlayerStrategy {

    public static final int LIVE_FLV = 1;
    public static final int LIVE_HLS = 2;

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
}
