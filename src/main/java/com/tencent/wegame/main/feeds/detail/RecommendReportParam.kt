/*
 * JSON body for the feeds report POST: a list of report entries plus page, network and strategy
 * context. The list starts empty.
 */
package com.tencent.wegame.main.feeds.detail

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
class RecommendReportParam {

    //读取的新闻列表
    @SerializedName("feed_report_list")
    var feedsBaseInfos: MutableList<ReportInfoEntity> = ArrayList()

    //来自页面
    @SerializedName("page_source")
    var page_source = ""

    //是否是网卡
    @SerializedName("is_wangka")
    var is_wangka = 0

    //网络类型
    @SerializedName("net_type")
    var net_type = 0

    //策略
    @SerializedName("strategy")
    var strategy = 0
}
