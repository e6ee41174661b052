/*
 * Request body posted by OwnerFeedService; every field starts at zero.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep

@Keep
class OwnerFeedParam {
    var uid: Long = 0
    var filter: Int = 0
    var begin: Long = 0
    var dst_uid: Long = 0
    var watch_type: Int = 0
}
