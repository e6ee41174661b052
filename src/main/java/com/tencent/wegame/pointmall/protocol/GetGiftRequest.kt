/*
 * Body for GetStoreGiftService, giving the list type, the start index and the classify id.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class GetGiftRequest {
    var list_type: Int = 0
    var start_index: String = ""
    var classify_id: String = ""
}
