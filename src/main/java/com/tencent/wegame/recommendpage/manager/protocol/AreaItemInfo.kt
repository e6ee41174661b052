/*
 * Gson model for one entry in an area group, combining server fields with client-only edit and
 * focus flags.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class AreaItemInfo {
    var name = ""
    /**
     * icon, type and intent are vals with defaults; Gson fills them by reflection while parsing,
     * and other code cannot change them.
     */
    val icon = ""
    val type: Int = 0
    @SerializedName("area_id")
    var areaId: Int = 0
    @SerializedName("game_id")
    var gameId: Int = 0

    @SerializedName("scheme")
    val intent = ""

    var flag: Int = 0
    @Transient
    var isEditModel = false
    @Transient
    var isFocus = false
    var focusCount: Int = 0
    /**
     * Built from three fields, e.g. type 1, areaId 2, gameId 3 gives type:1_areaId:2_gameId:3.
     */
    val id: String
        get() = "type:$type" + "_" +
                "areaId:$areaId" + "_" +
                "gameId:$gameId"

    override fun toString(): String {
        return "name:" + name + ", type:" + type
    }
}
