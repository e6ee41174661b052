/*
 * Extends Result with the hot anchor entries and a jump URL; toString logs only how many entries
 * came back, not their contents.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName

@Keep
class GetLiveHotAnchorListRsp : Result() {

    @SerializedName("anchor_list")
    var anchorList: List<LiveHotAnchor> = emptyList()

    /**
     * Holds the server's jump_url string and stays empty when the field is absent.
     */
    @SerializedName("jump_url")
    var intent: String = ""

    override fun toString(): String {
        return "GetLiveHotAnchorListRsp{" +
                "#anchorList=" + anchorList.size +
                ", intent=" + intent +
                '}'.toString()
    }
}
