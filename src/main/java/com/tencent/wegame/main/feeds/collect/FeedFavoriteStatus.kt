/*
 * Gson item of the favorite-status response: a feed's content type and id plus its
 * favorite_status, defaulting to 0.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedFavoriteStatus {
    @SerializedName("content_type")
    var contentType = 0

    @SerializedName("content_id")
    var contentId = ""

    @SerializedName("favorite_status")
    var favoriteStatus = 0
}
