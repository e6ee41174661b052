/*
 * A like message: the BaseMsg fields plus a subtype, the total from user_total, and the users from
 * user_list, which is empty when the key is missing.
 */
package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LikeMsg : BaseMsg() {
    var msgsubtype: Int = 0

    @SerializedName("user_total")
    var userTotal: Int = 0

    @SerializedName("user_list")
    var userList: MutableList<MsgUserInfo> = mutableListOf()

    companion object
}
