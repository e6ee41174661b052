/*
 * Envelope for the gift query. code starts at -1, data may be null, and msg starts empty.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

@Keep
class GetGiftResponse {
    var code: Int = -1
    var data: StoreInfo? = null
    var msg: String = ""
}
