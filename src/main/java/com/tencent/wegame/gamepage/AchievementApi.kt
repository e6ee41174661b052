/*
 * Retrofit service with one POST call that sends a GameAchievementParam as the JSON body and
 * returns a GameAchievementWrap.
 */
package com.tencent.wegame.gamepage

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import com.tencent.wegame.minepage.GameAchievementParam
import com.tencent.wegame.minepage.GameAchievementWrap

interface AchievementApi{
    @POST("rpc/rail.AchievementServer.QueryUserAndGameAchievement")
    fun queryAchievement(@Body param: GameAchievementParam): Call<GameAchievementWrap>
}
