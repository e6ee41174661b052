/*
 * POSTs a HomeAreaParam as JSON to the home-page icon entry endpoint and returns a Call of
 * HomeAreaInfo to run.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetHomeAreaList {

    @POST("proxy/index/wegameapp_gamesvr/get_home_page_icon_entry")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun postReq(
            @Body param: HomeAreaParam): Call<HomeAreaInfo>

}
