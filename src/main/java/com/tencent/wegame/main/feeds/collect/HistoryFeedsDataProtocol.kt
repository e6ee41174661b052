/*
 * Retrofit endpoint that posts the generic FeedsListReq as UTF-8 JSON to get_feeds_list and
 * returns a call yielding a FeedsListRsp page.
 */
package com.tencent.wegame.main.feeds.collect

import android.support.annotation.Keep
import com.tencent.wegame.main.feeds.FeedsListReq
import com.tencent.wegame.main.feeds.FeedsListRsp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface HistoryFeedsDataProtocol {

    @Headers(value = ["Content-Type: application/json; charset=utf-8"])
    @POST("proxy/index/feeds_list_svr/get_feeds_list")
    fun queryFeedsList(@Body req: FeedsListReq): Call<FeedsListRsp>
}
