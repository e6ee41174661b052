/*
 * Request body carrying one live_id, which is 0 when not given.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class LiveStreamParam(
    var live_id: Long = 0
)
