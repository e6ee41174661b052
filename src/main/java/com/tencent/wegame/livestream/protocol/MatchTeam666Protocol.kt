/*
 * Retrofit interface: get(), declared as an operator, POSTs a MatchTeam666Req as JSON to
 * thumb_match_team and returns a Result call, so it can also be called as protocol[req].
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import cache.http.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface MatchTeam666Protocol {
    /**
     * 666接口
     */
    @Headers(value = arrayOf("Content-Type: application/json; charset=utf-8"))
    @POST("mwg_match_proxy/thumb_match_team")
    operator fun get(@Body req: MatchTeam666Req): Call<Result>
}
