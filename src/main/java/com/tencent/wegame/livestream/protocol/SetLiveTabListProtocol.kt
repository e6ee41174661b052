/*
 * Declares the Retrofit call that posts the user's common-used live tab list as a JSON body and
 * returns a generic Result.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import cache.http.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface SetLiveTabListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("proxy/index/mwg_live_svr/mgr_user_live_tab")
    fun setTabList(@Body req: SetLiveTabListReq): Call<Result>
}
