/*
 * Nested feed data of one GameInfoFlow item; every counter and flag is kept as a string, so
 * callers must parse it before doing math.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep

@Keep
class InfoFeeds {
    var time: Long = 0
    var in_repl_num = ""
    var expose_num = ""
    var can_trend = ""
    var can_great = ""
    var trend_num = ""
    var stat = ""
    var send_date = ""
    var great_num = ""
    var tiid = ""
    var owner = ""
    var owner_fans_count = ""
    var data = ""
    var owner_game_id = ""
    var type = ""
    var hot_comm_num = ""
    var iid = ""
    var in_comm_num = ""
}
