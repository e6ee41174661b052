/*
 * Reply of GetStoreGiftService, with a code that defaults to -1, a message and a GiftData payload.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class GiftWrap {

    var code: Int = -1
    var msg: String = ""
    var data: GiftData? = null
}
