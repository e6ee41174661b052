package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
class QueryGouhuoVideoUrlRsp {

    /**
     * Stays -1 if the reply has no code field, so it is treated as an error.
     */
    @c_2("code")
    var errorCode: Int = -1

    @c_2("msg")
    var errorMsg: String = ""

    @c_2("data")
    var videoUrlData: VideoUrlData = VideoUrlData()
}
