/*
 * Immutable report payload of a description, live id and type; equality compares all three values.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

@Keep
data class ReportParam(
        val desc: String,
        val live_id: Int,
        val type: String
)
