/*
 * Request body for the permission query; Gson writes its single field under the key tgpid.
 */
package com.tencent.motegame.channel.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PermissionReq{
    @SerializedName("tgpid")
    var tgpid: String = ""
}
