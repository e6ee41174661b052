/*
 * Wraps the red-point reply, mapping code and msg to errorCode and errorMsg, and data to the
 * config.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LiveTabRedPointRsp {

    /**
     * Stays -1 until the reply supplies a code.
     */
    @SerializedName("code")
    var errorCode: Int = -1

    @SerializedName("msg")
    var errorMsg: String = ""

    @SerializedName("data")
    var cfg: LiveTabRedPointCfg =
        LiveTabRedPointCfg()

    override fun toString(): String {
        return "LiveTabRedPointRsp{" +
                "errorCode=" + errorCode +
                ", errorMsg=" + errorMsg +
                ", cfg=" + cfg +
                "}"
    }
}
