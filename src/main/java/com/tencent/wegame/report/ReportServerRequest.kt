/*
 * Holds the fields ReportEventHelper fills for one upload, with mta carrying the event properties
 * as JSON.
 */
package com.tencent.wegame.report

import android.support.annotation.Keep

@Keep
class ReportServerRequest {
    var report_type: String? = null
    var report_subject_id : String? = null
    var mta: String? = ""
    var view_time: Int? = null

    var other_reserve1: String? = null
    var other_reserve2: String? = null
    var other_reserve3: String? = null
}
