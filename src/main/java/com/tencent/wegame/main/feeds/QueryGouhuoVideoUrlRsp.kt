/*
 * Parsed from code, msg and data. errorCode starts at -1, so a reply lacking code counts as
 * failure in VideoUrlCallback.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class QueryGouhuoVideoUrlRsp {

    @SerializedName("code")
    var errorCode: Int = -1

    @SerializedName("msg")
    var errorMsg: String = ""

    @SerializedName("data")
    var videoUrlData: VideoUrlData = VideoUrlData()
}
