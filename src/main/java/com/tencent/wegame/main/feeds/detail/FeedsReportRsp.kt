/*
 * Gson model of the statistics reply: a result code, which stays -1 if absent, and an error
 * message.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedsReportRsp {

    @SerializedName("result")
    var errorCode: Int = -1

    @SerializedName("errmsg")
    var errorMsg = ""


}
