/*
 * Retrofit declaration of a GET request that passes its single string argument as the p query
 * parameter.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface GetRecommandLiveListProtocol {
    @GET("wegameapp_live_svr/get_reco_live_list")
    fun getRecLiveList(@Query("p") p: String): Call<GetRecommandLiveListResult>
}
