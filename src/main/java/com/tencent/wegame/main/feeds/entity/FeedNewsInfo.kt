/*
 * Describes a news feed item parsed by Gson; NewsFeedsEntity uses contentCover as the cover image
 * and scheme as its intent string, and absent keys keep the defaults below.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedNewsInfo {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("author")
    var author: String = ""

    @SerializedName("author_icon")
    var authorIcon: String = ""

    @SerializedName("source")
    var source: String = ""

    @SerializedName("source_icon")
    var sourceIcon: String = ""

    @SerializedName("content_cover")
    var contentCover: String = ""

    /**
     * An absent comment_num reads as 0.
     */
    @SerializedName("comment_num")
    var commentNum: Int = 0

    @SerializedName("game_id")
    var gameId: Int = 0

    @SerializedName("game_name")
    var gameName: String = ""

    /**
     * Read as a Long; an absent key leaves 0.
     */
    @SerializedName("source_publish_time")
    var sourcePublishTime: Long = 0L

    @SerializedName("scheme")
    var scheme: String = ""
}
