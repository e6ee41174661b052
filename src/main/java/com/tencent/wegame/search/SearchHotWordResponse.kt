/*
 * Hot-word response whose data list is null until it is set.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class SearchHotWordResponse
{
    var total = 0
    var result = -1
    var errmsg = ""
    var data:List<SearchHotWordItem>? = null
}
