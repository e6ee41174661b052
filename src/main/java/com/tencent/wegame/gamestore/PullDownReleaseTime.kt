/*
 * Release time of a pull-down mobile game, made of three Int fields starting at zero.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class PullDownReleaseTime {
    var release_timestamp: Int = 0
    var is_only_month: Int = 0
    var is_preview: Int = 0
}
