/*
 * Response of the recommend list call; defaults stay when a key is missing, so errorCode reads -1
 * and finished reads 1.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.service.business.bean.FeedBaseBean

@Keep
class LiveListRsp {
    @SerializedName("result")
    var errorCode: Int = -1
    @SerializedName("errmsg")
    var errorMsg: String = ""
    @SerializedName("lists")
    var list: List<FeedBaseBean> = mutableListOf()
    @SerializedName("finished")
    var finished: Int = 1
}
