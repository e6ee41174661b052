/*
 * Request body naming the game whose seasons are wanted, sent under game_id.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetMatchSeasonListReq {
    @SerializedName("game_id")
    var gameId: Long = 0
}
