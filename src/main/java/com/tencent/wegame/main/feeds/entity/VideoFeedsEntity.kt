/*
 * Feed entity for videos: its cover and intent come from the nested feed_video object. The
 * companion holds source name strings, and only the gouhuo and v.qq.com ones have getters.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VideoFeedsEntity : ParentFeedsEntity() {

    companion object {

        private var TVK_SOURCE: String = "v.qq.com"

        private var GOUHUO_SOURCE: String = "gouhuo"

        private var QT_SOURCE: String = "qt.qq.com"

        fun getGouhuoSource(): String {
            return GOUHUO_SOURCE
        }

        fun getTvkSource(): String {
            return TVK_SOURCE
        }
    }

    @SerializedName("feed_video")
    var feedVideoInfo: FeedVideoInfo? = null

    override fun getCoverImage(): String {
        // A missing feed_video or a null cover both give an empty string, while getIntentString
        // returns null when feed_video is missing.
        return feedVideoInfo?.contentCover ?: ""
    }

    override fun getIntentString(): String? {
        return feedVideoInfo?.scheme
    }
}
