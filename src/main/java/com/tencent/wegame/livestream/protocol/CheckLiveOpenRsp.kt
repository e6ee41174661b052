/*
 * Parses the live-switch check response on top of Result and turns its raw integer flag into a
 * yes/no value that toString logs with the error fields.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName

@Keep
class CheckLiveOpenRsp : Result() {

    @SerializedName("is_opened")
    var openFlag: Int = -1 // 直播开关

    /**
     * True only for 1; the default -1 left when is_opened is absent, 0 or any other number all
     * read as not opened.
     */
    val opened: Boolean
        get() = openFlag == 1

    override fun toString(): String {
        return "CheckLiveOpenRsp{" +
                "errorCode=" + result +
                ", errorMsg=" + errmsg +
                ", opened=" + opened +
                '}'.toString()
    }
}
