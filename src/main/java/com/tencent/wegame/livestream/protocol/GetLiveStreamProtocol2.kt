/*
 * Retrofit GET for video URLs that hands back the raw response body unparsed, so callers decode
 * it; module defaults to 0, videotype to flv.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface GetLiveStreamProtocol2 {
    @GET("get_video_url_v2")
    fun getList(
        @Query("module") module: Long? = 0,
        @Query("videotype") videotype: String? = "flv"
    ): Call<ResponseBody>
}
