package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
class LikeMsg : BaseMsg() {
    var msgsubtype: Int = 0

    @c_2("user_total")
    var userTotal: Int = 0

    @c_2("user_list")
    var userList: MutableList<MsgUserInfo> = mutableListOf()

    companion object
}
