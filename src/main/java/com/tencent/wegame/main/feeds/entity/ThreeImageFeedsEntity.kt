/*
 * Feed entity for three-image posts: its cover is the first of the nested image covers, and its
 * intent is the nested scheme.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ThreeImageFeedsEntity : ParentFeedsEntity() {
    @SerializedName("feed_three_image")
    var feedNewsInfo: FeedThreeImageInfo? = null

    override fun getCoverImage(): String {
        // Throws when feed_three_image was missing, whereas getIntentString returns null in that
        // case.
        val feedNewsInfo = feedNewsInfo!!
        // An empty cover list gives an empty string rather than an index error.
        if (feedNewsInfo.contentCovers.size > 0) {
            return feedNewsInfo.contentCovers[0]
        }
        return ""
    }

    override fun getIntentString(): String? {
        return feedNewsInfo?.scheme
    }
}
