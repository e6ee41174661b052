/*
 * Retrofit service posting a SearchLiveParam as JSON to mwg_live_proxy/fmt_search_lives; the
 * returned Call yields a SearchLiveResponse once executed or enqueued.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Desc: 用于搜索直播内容的协议
 */
@Keep
interface SearchLiveProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_proxy/fmt_search_lives")
    fun search(@Body param: SearchLiveParam): Call<SearchLiveResponse>

}
