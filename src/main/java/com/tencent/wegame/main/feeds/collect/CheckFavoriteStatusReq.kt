/*
 * Gson request body pairing a user id with the feeds whose favorite status check_favorite_status
 * should report.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CheckFavoriteStatusReq {
    @SerializedName("tgpid")
    var tgpid: Long = 0

    @SerializedName("feeds_list")
    var feedsList = ArrayList<FeedBaseInfo>()
}
