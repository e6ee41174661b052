package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
class CommentMsg : BaseMsg() {
    var msgsubtype: Int = 0

    /**
     * Filled from the JSON key "user_info"; null when absent.
     */
    @c_2("user_info")
    var userInfo: MsgUserInfo? = null

    companion object
}
