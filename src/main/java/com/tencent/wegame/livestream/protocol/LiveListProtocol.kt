/*
 * Retrofit interface whose liveList posts a LiveListReq as JSON to the recommend path, returning a
 * Call the caller must execute or enqueue.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface LiveListProtocol {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_live_svr/get_recommend_live_list")
    fun liveList(@Body req: LiveListReq): Call<LiveListRsp>
}
