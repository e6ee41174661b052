/*
 * Holds one page of watch history: the entries, a finish flag that defaults to 1, and the offset
 * returned as next_offset.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class LiveWatchHistoryResult {
    var result: Int = -1

    var watch_list: List<Watch> = emptyList()

    var finish: Int = 1

    var next_offset: Long = 0
}
