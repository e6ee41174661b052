/*
 * Immutable reply from ReportProtocol.report, holding a message and an integer result code.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
data class ReportResult(
        val msg: String,
        val result: Int
)
