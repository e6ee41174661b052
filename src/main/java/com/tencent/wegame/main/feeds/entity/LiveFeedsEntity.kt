/*
 * Live feed entry; cover image and intent string come from feed_live, giving an empty string and
 * null respectively when it is absent.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LiveFeedsEntity : ParentFeedsEntity() {

    @SerializedName("feed_live")
    var feedLiveInfo: FeedLiveInfo? = null

    override fun getCoverImage(): String=feedLiveInfo?.contentCover?:""

    override fun getIntentString(): String? = feedLiveInfo?.scheme

}
