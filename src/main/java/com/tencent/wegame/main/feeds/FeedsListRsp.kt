/*
 * Gson-mapped feed list response with error info, a paging cursor, a finish flag, a strategy and
 * two lists of feed entries.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

@Keep
class FeedsListRsp {
    @SerializedName("result")
    var errorCode: Int = -1

    @SerializedName("errmsg")
    var errorMsg: String = ""

    @SerializedName("next_idx")
    var nextIdx: String = ""

    @SerializedName("is_finish")
    var finished: Int = 0

    /**
     * Entries stay as raw JsonObject, so callers decide how to map each one.
     */
    @SerializedName("feeds_info")
    var list: List<JsonObject> = ArrayList()

    @SerializedName("top_feeds")
    var topFeeds: List<JsonObject> = ArrayList()

    @SerializedName("strategy")
    var strategy = -1
}
