package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
class QueryGouhuoVideoUrlReq {

    /**
     * Sent under the JSON key vid.
     */
    @c_2("vid")
    var vid: String = ""
}
