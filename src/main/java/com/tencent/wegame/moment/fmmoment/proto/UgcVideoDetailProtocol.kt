/*
 * Retrofit interface that issues a GET to get_video_url.php with five query parameters. It returns
 * a Call yielding ResponseUGCInfo.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface UgcVideoDetailProtocol {

    /**
     * Retrofit appends each argument as a query parameter under the name given in its annotation.
     */
    @GET("get_video_url.php")
    fun query(@Query("multirate") multirate: String,
              @Query("json") json: String,
              @Query("filetype") filetype: String,
              @Query("game_id") gameId: String,
              @Query("vid") vid: String): Call<ResponseUGCInfo>

}
