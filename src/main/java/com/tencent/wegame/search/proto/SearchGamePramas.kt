/*
 * Request parameters for RequestSearchGameProtocol.search, which can also render themselves as a
 * JSON string.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import org.json.JSONObject

/**
 * want : {
 * 频道id
 * tgpid : 28
 * 起始页码
 * start_page : 0
 * 请求个数
 * count_per_page : 5
 * 关键字
 * keyword : 1
 * }
 */
@Keep
class SearchGamePramas {
    var tgpid: Int = 0
    var start_page: Int = 0
    var count_per_page: Int = 10
    var keyword: String = ""

    /**
     * Builds the JSON by hand from the same four keys, so a new property must be added here too;
     * the defaults give tgpid 0, start_page 0 and count_per_page 10.
     */
    fun toJsonString(): String {
        val json = JSONObject()
        json.put("tgpid", tgpid)
        json.put("start_page", start_page)
        json.put("count_per_page", count_per_page)
        json.put("keyword", keyword)
        return json.toString()
    }
}
