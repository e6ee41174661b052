/*
 * Holder for one big-event item, carried in GameMainEventInfo.big_event; user_info is nullable and
 * the other fields start with empty or zero values.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

@Keep
class BigEvent {
    var user_info: UserInfo? = null
    var content_type: Int = 0

    var comment_num: Int = 0

    var title: String = ""
    var pic: String = ""
    var link: String = ""

}
