package com.tencent.wegame.moment.helper

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface ChangeMyFocusAreaService {

    /**
     * Posts the param as a JSON body to the focus-area endpoint.
     */
    @n_2("proxy/index/wegameapp_gamesvr/change_my_focus_area")
    @j_2("Content-Type: application/json; charset=utf-8")
    fun postReq(@a_2 param: ChangeMyFocusAreaParam): b_2<ChangeMyFocusAreaResponse>

}
