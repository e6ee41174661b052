/*
 * A Retrofit endpoint that posts the parameter object as the request body and returns the parsed
 * wrapper.
 */
package com.tencent.wegame.minepage

internal interface GameAchievementService {
    @retrofit2.http.POST("rpc/rail.AchievementServer.QueryUserAndGameAchievement")
    fun queryAchievements(@retrofit2.http.Body params: GameAchievementParam): retrofit2.Call<GameAchievementWrap>
}
