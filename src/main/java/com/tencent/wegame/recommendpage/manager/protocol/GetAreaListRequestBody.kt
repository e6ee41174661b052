/*
 * JSON request body that selects area types and a start cursor; it is open so the search request
 * can extend it.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class GetAreaListRequestBody{

    @SerializedName("area_types")
    val areaTypes = mutableListOf<Int>()

    /**
     * Empty by default; AreaMoreItem fills it from its own startIndex.
     */
    @SerializedName("start_index")
    var startIndex: String = ""
}
