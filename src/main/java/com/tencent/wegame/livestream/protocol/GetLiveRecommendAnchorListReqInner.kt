/*
 * Inner header object sending the user id as a numeric tgpid, 0 until set.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetLiveRecommendAnchorListReqInner {
    @SerializedName("tgpid")
    var userId: Long = 0
}
