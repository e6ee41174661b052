package com.tencent.wegame.moment.helper

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit endpoint that posts a ChangeMyFocusAreaParam as JSON to the focus-area change path. It
 * returns a call for the caller to enqueue.
 */
@Keep
interface ChangeMyFocusAreaService {

    @POST("proxy/index/wegameapp_gamesvr/change_my_focus_area")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun postReq(@Body param: ChangeMyFocusAreaParam): Call<ChangeMyFocusAreaResponse>

}
