/*
 * Request body for game feeds; reqfrom and order_type both default to 1.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep

@Keep
class GameFeedParam {
    var uid: Long = 0
    var begin: Long = 0
    var reqfrom: Int = 1
    var game_id: String = ""
    var order_type: Int = 1
}
