/*
 * Retrofit interface that posts a CosUploadSignRequest to conf/Sts/getSts with a JSON content type
 * header. The returned Call does nothing until it is executed or enqueued.
 */
package com.tencent.wegame.uploader.image

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface CosUploadSignInterface {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("conf/Sts/getSts")
    fun query(@Body request: CosUploadSignRequest): Call<CosUploadSignResponse>
}
