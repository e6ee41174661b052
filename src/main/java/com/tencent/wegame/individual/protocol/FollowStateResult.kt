/*
 * Response to a follow status query: a result code, -1 by default, and one FollowInfo per entry in
 * info_list, which starts empty.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class FollowStateResult {
    @SerializedName("result")
    var result: Int = -1
    @SerializedName("info_list")
    var info_list: List<FollowInfo> = ArrayList()
}
