package com.tencent.framework_rn.proto

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body for the top-status query; area is always non-null, so callers may set fields on it
 * directly.
 */
@Keep
class GetGameIsTopParam {

    @c_2("area")
    var area: Area = Area()
}
