/*
 * Payload of DAUReportRsp; result stays -1 when absent.
 */
package com.tencent.wegame.core.report

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DAUReportRspData {

    @SerializedName("result")
    var result: Int = -1
}
