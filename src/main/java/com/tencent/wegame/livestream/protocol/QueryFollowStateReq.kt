/*
 * Holds a live room id and serializes itself to JSON with a new Gson instance.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.Gson

@Keep
data class QueryFollowStateReq(
    var live_id: String // 直播间id
) {
    fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
