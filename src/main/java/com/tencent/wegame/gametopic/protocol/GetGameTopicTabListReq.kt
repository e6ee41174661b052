/*
 * Request body that Gson serializes under the snake_case keys game_id and topic_id.
 */
package com.tencent.wegame.gametopic.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetGameTopicTabListReq {
    @SerializedName("game_id")
    var gameId: Long = 0

    @SerializedName("topic_id")
    var topicId: String = ""
}
