package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep
import o.Call
import o.q.Body
import o.q.Headers
import o.q.POST

@Keep
interface RequestGameInfoFlowProtocol {
    /**
     * JSON POST returning one page of the game info flow.
     */
    @POST("wegameapp_lsvr/get_game_infoflow")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun request(@Body body: GameInfoFlowParam): Call<GameInfoFlowResponse>
}
