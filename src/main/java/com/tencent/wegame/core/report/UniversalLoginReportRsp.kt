/*
 * Gson maps "result" to errorCode and "errmsg" to errorMsg; -1 and "" remain when they are absent.
 */
package com.tencent.wegame.core.report

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UniversalLoginReportRsp {

    @SerializedName("result")
    var errorCode: Int = -1
    @SerializedName("errmsg")
    var errorMsg: String = ""
}
