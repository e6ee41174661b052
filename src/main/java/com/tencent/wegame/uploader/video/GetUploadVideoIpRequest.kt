/*
 * Retrofit GET to apply_upload.php that passes a file's md5, sha and byte size as query
 * parameters.
 */
package com.tencent.wegame.uploader.video

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface GetUploadVideoIpRequest {

    /**
     * Retrofit leaves a null md5 or sha out of the query string.
     */
    @GET("php_cgi/wegame_feeds/php/apply_upload.php")
    fun getIp(@Query("md5") md5: String?,
              @Query("sha") sha: String?,
              @Query("size") size: Long): Call<GetUploadVideoIpResponse>
}
