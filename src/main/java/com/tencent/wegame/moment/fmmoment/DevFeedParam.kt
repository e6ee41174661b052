/*
 * Request body sent by DevFeedService for a developer feed page.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep

@Keep
class DevFeedParam {
    //开发人员uid
    var uid: Long = 0
    var begin: Long = 0
    var game_id: Long = 0
    var reqfrom: Int = 1 // 来源
}
