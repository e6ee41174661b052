/*
 * Request body for the game feeds list, with fields written by Gson under the snake_case keys
 * shown.
 */
package com.tencent.wegame.main.feeds.gamenews

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GameFeedsListReq {

    @SerializedName("tgpid")
    var tgpid: Long = 0

    @SerializedName("game_id")
    var gameId: Long = -1

    @SerializedName("start_idx")
    var startIdx: String = ""
}
