package com.tencent.wegame.homepage

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.Query as s

@Keep
interface ReportProtocol {
    /**
     * The whole parameter is sent as one string in query parameter p.
     */
    @f_2("live/report_invalid")
    fun report(@s("p") param: String): b_2<ReportResult>
}
