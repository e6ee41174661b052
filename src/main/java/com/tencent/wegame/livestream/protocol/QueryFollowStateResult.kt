/*
 * Streamer profile and follow flag that Gson reads from the uid, nick, faceurl and followed keys.
 * followedByMe is true only when the flag equals 1.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class QueryFollowStateResult {
    // 用户ID
    @SerializedName("uid")
    var anchorUserId: String = ""

    // 用户昵称
    @SerializedName("nick")
    var anchorName: String = ""

    // 头像URL
    @SerializedName("faceurl")
    var anchorHeadPicUrl: String = ""

    // 1=已关注
    @SerializedName("followed")
    var followFlag: Int = 0

    val followedByMe: Boolean get() {
        return followFlag == 1
    }
}
