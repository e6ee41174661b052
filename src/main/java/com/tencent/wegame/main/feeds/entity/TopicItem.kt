/*
 * Groups a topic's base data with its button list; TopicFeedsEntity reaches the banners through
 * topicBase.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicItem {

    @SerializedName("topic_base")
    var topicBase: TopicBase = TopicBase()

    @SerializedName("button_list")
    var buttonList: MutableList<TopicButton> = mutableListOf()

}
