package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import e.j.c.y.SerializedName

@Keep
class CheckLiveOpenReq {
    /**
     * Sent as live_id; the default of -1 goes out if liveId is never set.
     */
    @SerializedName(value = "live_id")
    var liveId: Long = -1

    override fun toString(): String {
        return "CheckLiveOpenReq{" +
                "liveId=" + liveId +
                '}'.toString()
    }
}
