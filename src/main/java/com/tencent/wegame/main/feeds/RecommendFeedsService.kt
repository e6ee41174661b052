package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface RecommendFeedsService {

    /**
     * Despite the method name, this requests the recommended feed list.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("wegameapp_lsvr/get_rcmdinfo_flow_list")
    fun postComment(@a_2 params: RecommendFeedParams): b_2<FeedsDataWrap>
}
