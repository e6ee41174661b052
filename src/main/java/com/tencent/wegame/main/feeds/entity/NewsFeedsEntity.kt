/*
 * News feed entry; cover and intent string come from feed_news, giving an empty string and null
 * respectively when it is absent.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NewsFeedsEntity : ParentFeedsEntity() {

    @SerializedName("feed_news")
    var feedNewsInfo: FeedNewsInfo? = null

    override fun getCoverImage(): String=feedNewsInfo?.contentCover?:""

    override fun getIntentString(): String? = feedNewsInfo?.scheme

}
