/*
 * Groups several GameCardInfo cards under one cover and one scheme; an absent cards key leaves an
 * empty list.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GameGroupInfo {
    @SerializedName("group_cover")
    var groupCover: String = ""

    @SerializedName("cards")
    var gameCards: MutableList<GameCardInfo> = mutableListOf()

    @SerializedName("scheme")
    var scheme: String = ""

}
