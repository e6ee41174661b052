/*
 * Mutable holder for one video's playback settings. It defaults to empty strings, zero size,
 * VIDEO_TYPE_VOD and no extras.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo

import com.tencent.wegame.framework.video.VideoType2

/**
 * 视频播放参数实体
 */
class VideoPlayConfig {
    var url: String = ""
    var videoType: VideoType2 = VideoType2.VIDEO_TYPE_VOD
    var title: String = ""
    var coverUrl: String = ""
    var width: Int = 0
    var height: Int = 0
    /**
     * Stays null until a caller assigns a map.
     */
    var extras: HashMap<String, Any>? = null
}
