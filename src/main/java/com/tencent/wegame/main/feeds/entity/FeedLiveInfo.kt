/*
 * Describes a live-stream feed item as parsed by Gson; LiveFeedsEntity reads contentCover for its
 * cover image and scheme for its intent string.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedLiveInfo {
    @SerializedName("live_id")
    var liveId: Long = 0L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("author")
    var author: String = ""

    @SerializedName("author_icon")
    var authorIcon: String = ""

    @SerializedName("online_num")
    var onlineNum: Long = 0L

    @SerializedName("content_cover")
    var contentCover: String = ""

    @SerializedName("game_id")
    var gameId: Int = 0

    @SerializedName("game_name")
    var gameName: String = ""

    /**
     * Defaults to -1 rather than 0, so an absent chatroom_id reads as -1.
     */
    @SerializedName("chatroom_id")
    var chatRoomId: Long = -1L

    @SerializedName("jump_scheme")
    var jumpScheme: String = ""

    @SerializedName("live_type")
    var liveType: Int = 0

    @SerializedName("is_free_flow")
    var freeFlow: Int = 0

    /**
     * LiveFeedsEntity returns this value as its intent string, not jumpScheme.
     */
    @SerializedName("scheme")
    var scheme: String = ""

}
