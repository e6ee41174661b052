/*
 * Standalone response, not a Result subclass, that maps result and errmsg itself; errorCode starts
 * at -1 and the list starts empty.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetLiveRecommendAnchorListRsp {

    @SerializedName("result")
    var errorCode: Int = -1

    @SerializedName("errmsg")
    var errorMsg: String = ""

    @SerializedName("reco_list")
    var list: List<LiveRecommendAnchorBean> = ArrayList<LiveRecommendAnchorBean>()
}
