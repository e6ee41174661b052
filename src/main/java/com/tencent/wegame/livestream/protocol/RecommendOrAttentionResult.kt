/*
 * Models the reply for recommended and followed live streams. It holds a result code and message,
 * the paging and living counts, a followed total, and two optional lists of LiveStreamInfo.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.tencent.wegame.livestream.LiveStreamInfo
import com.google.gson.annotations.SerializedName

@Keep
class RecommendOrAttentionResult{

    var result: Int = 0
    var errmsg: String = ""

    var offset: Int = 0
    var count: Int = 0
    var living_count: Int = 0

    /**
     * Filled from the key followed_lists_total_count, not from total.
     */
    @SerializedName("followed_lists_total_count")
    var total: Int = 0

    /**
     * 已关注列表
     */
    var followed_lists: List<LiveStreamInfo>? = null

    var reco_lists: List<LiveStreamInfo>? = null

    override fun toString(): String {
        // Prints only the size of each list, and a null list prints as null.
        return "RecommendOrAttentionResult{" +
                "result=" + result +
                ", errmsg=" + errmsg +
                ", offset=" + offset +
                ", count=" + count +
                ", living_count=" + living_count +
                ", total=" + total +
                ", #followed_lists=" + followed_lists?.size +
                ", #reco_lists=" + reco_lists?.size +
                '}'
    }
}
