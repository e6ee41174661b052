/*
 * Request body sending the user id as a string tgpid, unlike the numeric one in the recommend
 * request.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetLiveTabListReq {

    @SerializedName("tgpid")
    var userId: String = ""
}
