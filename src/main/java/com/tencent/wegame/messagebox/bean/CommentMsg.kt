/*
 * A comment message: the BaseMsg fields plus a subtype and the user info read from the user_info
 * key.
 */
package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CommentMsg : BaseMsg() {
    var msgsubtype: Int = 0

    @SerializedName("user_info")
    var userInfo: MsgUserInfo? = null

    companion object
}
