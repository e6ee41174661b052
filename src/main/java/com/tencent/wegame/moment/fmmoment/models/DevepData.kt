/*
 * Wraps a list of DevepInfo entries together with an Int result code.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
data class DevepData(
        val info_list: List<DevepInfo>,
        val result: Int
)
