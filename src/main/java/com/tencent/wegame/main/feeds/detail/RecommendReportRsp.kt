/*
 * Feeds report response; errorCode stays -1 unless the server returns a result.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RecommendReportRsp {
    @SerializedName("result")
    var errorCode = -1
    @SerializedName("errmsg")
    var errorMsg = ""
}
