/*
 * A user summary embedded in CommentMsg and LikeMsg; each field defaults to 0 or an empty string
 * when Gson finds no value for it.
 */
package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep

@Keep
class MsgUserInfo {
    var user_type: Int = 0
    var user_pic: String = ""
    var user_nick: String = ""
    var user_scheme: String = ""
    var user_desc: String = ""

    companion object
}
