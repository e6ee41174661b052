/*
 * Retrofit endpoint that posts a GameMainEventParam as JSON to the area main-point path. The
 * GameMainEventInfo arrives only after the returned Call is executed or enqueued.
 */
package com.tencent.wegame.moment.community.protocol

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetGameMainEventService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/wegameapp_gamesvr/get_area_main_point")
    fun postReq(@Body param: GameMainEventParam): Call<GameMainEventInfo>
}
