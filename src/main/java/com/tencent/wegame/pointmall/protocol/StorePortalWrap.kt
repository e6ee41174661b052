/*
 * Reply of GetStorePortalService, with a code that defaults to -1, a message and a StoreInfo
 * payload.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class StorePortalWrap {

    var code: Int = -1
    var msg: String = ""
    var data: StoreInfo? = null
}
