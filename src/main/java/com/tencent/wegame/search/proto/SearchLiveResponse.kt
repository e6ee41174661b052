/*
 * One page of live search results as VedioStreamInfo entries; result starts at -1 and lists at
 * null.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
class SearchLiveResponse {
    var result: Int = -1
    var errmsg = ""
    var count: Int = -1
    var total_page: Int = 0
    var page:Int = 0
    var lists: List<VedioStreamInfo>? = null
}
