/*
 * Response body for login safety info: an unsafe flag read from the "unsafe" key, plus a message,
 * a password link and its prompt text.
 */
package com.tencent.wegame.login

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import cache.http.Result

@Keep
class LoginSafeInfoRsp : Result() {
    var unsafe = 0

    @SerializedName("unsafe_msg")
    var unsafeMsg: String = ""

    @SerializedName("pwd_jump_url")
    var jumpUrl: String = ""

    @SerializedName("pwd_prompt")
    var jumpText: String = ""
}
