/*
 * Request body for the open-status query.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CheckLiveOpenReq {
    /**
     * Sent as live_id; stays -1 until a real id is set.
     */
    @SerializedName(value = "live_id")
    var liveId: Long = -1

    override fun toString(): String {
        return "CheckLiveOpenReq{" +
                "liveId=" + liveId +
                '}'.toString()
    }
}
