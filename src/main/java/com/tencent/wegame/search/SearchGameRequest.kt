/*
 * Game search request that turns its four fields into a JSON string whose keys match the property
 * names.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

import org.json.JSONObject

@Keep
class SearchGameRequest
{
    var tgpid = 0
    var start_page = 0          //开始页:默认为0
    var count_per_page = 3      //显示的数量
    var keyword = ""            //搜索关键字

    // Builds a new JSON object text on each call and leaves the instance unchanged.
    fun toJsonString(): String
    {
        var searchGameJsonObject = JSONObject()
        searchGameJsonObject.put("tgpid", this.tgpid)
        searchGameJsonObject.put("start_page", this.start_page)
        searchGameJsonObject.put("count_per_page", this.count_per_page)
        searchGameJsonObject.put("keyword", this.keyword)
        return searchGameJsonObject.toString()
    }

}
