/*
 * Game-card feed entry; getCoverImage gives the card's contentCover, or an empty string when
 * feed_game was absent.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GameCardFeedsEntity : ParentFeedsEntity() {

    @SerializedName("feed_game")
    var gameCardInfo: GameCardInfo? = null

    override fun getCoverImage(): String=gameCardInfo?.contentCover?:""

}
