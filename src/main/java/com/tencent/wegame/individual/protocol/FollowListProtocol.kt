/*
 * Retrofit endpoint for user_center/universal_get_watch_list that reuses FansListParam as its body
 * and FansListInfo as its response, so both list calls share one request and response shape.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface FollowListProtocol {

    @POST("user_center/universal_get_watch_list")
    fun query(
        @Body param: FansListParam
    ): Call<FansListInfo>
}
