package com.tencent.framework_rn.proto

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface GetGameIsTopProtocol {
    /**
     * Sends the parameter object as a JSON request body to the listed path.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("proxy/index/wegameapp_gamesvr/is_my_focus_area")
    fun postReq(@a_2 param: GetGameIsTopParam): b_2<GameInfo>
}
