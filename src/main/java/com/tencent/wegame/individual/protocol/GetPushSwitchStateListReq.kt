/*
 * Request body with one field, which goes on the wire under the key tgp_id rather than its
 * property name.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetPushSwitchStateListReq {
    @SerializedName("tgp_id")
    var userId : Long = 0
}
