/*
 * Holds the identifying fields shared by feed items; Gson fills each property from the JSON key in
 * its SerializedName, and absent keys keep the defaults.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept through code shrinking so that Gson can find these fields by reflection.
 */
@Keep
class BaseFeedsInfo {
    @SerializedName("content_id")
    var contentId: String = ""

    @SerializedName("content_type")
    var contentType: Int = 0

    @SerializedName("source_type")
    var sourceType: String = ""

    @SerializedName("source_id")
    var sourceId: String = ""

    @SerializedName("comment_appid")
    var commentAppid: Int = 0

    @SerializedName("game_id")
    var gameId: Int = 0
}
