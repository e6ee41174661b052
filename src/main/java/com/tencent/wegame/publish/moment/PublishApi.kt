/*
 * Retrofit endpoint that posts a PublishParam or subclass as a JSON body and returns PublishRsp.
 */
package com.tencent.wegame.publish.moment

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PublishApi {

    @POST("mwg_feeds_proxy/universal_send_feeds")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun publish(@Body param: PublishParam): Call<PublishRsp>
}
