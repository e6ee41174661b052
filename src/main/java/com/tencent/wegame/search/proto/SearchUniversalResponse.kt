/*
 * Mixed search result in four groups, each a nullable list with its own total count; only the
 * forum group also has a next index.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep
import com.google.gson.JsonObject

@Keep
class SearchUniversalResponse {
    var result: Int = -1
    var errmsg: String = ""
    var total: Int = 0
    //forums
    var forums: List<JsonObject>? = null
    var forum_total_count: Int = 0
    var forum_next_idx: Int = 0

    //games
    var games: List<GameInfo>? = null
    var game_total_count: Int = 0

    //zhibos
    var zhibos: List<VedioStreamInfo>? = null
    var zhibo_total_count: Int = 0

    //zhubos
    var zhubos: List<VedioStreamInfo>? = null
    var zhubo_total_count: Int = 0
}
