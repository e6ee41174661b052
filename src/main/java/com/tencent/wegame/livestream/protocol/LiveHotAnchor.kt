/*
 * Gson-mapped hot anchor entry; JSON "icon" fills headPicUrl, and liveType stays -1 when
 * "live_type" is absent from the payload.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LiveHotAnchor {
    @SerializedName("name")
    var name = ""

    @SerializedName("icon")
    var headPicUrl = ""

    @SerializedName("live_type")
    var liveType = -1

    override fun toString(): String = "LiveHotAnchor{name=$name, headPicUrl=$headPicUrl, liveType=$liveType}"
}
