/*
 * Request body for that lookup; Gson writes scanCode as scan_code.
 */
package com.tencent.wegame.barcode

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class QrcodetoOriginalParam (
    @SerializedName("scan_code")
    val scanCode: String = "")
