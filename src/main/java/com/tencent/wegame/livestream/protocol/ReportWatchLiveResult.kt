/*
 * Holds the reply to a watch report, and its result code is -1 when built without arguments.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class ReportWatchLiveResult(
        var result : Int = -1
)
