/*
 * Retrofit interface that posts a NewsConfigParam as UTF-8 JSON and returns a Call that yields a
 * NewsConfigResponse.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetNewsConfigProtocol {
    /**
     * The path is relative, so it resolves against the Retrofit instance's base URL.
     */
    @POST("proxy/index/wegameapp_gamesvr/get_news_config")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun request(@Body body: NewsConfigParam): Call<NewsConfigResponse>
}
