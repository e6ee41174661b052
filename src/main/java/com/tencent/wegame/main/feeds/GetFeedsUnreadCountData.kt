/*
 * Unread-count payload holding a result code and a count, both 0 until parsed.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class GetFeedsUnreadCountData {
    var result: Int = 0
    var count: Int = 0
}
