/*
 * Gifts inside one ItemClassify: the gift list together with a next_index string.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class GiftInfo {

    var next_index: String = ""
    var gift_list: ArrayList<ItemGift>? = null
}
