/*
 * Retrofit interface that posts a BannerParam as JSON to wegameapp_lsvr/get_banner_list; the
 * caller must execute the returned call.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface BannerInfoService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/get_banner_list")
    fun query(@Body param: BannerParam): Call<FeedsDataWrap>

}
