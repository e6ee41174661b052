/*
 * Fields of a like request; from_src starts at 1, the others at zero or empty.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

@Keep
class FeedLikeParam {
    var uid: Long = 0
    var iid: String = ""
    var optype: Int = 0
    var from_src: Int = 1
}
