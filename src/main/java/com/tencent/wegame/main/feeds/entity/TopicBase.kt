/*
 * Holds a topic's game id, topic id, title and banners as parsed by Gson. TopicFeedsEntity takes
 * its cover and scheme from the first banner.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicBase {
    @SerializedName("game_id")
    var gameId: Long = 0

    @SerializedName("topic_id")
    var topicId: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("banners")
    var banners: MutableList<TopicBanner> = mutableListOf()

}
