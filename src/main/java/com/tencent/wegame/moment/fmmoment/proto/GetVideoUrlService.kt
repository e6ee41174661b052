/*
 * Retrofit service that fetches playback info for one video id and reads the reply as PlayInfo.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import com.tencent.wegame.moment.fmmoment.models.PlayInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface GetVideoUrlService {

    /**
     * A call that passes only vid still sends the Kotlin defaults as query values, for example
     * multirate=1, json=1 and filetype=20.
     */
    @GET("get_video_url.php")
    fun query(@Query("vid") vid: String,
              @Query("multirate") multirate: Int = 1,
              @Query("json") json: Int = 1,
              @Query("filetype") filetype: String = "20",
              @Query("game_id") game_id: Int = 123456
    ): Call<PlayInfo>
}
