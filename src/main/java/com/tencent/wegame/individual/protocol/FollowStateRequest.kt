/*
 * Request for follow status between one uid and each id in dst_list, both bound by
 * @SerializedName; dst_list starts as an empty list.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class FollowStateRequest {
    @SerializedName("uid")
    var uid: String = ""
    @SerializedName("dst_list")
    var dst_list: List<String> = ArrayList()
}
