/*
 * Gson request body for a feed list page, naming the user, the page category and the content id to
 * continue from.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeedsListReq {

    @SerializedName("get_type")
    var getType: Int = 0

    @SerializedName("tgpid")
    var tgpid: Long = 0

    @SerializedName("page_type")
    var pageType: Int = -1// 页面分类

    @SerializedName("pos_content_id")
    var nextPos: String = ""

}
