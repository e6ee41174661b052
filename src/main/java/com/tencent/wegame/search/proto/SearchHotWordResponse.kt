/*
 * Reply to search_hotword; data is null until set, and code starts at -1.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

/**
 * 描述：服务器下发的热词返回
 */
@Keep
class SearchHotWordResponse {
    var data: List<SearchHotWordItem>? = null
    var code: Int = -1
    var msg: String = ""
}
