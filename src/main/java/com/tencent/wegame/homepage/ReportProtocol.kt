package com.tencent.wegame.homepage

import android.support.annotation.Keep
import o.b_2
import o.q.f_2
import o.q.s

@Keep
interface ReportProtocol {
    /**
     * The whole parameter is sent as one string in query parameter p.
     */
    @f_2("live/report_invalid")
    fun report(@s("p") param: String): b_2<ReportResult>
}
