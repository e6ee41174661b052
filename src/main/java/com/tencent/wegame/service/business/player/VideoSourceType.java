package com.tencent.wegame.service.business.player;

/**
 * Origin of a video source string passed to CloudPlayer.setVideoSource.
 */
public enum VideoSourceType {

    /**
     * 视频源 - 网络视频地址
     */
    VIDEO_TYPE_URL,

    /**
     * 视频源 - 本地视频地址
     */
    VIDEO_TYPE_LOCAL,

    /**
     * 视频源 - 直播码流
     */
    VIDEO_TYPE_LIVE,

    /**
     * 视频源 - 直播缓存
     */
    VIDEO_TYPE_OFFLINE,

    /**
     * 视频源 - 点播视频
     */
    VIDEO_TYPE_VOD,
}
