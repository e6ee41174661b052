/*
 * Retrofit GET to follow_user_op that sends the whole request as one string query parameter "p".
 * The reply is parsed into FollowPersonInfo.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface FollowPersonProtocol {
    @GET("wegame_feeds/follow_user_op")
    fun query(@Query("p") params: String): Call<FollowPersonInfo>
}
