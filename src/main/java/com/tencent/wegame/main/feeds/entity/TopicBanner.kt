/*
 * Holds one topic banner parsed by Gson: a scheme, a cover image and ricon, each defaulting to an
 * empty string.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TopicBanner {
    @SerializedName("scheme")
    var scheme: String = ""

    @SerializedName("cover")
    var cover: String = ""

    @SerializedName("ricon")
    var ricon: String = ""

}
