/*
 * Gson model for one area group in the area list response; grouped adapters read its items through
 * getChildren.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import android.support.annotation.Keep
import app.adapter.group.ChildrenProvider
import com.google.gson.annotations.SerializedName

@Keep
class AreaInfo: ChildrenProvider{
    @SerializedName("area_type_name")
    var areaTypeName: String = ""

    @SerializedName("area_type")
    var areaType: Int = 0

    @SerializedName("is_end")
    var isEnd: Boolean = false

    @SerializedName("area_items")
    var areaItemInfos: List<AreaItemInfo> = mutableListOf()

    @SerializedName("next_index")
    var nextIndex: String = ""
    //客户端标记是否需要显示分组标题
    @Transient
    var needGroupTitle = true

    /**
     * Returns the item list itself, so the group has one child per AreaItemInfo, and none when the
     * list is empty.
     */
    override fun getChildren(): List<Any> =
        areaItemInfos

    override fun toString(): String {
        return "areaTypeName:$areaTypeName, areaType:$areaType， areaItemInfos：$areaItemInfos"
    }
}
