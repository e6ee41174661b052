/*
 * One entry of SearchHotWordResponse.data; type defaults to 1 when not set.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

/**
 * 描述：热词中的每一项
 */
@Keep
class SearchHotWordItem {
    var id: Int = 0
    var icon = ""
    var word = ""
    var type: Int = 1
    var h5: String = ""
    var scheme: String = ""
}
