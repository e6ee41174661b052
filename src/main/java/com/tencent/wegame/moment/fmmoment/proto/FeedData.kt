/*
 * Response type returned by FeedDetailProtocol: it extends Result and adds the feed item as a
 * FeedBean and its owner's OwnerInfo, both null until the response fills them.
 */
package com.tencent.wegame.moment.fmmoment.proto

import android.support.annotation.Keep
import cache.http.Result
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.OwnerInfo

@Keep
class FeedData : Result() {

    var data: FeedBean? = null
    var owner_info: OwnerInfo? = null

    /**
     * Nested model whose numeric fields start at -1, except show_flag and in_repl_num at 0, so a
     * -1 lets readers tell a missing count from a real zero.
     */
    @Keep
    class Data {
        var data: String? = null
        var expose_num: Int = -1
        var comm_num: Int = -1
        var can_trend: Int = -1
        var hotrank: Int = -1
        var owner_fans_count: Int = -1
        var hot_score: Int = -1
        var time: Long = -1
        var show_flag: Int = 0
        var game_id: Long = -1
        var game_name: String? = ""
        var tran_num: Int = -1
        var trend_num: Int = -1
        /**
         * Unlike the nullable strings around it, prompt is never null and starts empty.
         */
        var prompt: String = ""
        var great_num: Int = -1
        var can_great: Int = -1
        var total_commenters: Int = -1
        var type: Int = -1
        var hot_comm_num: Int = -1
        var in_comm_num: Int = -1
        var in_repl_num: Int = 0
        var source: String? = null
        var send_date: String? = null
        var now_time: Long = -1
        var tiid: String? = null
        var iid: String? = null
    }
}
