/*
 * Retrofit service that posts SearchHotWordParam to HotWords/getInfo and returns a Call of
 * SearchHotWordResponse that runs once executed or enqueued.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 描述：请求热词的协议
 */
@Keep
interface RequestHotWordProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("HotWords/getInfo")
    fun search_hotword(@Body param: SearchHotWordParam): Call<SearchHotWordResponse>
}
