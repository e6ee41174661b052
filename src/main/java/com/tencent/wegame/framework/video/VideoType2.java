package com.tencent.wegame.framework.video;

/**
 * Source kind of a video; the URL variants play from a direct address.
 */
public enum VideoType2 {

//    视频
    VIDEO_TYPE_VOD,
//    直播
    VIDEO_TYPE_LIVE,
//    有url 的视频
    VIDEO_TYPE_URL,
    VIDEO_TYPE_URL_LIVE,
//    本地视频
    VIDEO_TYPE_LOCAL,
//    离线视频
    VIDEO_TYPE_OFFLINE


}
