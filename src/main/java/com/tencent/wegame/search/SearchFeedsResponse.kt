/*
 * Feeds search response whose nullable data list starts out empty.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

import java.util.ArrayList

@Keep
class SearchFeedsResponse
{
    var total = 0
    var result = -1
    var errmsg = ""
    var data: List<ServiceSearchFeedsItem>? = ArrayList()
}
