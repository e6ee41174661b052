/*
 * Gson reply for the token reports; a missing field keeps -1 or empty.
 */
package com.tencent.wegame.core.initsteps

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class XGTokenReportRsp {
    @SerializedName("result")
    var errorCode = -1

    @SerializedName("errmsg")
    var errorMsg = ""
}
