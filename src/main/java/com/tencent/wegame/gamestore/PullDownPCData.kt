/*
 * PC game payload of a pull-down item, with its price as a Float beside a currency string.
 */
package com.tencent.wegame.gamestore

import android.support.annotation.Keep

@Keep
class PullDownPCData {
    var game_name: String? = null
    var game_id: String? = null
    var large_pic_video_text: String? = null
    var currency: String? = null
    var cur_price: Float = 0f
    var jump_scheme: String? = null
}
