/*
 * Reply of the game info feed call: one page of items plus paging counters and a status.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory

@Keep
class GameInfoFlowResponse {

    var next: Int = 0
    var is_finish: Int = 0
    var total: Int = 0
    var data: List<GameInfoFlow>? = null
    /**
     * Starts at -1, so a reply with no result field is not read as zero.
     */
    var result: Int = -1
    var errmsg: String = ""

    companion object {

        private val gsonTypeAdapterFactory: RuntimeTypeAdapterFactory<GameInfoFlowResponse> = RuntimeTypeAdapterFactory.of(GameInfoFlowResponse::class.java, "type")
    }

}
