/*
 * Retrofit interface that POSTs a FeedsListReq as JSON to the top-position feeds endpoint and
 * returns a Call for FeedsListRsp.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface TopFeedsProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/feeds_list_svr/get_top_pos_feeds")
    fun queryTopFeedsList(@Body req: FeedsListReq): Call<FeedsListRsp>

    companion object
}
