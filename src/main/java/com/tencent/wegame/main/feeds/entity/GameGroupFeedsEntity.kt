/*
 * Game-group feed entry; its cover image is always an empty string, while the group's own cover
 * sits in gameGroupInfo.groupCover.
 */
package com.tencent.wegame.main.feeds.entity

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GameGroupFeedsEntity : ParentFeedsEntity() {

    @SerializedName("feed_game_group")
    var gameGroupInfo: GameGroupInfo? = null

    override fun getCoverImage(): String = ""

}
