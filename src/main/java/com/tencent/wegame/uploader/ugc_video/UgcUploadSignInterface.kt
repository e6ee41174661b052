/*
 * Retrofit interface that posts an UgcUploadSignRequest to conf/Sts/getVideoUploadSign with a JSON
 * content type and yields an UgcUploadSignResponse.
 */
package com.tencent.wegame.uploader.ugc_video

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface UgcUploadSignInterface {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("conf/Sts/getVideoUploadSign")
    fun query(@Body request: UgcUploadSignRequest): Call<UgcUploadSignResponse>
}
