/*
 * Retrofit endpoint that posts a FansListParam body to user_center/universal_get_fans_list and
 * returns a Call yielding FansListInfo; nothing is sent until that Call is executed or enqueued.
 */
package com.tencent.wegame.individual.protocol

import android.support.annotation.Keep

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface FansListProtocol {

    @POST("user_center/universal_get_fans_list")
    fun query(
        @Body param: FansListParam
    ): Call<FansListInfo>
}
