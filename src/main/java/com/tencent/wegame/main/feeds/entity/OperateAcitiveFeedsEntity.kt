/*
 * Activity feed entry read from feed_activity; its cover comes from contentCover and its intent
 * string from scheme, giving an empty string or null when absent.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OperateAcitiveFeedsEntity : ParentFeedsEntity() {

    @SerializedName("feed_activity")
    var operateAcitiveInfo: OperateAcitiveInfo? = null

    override fun getCoverImage(): String=operateAcitiveInfo?.contentCover?:""

    override fun getIntentString(): String? = operateAcitiveInfo?.scheme

}
