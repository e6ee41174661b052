/*
 * One gift classification, with an id, a name, a scheme for the whole category and its GiftInfo.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class ItemClassify {

    var classify_id: String = ""
    var classify_name: String = ""
    var jump_scheme_all: String = ""
    var gift_info: GiftInfo? = null
}
