/*
 * Retrofit interface that posts a GetUserList2Param as a JSON body to the get_user_list2 proxy
 * path. The caller must execute or enqueue the returned Call to send it.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GetUserList2Service {
    @POST("proxy/index/mwg_recommend_watch/get_user_list2")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun postReq(@Body request: GetUserList2Param): Call<GetUserList2Response>
}
