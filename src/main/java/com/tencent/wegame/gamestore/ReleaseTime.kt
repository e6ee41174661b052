/*
 * Release time with the same three Int fields as PullDownReleaseTime, all starting at zero.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class ReleaseTime {
    var release_timestamp: Int = 0
    var is_only_month: Int = 0
    var is_preview: Int = 0
}
