/*
 * Counts result with every field defaulted: numbers to -1, errmsg to null.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class LiveNumInfoResult(
        var errmsg: String? = null,
        var follows_num: Int = -1,
        var result: Int = -1,
        var watch_num: Int = -1
)
