/*
 * Gson request body for the favorites page: the user id plus the start_idx cursor, empty on
 * refresh.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CollectFeedsListReq {
    @SerializedName("tgpid")
    var tgpid: Long = 0
    @SerializedName("start_idx")
    var nextPos: String = ""
}
