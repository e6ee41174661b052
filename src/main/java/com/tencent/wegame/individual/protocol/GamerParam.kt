/*
 * Request body for GamerInfoProtocol.query, whose two fields start empty and map to the uid and
 * dst keys.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GamerParam {
    @SerializedName("uid")
    var uid = ""
    @SerializedName("dst")
    var dst = ""
}
