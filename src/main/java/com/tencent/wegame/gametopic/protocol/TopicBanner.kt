/*
 * Gson model for one banner: the scheme key maps to intent and cover maps to picUrl, both
 * defaulting to empty.
 */
package com.tencent.wegame.gametopic.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicBanner {
    @SerializedName("scheme")
    var intent: String = ""

    @SerializedName("cover")
    var picUrl: String = ""
}
