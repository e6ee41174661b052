/*
 * Retrofit interface that posts a GameFeedsListReq as a JSON body to the game feeds list path and
 * returns a call for FeedsListRsp.
 */
package com.tencent.wegame.main.feeds.gamenews

import android.support.annotation.Keep
import com.tencent.wegame.main.feeds.FeedsListRsp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GameFeedsProtocol {
    @POST("proxy/index/feeds_list_svr/get_game_feeds_list")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun queryFeedsList(@Body req: GameFeedsListReq): Call<FeedsListRsp>
}
