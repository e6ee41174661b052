/*
 * Request body for the hot anchor rank list, mapping the short wire keys gid, online and plat to
 * readable properties.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetLiveHotAnchorListReq {

    @SerializedName("gid")
    var gameId: Long = 0

    /**
     * Sent as a plain integer and stays 0 unless the caller sets it.
     */
    @SerializedName("online")
    var onlineFlag: Int = 0

    @SerializedName("plat")
    var platformId: Int = 0

    override fun toString(): String {
        return "GetLiveHotAnchorListReq{" +
                "platformId=" + platformId +
                ", gameId=" + gameId +
                ", onlineFlag=" + onlineFlag +
                '}'.toString()
    }
}
