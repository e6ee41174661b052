package com.tencent.wegame.uploader.ugc_video

import android.support.annotation.Keep
import o.Call
import o.q.Body
import o.q.Headers
import o.q.POST

@Keep
interface UgcUploadSignInterface {

    /**
     * JSON body, same shape as the image signing call.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("conf/Sts/getVideoUploadSign")
    fun query(@Body request: UgcUploadSignRequest): Call<UgcUploadSignResponse>
}
