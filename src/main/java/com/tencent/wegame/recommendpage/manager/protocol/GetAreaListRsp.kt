/*
 * Parsed area list response, a Result plus its area groups, used by both the list call and the
 * search call.
 */
package com.tencent.wegame.recommendpage.manager.protocol

import android.support.annotation.Keep
import cache.http.Result

@Keep
class GetAreaListRsp: Result() {
    var areas: List<AreaInfo> = mutableListOf()

    override fun toString(): String {
        return "areas:$areas"
    }
}
