/*
 * Gson response for the favorite check; errorCode stays -1 unless the JSON carries a result field.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CheckFavoriteStatusRsp {
    @SerializedName("result")
    var errorCode: Int = -1

    @SerializedName("errmsg")
    var errorMsg = ""

    @SerializedName("feeds_list")
    var feedsList = ArrayList<FeedFavoriteStatus>()

}
