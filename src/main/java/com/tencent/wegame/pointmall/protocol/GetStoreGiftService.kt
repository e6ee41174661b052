/*
 * Retrofit interface whose query POSTs a GetGiftRequest as the JSON body under an explicit UTF-8
 * JSON content type header and parses the reply as GiftWrap.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetStoreGiftService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("GiftClassify/getList")
    fun query(@Body request: GetGiftRequest): Call<GiftWrap>
}
