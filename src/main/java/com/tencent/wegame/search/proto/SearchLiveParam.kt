/*
 * Body for SearchLiveProtocol.search; every request carries the fixed count 20.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

/**
 * Desc: 用于搜索直播内容的参数
 */
@Keep
class SearchLiveParam(var words: String, var page: Int, var search_name_type: Int) {
    val count = 20
}
