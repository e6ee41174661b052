/*
 * Holds one area entry read by Gson, where area_type and start_index map from JSON names that
 * differ from the field names. As a ChildrenProvider it always reports an empty child list.
 */
package com.tencent.wegame.recommendpage.manager

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.adapter.group.ChildrenProvider
import java.util.Collections

@Keep
class AreaMoreInfo : ChildrenProvider {
    override fun getChildren(): List<Any> {
        return Collections.emptyList<Any>()
    }

    var areaTypeName: String = ""
    var isLastItem: Boolean = false

    @SerializedName("area_type")
    var areaType = 0

    @SerializedName("start_index")
    var startIndex  = ""

    override fun toString(): String {
        return "areaTypeName:$areaTypeName,areaType:$areaType"
    }
}
