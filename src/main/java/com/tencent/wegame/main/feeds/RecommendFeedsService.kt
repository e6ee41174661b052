/*
 * Retrofit interface, despite the method name postComment, that POSTs RecommendFeedParams as JSON
 * to the recommendation-flow path and returns a FeedsDataWrap call.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface RecommendFeedsService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/get_rcmdinfo_flow_list")
    fun postComment(@Body params: RecommendFeedParams): Call<FeedsDataWrap>
}
