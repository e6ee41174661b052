/*
 * JSON request body for GameTagFeedService; @Keep preserves its field names.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep

@Keep
data class GameFeedTagParam(
    var uid: Long,
    var game_id: String,
    var begin: Long,
    var reqfrom: Int,
    var tagid: String,
    var flow_type: Int
)
