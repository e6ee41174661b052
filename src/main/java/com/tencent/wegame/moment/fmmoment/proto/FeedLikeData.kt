/*
 * Reply of a like request: a numeric result code and an optional error message.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
class FeedLikeData {
    var result: Int = 0
    var errmsg: String? = null
}
