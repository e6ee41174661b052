/*
 * Receives search outcomes: onFail gets a code and message, and onResult gets four total and list
 * pairs. The loaders shown fill unused totals with -10024 and unused lists with null.
 */
package com.tencent.wegame.search.live

import com.tencent.wegame.search.proto.GameInfo
import com.tencent.wegame.search.proto.VedioStreamInfo
import com.google.gson.JsonObject

interface SearchCallback {

    fun onFail(code: Int, message: String)

    fun onResult(key: String, zhuboTotal: Int, zhubos: List<VedioStreamInfo>?, zhiboTotal: Int, zhibos: List<VedioStreamInfo>?,
                 gameTotal: Int, games: List<GameInfo>?, forumTotal: Int, forums: List<JsonObject>?)

}
