/*
 * Response of the topic head call: Gson fills the topic_base and topic_tab objects, and the
 * getters read the banners and title through basicInfo.
 */
package com.tencent.wegame.gametopic.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName

@Keep
class GetGameTopicTabListRsp : Result() {

    @SerializedName("topic_base")
    var basicInfo: TopicBasicInfo = TopicBasicInfo()

    @SerializedName("topic_tab")
    var tabs: List<TopicTabBaseBean> = emptyList()

    val banners: List<TopicBanner>
        get() = basicInfo.banners

    val title: String
        get() = basicInfo.title

    /**
     * Never returns an empty list: with no tabs it substitutes a single TopicNullTabBean.
     */
    val nonEmptyTabs: List<TopicTabBaseBean>
        get() {
            if (tabs.isEmpty()) {
                return listOf(TopicNullTabBean())
            }
            return tabs
        }
}
