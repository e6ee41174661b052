/*
 * Retrofit interface that posts a GameFeedTagParam as a JSON body to the game-area feeds list path
 * and returns a Call of FeedData.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.annotation.Keep
import com.tencent.wegame.moment.models.FeedData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface GameTagFeedService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("mwg_feeds_proxy/universal_get_test_game_area_feeds_list")
    fun postReq(@Body param: GameFeedTagParam): Call<FeedData>
}
