/*
 * Retrofit interface that POSTs a SearchHotWordParam with a JSON content type to the hot-search
 * endpoint and returns a SearchHotWordResponse call.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface RequestHotWordService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/get_hot_search")
    fun search_hotword(@Body body: SearchHotWordParam): Call<SearchHotWordResponse>
}
