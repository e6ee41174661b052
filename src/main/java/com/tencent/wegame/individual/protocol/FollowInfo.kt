/*
 * Follow status between one uid and one dst, each field bound by @SerializedName to its key; the
 * ids are strings here, while FansListParam uses Long ids.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class FollowInfo {
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("uid")
    var uid: String = ""
    @SerializedName("dst")
    var dst: String = ""
}
