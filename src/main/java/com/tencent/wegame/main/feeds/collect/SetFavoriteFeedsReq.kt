/*
 * Gson request body for setting favorites: a set_type, the user id and the feeds it applies to.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SetFavoriteFeedsReq {
    @SerializedName("set_type")
    var setType = 0

    @SerializedName("tgpid")
    var tgpid: Long = 0

    @SerializedName("feeds_list")
    var feedsList = ArrayList<FeedBaseInfo>()
}
