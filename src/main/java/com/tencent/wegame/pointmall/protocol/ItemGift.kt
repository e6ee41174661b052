/*
 * One gift inside a classification, with an id, a name, a point value, cover and corner strings,
 * and a jump scheme.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class ItemGift {
    var gift_id: String = ""
    var gift_name: String = ""
    var gift_point: Int = 0
    var gift_cover: String = ""
    var gift_corner: String = ""
    var jump_scheme: String = ""
}
