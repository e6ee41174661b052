package com.tencent.wegame.splash

import android.support.annotation.Keep
import o.b_2
import o.q.f_2
import o.q.s

/**
 * Kept so the reflective proxy can still find this interface and its annotations.
 */
@Keep
interface VersionReportService{
    /**
     * All three values go as query parameters named version, user_id and client_type.
     */
    @f_2("tgp_app/report_dowload_tgpapp")
    fun query(@s("version") version:String, @s("user_id") userid:String, @s("client_type") clientType:String):b_2<ResponseVersionReport>
}
