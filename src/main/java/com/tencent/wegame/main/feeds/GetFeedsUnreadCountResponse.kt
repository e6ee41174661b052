/*
 * Only result == 1 counts as success. The payload defaults to an empty data object.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import cache.http.Result

@Keep
class GetFeedsUnreadCountResponse : Result() {
    var data: GetFeedsUnreadCountData = GetFeedsUnreadCountData()

    override fun isSuccess(): Boolean {
        return result == 1
    }
}
