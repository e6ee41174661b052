/*
 * Gson-mapped response envelope; code keeps -1 and data keeps a fresh DAUReportRspData when the
 * JSON lacks them.
 */
package com.tencent.wegame.core.report

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DAUReportRsp {

    @SerializedName("code")
    var code: Int = -1
    @SerializedName("msg")
    var msg: String = ""
    @SerializedName("data")
    var data: DAUReportRspData = DAUReportRspData()
}
