/*
 * Gson-mapped page of feed items with a next cursor and a result code.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class FeedsDataWrap {
    var data: List<FeedsItemInfo>? = null
    var next = 0
    var result = -1
}
