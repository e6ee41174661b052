/*
 * Carries one video's id, title, cover URL, default definition and stream list, which
 * VideoPlayer.play receives as its editor argument.
 */
package com.tencent.wegame.framework.video

class VideoPlayerInfo(videoStreamList: List<VideoStreamInfo>? = null) {

    var videoId: String? = ""
        get() = field
        set(value) {
            field = value
        }

    var videoTitle: String? = ""
    var videoCoverUrl: String? = ""
    var defaultDefinition: String? = ""
    var videoStreamList: List<VideoStreamInfo>? = ArrayList()

    /**
     * Runs after the property initializers, so the ArrayList default is always replaced. With no
     * argument, as through the videoId constructor, videoStreamList ends up null, not empty.
     */
    init {
        this.videoStreamList = videoStreamList
    }

    constructor(videoId: String?) : this() {
        this.videoId = videoId
    }

    override fun toString(): String {
        return "VideoPlayerInfo(videoId=$videoId, videoTitle=$videoTitle, defaultDefn=$defaultDefinition, videoStreamList=$videoStreamList)"
    }

}
