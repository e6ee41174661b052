/*
 * Parameters for the essential-post operation; reqfrom falls back to 1 when a caller leaves it
 * out.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
data class EssentialParam(
    var uid: String,
    var gameid: String,
    var oper: Int,
    var iid: String,
    var reqfrom: Int = 1
)
