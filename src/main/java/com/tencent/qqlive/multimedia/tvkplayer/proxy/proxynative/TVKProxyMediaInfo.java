/*
 * Describes one media stream for a proxy task: its URL or content, a media type code (video 0,
 * audio 1, subtitle 2) and a container format code. Both codes default to -1, meaning unknown.
 */
package com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative;

public class TVKProxyMediaInfo {
    public static final int MEDIA_TYPE_UNKNOWN = -1;
    public static final int MEDIA_TYPE_VIDEO= 0;
    public static final int MEDIA_TYPE_AUDIO= 1;
    public static final int MEDIA_TYPE_SUBTITLE = 2;

    public static final int FORMAT_TYPE_UNKNOWN = -1;
    public static final int FORMAT_TYPE_HLS = 0;
    public static final int FORMAT_TYPE_MPEGTS = 1;
    public static final int FORMAT_TYPE_MP4 = 2;
    public static final int FROMAT_TYPE_FMP4 = 3;

    public String mUrl = null;
    public String mContent = null;
    public int mMediaType = TVKProxyMediaInfo.MEDIA_TYPE_UNKNOWN;
    public int mMediaFormat = TVKProxyMediaInfo.FORMAT_TYPE_UNKNOWN;
}
