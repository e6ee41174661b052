/*
 * Pairs an int state with a long time, both defaulting to zero.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class ItemSell {
    var state: Int = 0
    var time: Long = 0
}
