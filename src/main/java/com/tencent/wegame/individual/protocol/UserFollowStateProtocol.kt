/*
 * query builds a Call that POSTs a FollowStateRequest as JSON to the watch-status path and decodes
 * a FollowStateResult.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface UserFollowStateProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("user_center/get_watch_status")
    fun query(@Body req : FollowStateRequest): Call<FollowStateResult>
}
