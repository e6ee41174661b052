/*
 * Gson request body for listing a topic's feeds. nextPos is serialized as start_idx, and tagList
 * holds TopicTagBase entries.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicFeedsListReq {
    @SerializedName("topic_id")
    var topicId: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("game_id")
    var gameId: Long = 0L

    @SerializedName("tgpid")
    var tgpid: Long = 0L

    @SerializedName("start_idx")
    var nextPos: String = ""

    @SerializedName("tag_list")
    var tagList: List<TopicTagBase> = ArrayList()
}
