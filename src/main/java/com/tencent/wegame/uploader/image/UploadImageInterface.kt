/*
 * Retrofit multipart upload of one image, with the source and watermark flag sent as URL query
 * parameters.
 */
package com.tencent.wegame.uploader.image

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Keep
interface UploadImageInterface {


    /**
     * The leading slash resolves the path from the host root and drops any path in the base URL.
     * The app_id and filename values go as named parts, and img needs no name because a
     * MultipartBody.Part carries its own headers.
     */
    @Multipart
    @POST("/api/wpicupload/platform/snappic/upload.fcg")
    fun upload(@Query("from") from: String,
               @Query("without_water_mark") without_water_mark: Int,
               @Part("app_id") request: RequestBody,
               @Part("filename") filename: RequestBody,
               @Part img: MultipartBody.Part): Call<UploadImageResponse>

}
