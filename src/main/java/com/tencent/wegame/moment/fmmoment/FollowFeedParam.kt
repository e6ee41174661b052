/*
 * Request body for the timeline call; @Keep keeps field names through shrinking.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep

@Keep
class FollowFeedParam {
    var uid: Long = 0
    var begin: Long = 0L
    var list_type: Int = 0
}
