/*
 * Request body for essential feeds; reqfrom defaults to 1, game_id to empty text.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep

@Keep
class GameEliteFeedParam {
    var uid: Long = 0
    var begin: Long = 0
    var game_id: String = ""
    var reqfrom: Int = 1
}
