/*
 * Maps a recommended anchor's JSON fields onto properties and derives display values from them: an
 * opened flag, a platform icon looked up by live type, and a follower count formatted by
 * StringUtils.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import app.service2.ServiceLocator

@Keep
class LiveRecommendAnchorBean {

    @SerializedName("is_opened")
    var openedFlag: Int = 0

    @SerializedName("live_type")
    var liveType: Int = -1

    @SerializedName("game_id")
    var gameId: Int = -1

    @SerializedName("live_id")
    var liveId: Long = -1

    @SerializedName("owner_pic")
    var anchorHeadPicUrl: String = ""

    @SerializedName("owner_name")
    var anchorName: String = ""

    @SerializedName("follow_num")
    var followCount : Long = 0

    /**
     * Only the value 1 counts as opened; 0 or any other number reads as false.
     */
    val opened: Boolean
        get() = openedFlag == 1

    /**
     * Looked up through ServiceLocator on every read, never cached; liveType is -1 until a value
     * is set.
     */
    val platformIconResId: Int
        get() = ServiceLocator.get(LiveStreamServiceProtocol::class.java).getLivePlatformIconResId(liveType)

    /**
     * Recomputed from followCount on each read, so it tracks later changes to the count.
     */
    val readableFollowCount: String
        get() = StringUtils.formatWanCount(followCount)
}
