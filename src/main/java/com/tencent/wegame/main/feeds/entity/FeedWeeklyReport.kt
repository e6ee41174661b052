/*
 * Describes a weekly-report feed item parsed by Gson, with author, cover, game and a link in both
 * jumpUrl and scheme.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedWeeklyReport {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("author")
    var author: String = ""

    @SerializedName("author_icon")
    var authorIcon: String = ""

    @SerializedName("content_cover")
    var contentCover: String = ""

    @SerializedName("game_id")
    var gameId: Int = 0

    @SerializedName("game_name")
    var gameName: String = ""

    /**
     * Kept as the raw string from JSON, not as a number like the publish times in other feed
     * items.
     */
    @SerializedName("date")
    var date: String = ""

    @SerializedName("jump_url")
    var jumpUrl: String = ""

    @SerializedName("scheme")
    var scheme: String = ""
}
