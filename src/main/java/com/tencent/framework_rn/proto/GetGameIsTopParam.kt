/*
 * JSON request body for the top check, holding a single Area.
 */
package com.tencent.framework_rn.proto

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetGameIsTopParam {

    @SerializedName("area")
    var area: Area = Area()
}
