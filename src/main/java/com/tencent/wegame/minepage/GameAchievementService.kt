package com.tencent.wegame.minepage

internal interface GameAchievementService {
    /**
     * Retrofit-style POST to this RPC path; the param object is the body.
     */
    @o.q.n_2("rpc/rail.AchievementServer.QueryUserAndGameAchievement")
    fun queryAchievements(@o.q.a_2 params: GameAchievementParam): o.b_2<GameAchievementWrap>
}
