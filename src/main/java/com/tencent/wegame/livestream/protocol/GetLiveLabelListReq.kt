/*
 * Request body naming the tab whose labels are wanted, empty by default.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetLiveLabelListReq {

    @SerializedName("tab_id")
    var tabId: String = ""
}
