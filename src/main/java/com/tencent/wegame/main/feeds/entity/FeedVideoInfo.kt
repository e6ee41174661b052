/*
 * Describes a video feed item parsed by Gson; unlike the news item it has no author fields, and it
 * adds the video URL, duration and video source type.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedVideoInfo {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("video_url")
    var videoUrl: String = ""

    @SerializedName("source")
    var source: String = ""

    @SerializedName("source_icon")
    var sourceIcon: String = ""

    @SerializedName("content_cover")
    var contentCover: String = ""

    @SerializedName("comment_num")
    var commentNum: Int = 0

    @SerializedName("game_id")
    var gameId: Int = 0

    @SerializedName("game_name")
    var gameName: String = ""

    @SerializedName("source_publish_time")
    var sourcePublishTime: Long = 0L

    /**
     * Read from video_sec as a Long; an absent key leaves 0.
     */
    @SerializedName("video_sec")
    var videoSec: Long = 0L

    @SerializedName("video_source_type")
    var videoSourceType: String = ""

    @SerializedName("scheme")
    var scheme: String = ""
}
