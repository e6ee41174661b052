/*
 * Gson request body for reporting feed statistics: the user's tgpid, a stat type, and the list of
 * feeds the report covers.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.main.feeds.entity.BaseFeedsInfo

@Keep
class FeedsReportParam {


    @SerializedName("tgpid")
    var tgpid: Long = 0


    @SerializedName("stat_type")
    var statType: Int = 0

    /**
     * Starts as an empty list, so the field is never null when the request is built without feeds.
     */
    @SerializedName("feeds_list")
    var feedsBaseInfos: List<BaseFeedsInfo> = ArrayList()
}
