package com.tencent.wegame.uploader.image

import android.support.annotation.Keep
import o.Call
import o.q.Multipart
import o.q.POST
import o.q.Part
import o.q.Query
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Keep
interface UploadImageInterface {


    /**
     * Multipart call: app_id and filename go as text parts, the image as a file part; from and
     * without_water_mark ride in the query string.
     */
    @Multipart
    @POST("/api/wpicupload/platform/snappic/upload.fcg")
    fun upload(@Query("from") from: String,
               @Query("without_water_mark") without_water_mark: Int,
               @Part("app_id") request: RequestBody,
               @Part("filename") filename: RequestBody,
               @Part img: MultipartBody.Part): Call<UploadImageResponse>

}
