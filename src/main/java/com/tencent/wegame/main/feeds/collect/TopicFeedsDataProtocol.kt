/*
 * Retrofit endpoint that posts a TopicFeedsListReq as UTF-8 JSON to get_topic_feeds_list and
 * returns a call yielding the shared FeedsListRsp page type.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.tencent.wegame.main.feeds.FeedsListRsp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface TopicFeedsDataProtocol {

    @Headers(value = ["Content-Type: application/json; charset=utf-8"])
    @POST("proxy/index/feeds_list_svr/get_topic_feeds_list")
    fun queryFeedsList(@Body req: TopicFeedsListReq): Call<FeedsListRsp>
}
