/*
 * Data class holding the fields of one follow operation: acting uid, target watch_id, operation
 * type, watch type and source.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

@Keep
data class FollowPersonParam(
    var uid: Long,
    var watch_id: Long,
    var optype: Int,
    var watch_type: Int,
    var from_src: Int
)
