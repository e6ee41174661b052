/*
 * Gson model of the game-configuration reply. It carries a result code and message, the game's
 * icon, background, name, description and class, a scheme string, a feed picture, a discussion
 * count and a list of participants.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedsCommunityInfoRsp {

    /**
     * Stays -1 when the reply omits "result", which sets it apart from a server-sent value.
     */
    @SerializedName("result")
    var errorCode: Int = -1

    @SerializedName("errmsg")
    var errorMsg = ""

    @SerializedName("game_icon")
    var gameIcon: String = ""

    @SerializedName("game_background")
    var gameBackground: String = ""

    @SerializedName("game_name")
    var gameName: String = ""

    @SerializedName("game_desc")
    var gameDesc: String = ""

    /**
     * Like discussionNum, this keeps -1 when the field is absent from the reply.
     */
    @SerializedName("game_class")
    var gameClass: Int = -1

    @SerializedName("scheme")
    var scheme: String = ""

    @SerializedName("feed_game_pic")
    var feedGamePic: String = ""

    @SerializedName("discussion_num")
    var discussionNum: Int = -1

    /**
     * Null when the reply has no "user_info" field, so readers must null-check it.
     */
    @SerializedName("user_info")
    var userInfo: List<DisccUserInfo>? = null
}
