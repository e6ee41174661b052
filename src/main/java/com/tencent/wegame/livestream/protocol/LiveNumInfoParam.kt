/*
 * Request parameter carrying one live ID as a Long.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
data class LiveNumInfoParam(
    val liveid: Long
)
