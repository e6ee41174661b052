/*
 * Payload of GiftWrap, holding a next_index string and the list of gift classifications.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class GiftData {

    var next_index: String = ""
    var classify_list: ArrayList<ItemClassify>? = null
}
