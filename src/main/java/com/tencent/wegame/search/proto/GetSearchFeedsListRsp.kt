/*
 * Reply to searchFeedsList; @SerializedName renames the keys, so finished reads is_finish and
 * errorMsg reads errmsg.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

@Keep
class GetSearchFeedsListRsp {
    @SerializedName("is_finish")
    var finished: Int = 0

    @SerializedName("total")
    var total: Int = 0

    @SerializedName("result")
    var result: Int = -1

    @SerializedName("errmsg")
    var errorMsg: String = ""

    @SerializedName("next_idx")
    var nextIdx: String = ""

    /**
     * Each feed stays an untyped Gson JsonObject, so callers pick fields out themselves; it starts
     * as an empty list.
     */
    @SerializedName("feeds_info")
    var list: List<JsonObject> = ArrayList()

}
