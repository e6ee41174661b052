/*
 * Gson request body for the game-configuration query: the user's tgpid, a game id and a "from"
 * code.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedsCommunityInfoParam {

    @SerializedName("tgpid")
    var tgpid: Long = 0

    @SerializedName("game_id")
    var gameId: Int = 0

    @SerializedName("from")
    var from: Int = 0

}
