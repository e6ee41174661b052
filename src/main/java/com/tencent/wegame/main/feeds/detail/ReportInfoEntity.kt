/*
 * One entry in feed_report_list, holding the feed's base info, the operation type and the reading
 * or playing time.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.main.feeds.entity.BaseFeedsInfo

@Keep
class ReportInfoEntity {

    @SerializedName("feed_base")
    var baseFeedsInfo: BaseFeedsInfo? = null
    //操作类型
    @SerializedName("oper_type")
    var operType = 0
    //阅读、播放时长
    @SerializedName("view_time")
    var viewTime = 0
}
