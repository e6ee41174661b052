/*
 * Serves as the base for every feed entity here: feed_base and layout_type come from JSON, while
 * subclasses override the cover and intent lookups that default to an empty string and null.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class ParentFeedsEntity {

    @SerializedName("feed_base")
    var baseFeedsInfo = BaseFeedsInfo()

    @SerializedName("layout_type")
    var layoutType = ""
    var strategy = -1

    open fun getCoverImage(): String {
        return ""
    }

    open fun getIntentString(): String? {
        return null
    }
}
