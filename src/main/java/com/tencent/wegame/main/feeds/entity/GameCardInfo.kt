/*
 * Describes one game card parsed by Gson; it is used alone by GameCardFeedsEntity and as a list
 * element of GameGroupInfo.gameCards.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GameCardInfo {
    @SerializedName("game_name")
    var gameName: String = ""

    @SerializedName("content_cover")
    var contentCover: String = ""

    @SerializedName("tags")
    var tags: String = ""

    @SerializedName("platform_type")
    var platformType: Int = 0

    @SerializedName("price")
    var price: Int = 0

    @SerializedName("discount")
    var discount: Int = 0

    @SerializedName("icon")
    var icon: String = ""

    /**
     * Defaults to -1, unlike the 0 defaults of price and discount, so an absent status reads as
     * -1.
     */
    @SerializedName("status")
   var status: Int = -1

    /**
     * An absent new_price also reads as -1 rather than 0.
     */
    @SerializedName("new_price")
    var newPrice: Int = -1

    @SerializedName("scheme")
    var scheme: String = ""

}
