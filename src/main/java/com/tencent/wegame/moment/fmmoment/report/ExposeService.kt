package com.tencent.wegame.moment.fmmoment.report

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.Query as s

@Keep
interface ExposeService {
    /**
     * The whole payload goes as one JSON string in query parameter "p".
     */
    @f_2("wegame_feeds/report_expose_op")
    fun query(@s("p") params: String): b_2<Any>
}
