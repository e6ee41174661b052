/*
 * A state code with a Long time; ItemReleaseConfig holds four of these.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
class ItemSell {
    var state: Int = 0
    var time: Long = 0
}
