/*
 * Holds one item of a game info feed as read from the reply JSON; any absent field keeps its zero
 * or empty default.
 */
package com.tencent.wegame.moment.fminfo.proto

import android.support.annotation.Keep

@Keep
class GameInfoFlow {
    var type: Int = 0
    var s_owner_name = ""
    var ext_info = ""
    var image = ""
    var is_top: Int = 0
    var subcontent = ""
    var sid = ""
    var content = ""
    var title = ""
    var gameid = ""
    var iid = ""
    var new_owner_name = ""
    var svr_time: Long = 0
    /**
     * Stays null unless the item carries nested feed data.
     */
    var feeds_data: InfoFeeds? = null
}
