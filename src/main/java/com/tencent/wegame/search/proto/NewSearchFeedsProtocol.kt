/*
 * Retrofit service for feeds search: searchFeedsList posts a GetSearchFeedsListReq as JSON and
 * returns a Call that runs once executed or enqueued.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface NewSearchFeedsProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/feeds_list_svr/get_search_feeds_list")
    fun searchFeedsList(@Body param: GetSearchFeedsListReq): Call<GetSearchFeedsListRsp>
}
