package com.tencent.wegame.homepage

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface RequestPraiseService{

    /**
     * Both calls post the same JSON body type and differ only in endpoint path.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("wegameapp_lsvr/set_user_great")
    fun praise(@a_2 param: PraiseParam): b_2<PraiseResponse>


    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("wegameapp_lsvr/set_user_trend")
    fun trend(@a_2 param: PraiseParam): b_2<PraiseResponse>

}
