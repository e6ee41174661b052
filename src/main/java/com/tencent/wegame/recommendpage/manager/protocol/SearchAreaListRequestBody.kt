/*
 * Search request that adds a keyword to the area types and start index it inherits.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import android.support.annotation.Keep

@Keep
class SearchAreaListRequestBody : GetAreaListRequestBody(){
    var keyword: String = ""

    override fun toString(): String {
        return "keyword:$keyword"
    }
}
