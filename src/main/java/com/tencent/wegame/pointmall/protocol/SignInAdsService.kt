/*
 * Retrofit interface whose query POSTs a GameConfigParam body to the clock advertising query and
 * parses the reply into AdInfo.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface SignInAdsService {

    @POST("ClockAdvertising/query")
    fun query(@Body config: GameConfigParam): Call<AdInfo>
}
