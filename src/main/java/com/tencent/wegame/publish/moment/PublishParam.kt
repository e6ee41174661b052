/*
 * Base request body that Gson serializes; game_id and topic_ctx are renamed in the JSON, and data
 * carries a JSON string.
 */
package com.tencent.wegame.publish.moment

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class PublishParam {
    @SerializedName("game_id")
    var gameId: Int = 0

    var uid: String = ""

    /**
     * Defaults to the text code, 4, until a builder overrides it.
     */
    var type: Int = PublishType.Text.code

    var data: String = ""

    var tiid: String = ""

    var siid: String = ""

    @SerializedName("topic_ctx")
    var topicList: ArrayList<TopicCtx> = ArrayList()

}
