/*
 * One gift entry in StoreInfo.giftList. Every field, including sort, start_time and end_time, is a
 * String, so callers must convert values before comparing or ordering them.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

@Keep
class GiftInfo {
    var gift_id: String = ""
    var hold_position: String = ""
    var gameid: String = ""
    var content: String = ""
    var gift_name: String = ""
    var list_desc: String = ""
    var act_id: String = ""
    var module_id: String = ""
    var sort: String = ""
    var start_time: String = ""
    var end_time: String = ""
    var img_url: String = ""
}
