/*
 * Retrofit GET to wegame_feeds/follow_user_op that sends its whole payload as one string in the p
 * query parameter and parses the reply as FollowPersonInfo.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface FollowPersonProtocol {

    @GET("wegame_feeds/follow_user_op")
    fun query(
        @Query("p") param: String
    ): Call<FollowPersonInfo>
}
