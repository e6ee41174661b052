/*
 * Gson request fragment naming an area and game; type defaults to 1 unless set.
 */
package com.tencent.framework_rn.proto

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Area {
    @SerializedName("area_id")
    var area_id = 0

    @SerializedName("game_id")
    var game_id: Long = 0

    @SerializedName("type")
    var type = 1
}
