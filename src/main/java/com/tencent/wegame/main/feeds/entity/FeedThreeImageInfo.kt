/*
 * Describes a feed item that carries several cover images rather than one, parsed by Gson with the
 * same title, source and game fields as a news item.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedThreeImageInfo {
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

    /**
     * Uses the plural key content_covers; it starts as an empty mutable list, so an absent key
     * gives no covers rather than null.
     */
    @SerializedName("content_covers")
    var contentCovers: MutableList<String> = mutableListOf()

    @SerializedName("comment_num")
    var commentNum: Int = 0

    @SerializedName("game_id")
    var gameId: Int = 0

    @SerializedName("game_name")
    var gameName: String = ""

    @SerializedName("source_publish_time")
    var sourcePublishTime: Long = 0L

    @SerializedName("scheme")
    var scheme: String = ""
}
