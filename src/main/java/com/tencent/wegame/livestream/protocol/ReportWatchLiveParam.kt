/*
 * Request body that lists the live ids to report as watched, and it defaults to an empty list.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
data class ReportWatchLiveParam (
        val liveids: List<String> = emptyList()
)
