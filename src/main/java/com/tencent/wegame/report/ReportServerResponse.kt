/*
 * Server reply, where ReportEventHelper treats a result of 0 as success.
 */
package com.tencent.wegame.report

import android.support.annotation.Keep

@Keep
class ReportServerResponse {
    var result: Int? = -1
    var errmsg: String? = null
}
