/*
 * Feed entity for topics: both overrides walk topic_info, then topic_base, then banners, and take
 * the first banner's cover or scheme, with an empty string as the fallback.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicFeedsEntity : ParentFeedsEntity() {

    @SerializedName("topic_info")
    var topicItem: TopicItem? = null
    override fun getCoverImage(): String {
        val banners = topicItem?.topicBase?.banners
        // A missing topic_info, or a topic_base or banners list that Gson left null, all return an
        // empty string here.
        if (banners == null) return ""
        // The !! calls only repeat a path already known to be non-null from the check above.
        if (topicItem!!.topicBase.banners.size > 0) {
            // Gson may leave the field null despite its declared type
            val cover = topicItem!!.topicBase.banners[0].cover
            return cover ?: ""
        }
        return ""
    }

    override fun getIntentString(): String? {
        val banners = topicItem?.topicBase?.banners
        if (banners == null) return ""
        // Unlike the other entities, this returns an empty string rather than null when no scheme
        // is found.
        if (topicItem!!.topicBase.banners.size > 0) {
            val scheme = topicItem!!.topicBase.banners[0].scheme
            return scheme ?: ""
        }

        return ""
    }
}
