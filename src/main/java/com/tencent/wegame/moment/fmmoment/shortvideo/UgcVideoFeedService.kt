package com.tencent.wegame.moment.fmmoment.shortvideo

import android.support.annotation.Keep
import com.tencent.wegame.moment.fmmoment.models.VideoFeedForm
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit interface: postReq serializes the request as a JSON body to the recommended-video path
 * and returns a Call that runs only when executed or enqueued.
 */
@Keep
interface UgcVideoFeedService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/get_recomm_video")
    fun postReq(@Body req: UgcVideoFeedRequest): Call<VideoFeedForm>

}
