/*
 * Holds a news item's content type, id and tgpid, serialized by Gson under snake_case keys and
 * kept by @Keep.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NewsInfoParam {
    @SerializedName("content_type")
    var contentType: Int = 0

    @SerializedName("content_id")
    var contentId: String = ""

    @SerializedName("tgpid")
    var tgpid: Long = 0
}
