/*
 * Pairs a live session's info with a watch_time value.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
data class Watch(
        val live_info : LiveInfo,
        val watch_time: Int
)
