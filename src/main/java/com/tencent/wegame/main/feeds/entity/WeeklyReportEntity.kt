/*
 * Feed entity for weekly reports, reading its cover and scheme from the nested feed_report object.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class WeeklyReportEntity : ParentFeedsEntity(){

    @SerializedName("feed_report")
    var feedWeeklyReport: FeedWeeklyReport? = null

    override fun getCoverImage(): String {
        // Returns an empty string when feed_report or its cover is null, whereas the scheme getter
        // returns null instead.
        return feedWeeklyReport?.contentCover ?: ""
    }

    override fun getIntentString(): String? {
        return feedWeeklyReport?.scheme
    }
}
