/*
 * Holds a uid and a game_id, both defaulting to zero.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep

@Keep
class GameDevepListParam {
    var uid: Long = 0L
    var game_id: Long = 0L
}
