/*
 * Holds one live stream's server fields plus reporting context, and is kept from shrinking by
 * @Keep. initReportInfo fills the context fields; the two report getters then turn both groups
 * into a Properties map and a '#'-joined string. If the getters are read before initReportInfo,
 * they report module "" and position 0.
 */
package com.tencent.wegame.livestream.attention

import android.support.annotation.Keep
import java.util.Properties

@Keep
open class LiveAttentionInfo {

    var live_id: Long = 0
    var live_type: Int = 0
    var is_opened: Int = 0
    var is_followed: Boolean = false
    var owner_pic: String = ""
    var follow_num: Long = 0
    var owner_name: String = ""
    var live_desc: String = ""
    var game_id: Int = 0
    var user_num: Int = 0
    var last_start_time: Long = 0

    /**
     * These reporting fields are written only through initReportInfo.
     */
    var position: Int = 0
    var module: String = ""
    var has_recommend: Boolean = false
    var has_online: Boolean = false
    var has_offline: Boolean = false

    val reportInfo: Properties
        get() {
            val p = Properties()
            p["module"] = module
            p["live_id"] = live_id.toString() + ""
            p["live_type"] = live_type.toString() + ""
            // Only is_opened == 1 counts as online; any other value reports "0".
            p["is_online"] = if (is_opened == 1) "1" else "0"
            p["is_follow"] = if (is_followed) "1" else "0"
            p["pos"] = position.toString() + ""
            p["game_id"] = game_id.toString() + ""

            p["has_recommend"] = if (has_recommend) "1" else "0"
            p["has_online"] = if (has_online) "1" else "0"
            p["has_offline"] = if (has_offline) "1" else "0"
            return p

        }

    /**
     * This omits module and the has_* flags. For example, position 2, live_id 100, live_type 1,
     * game_id 5, opened and not followed gives "2#100#1#5#1#0".
     */
    val reportString: String
        get() = StringBuilder()
                .append(position)
                .append('#')
                .append(live_id)
                .append('#')
                .append(live_type)
                .append('#')
                .append(game_id)
                .append('#')
                .append(if (is_opened == 1) "1" else "0")
                .append('#')
                .append(if (is_followed) "1" else "0").toString()

    /**
     * mo is stored as module.
     */
    fun initReportInfo(mo: String, position: Int, has_recommend: Boolean, has_online: Boolean, has_offline: Boolean) {
        this.module = mo
        this.position = position
        this.has_offline = has_offline
        this.has_online = has_online
        this.has_recommend = has_recommend
    }

}
