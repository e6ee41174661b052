/*
 * Price and discount fields for a game, kept by @Keep so the serialized field names survive
 * shrinking.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class GamePriceInfo {
    var discount_type: Int = 0
    var origin_price: Int = 0
    var cur_price: Int = 0
    var discount_begin_time: Int = 0
    var discount_end_time: Int = 0
    var discount_name: String? = null

    var currency: String? = null
    var accuracy: String? = null
}
