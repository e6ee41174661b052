/*
 * Retrofit interface: get() builds a POST to LiveRedPoint/getData with no body and a JSON
 * content-type header, answered as LiveTabRedPointRsp.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface LiveTabRedPointProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("LiveRedPoint/getData")
    fun get(): Call<LiveTabRedPointRsp>

}
