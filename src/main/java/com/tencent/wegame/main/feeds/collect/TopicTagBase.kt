/*
 * Gson model of one topic tag, sent in the tag_list of TopicFeedsListReq as tag_id, tag_name and
 * tag_type.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicTagBase {
    @SerializedName("tag_id")
    var tagId: Int = 0

    @SerializedName("tag_name")
    var tagName: String  = ""

    @SerializedName("tag_type")
    var  tagType: Int = 0

}
