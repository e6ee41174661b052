package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import o.b_2
import o.q.a_2
import o.q.j_2
import o.q.n_2

@Keep
interface RecommendFeedsService {

    /**
     * Despite the method name, this requests the recommended feed list.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("wegameapp_lsvr/get_rcmdinfo_flow_list")
    fun postComment(@a_2 params: RecommendFeedParams): b_2<FeedsDataWrap>
}
