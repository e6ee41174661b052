/*
 * Gson model of the topic base block. When the JSON omits a key, the field keeps its default of
 * zero, an empty string or an empty banner list.
 */
package com.tencent.wegame.gametopic.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicBasicInfo {
    @SerializedName("game_id")
    var gameId: Long = 0L

    @SerializedName("topic_id")
    var topicId: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("banners")
    var banners: List<TopicBanner> = emptyList()
}
