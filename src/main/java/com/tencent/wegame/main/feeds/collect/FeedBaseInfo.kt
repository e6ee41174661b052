/*
 * Gson pair of content type and content id identifying one feed in favorite requests.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedBaseInfo {
    @SerializedName("content_type")
    var contentType = 0

    @SerializedName("content_id")
    var contentId = ""
}
