package com.tencent.framework_rn.proto

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Kept from shrinking because its fields are serialized by the names given in the annotations.
 */
@Keep
class Area {
    @c_2("area_id")
    var area_id = 0

    @c_2("game_id")
    var game_id: Long = 0

    /**
     * Defaults to 1 unless a caller overwrites it before sending.
     */
    @c_2("type")
    var type = 1
}
