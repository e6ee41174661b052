package com.tencent.wegame.uploader.image

import android.support.annotation.Keep
import o.Call
import o.q.Body
import o.q.Headers
import o.q.POST

@Keep
interface CosUploadSignInterface {

    /**
     * Body is sent as JSON, so the request fields become the payload keys.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("conf/Sts/getSts")
    fun query(@Body request: CosUploadSignRequest): Call<CosUploadSignResponse>
}
