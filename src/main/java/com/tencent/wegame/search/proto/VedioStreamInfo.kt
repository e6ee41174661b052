/*
 * Describes one live stream room as plain mutable properties, covering its owner, room, game and
 * status fields.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
class VedioStreamInfo {

    /**
     * Only live_id and show_seq start at -1; every other number in this class starts at 0.
     */
    var live_id: Int = -1

    var gid: Int = 0

    var live_type: Int = 0

    var live_desc: String = ""

    var extra_info: String = ""

    var user_num: Int = 0

    var owner_name: String = ""

    var room_name: String = ""

    /**
     * last_start_time and follow are Long; every other number here is Int.
     */
    var last_start_time: Long = 0

    var owner_pic: String = ""

    var room_pic: String = ""

    var is_opened: Int = 0

    var show_seq: Int = -1

    var game_id: Int = 0

    var game_name: String = ""

    var follow: Long = 0

    var is_removed: Int = 0

    var weight: Int = 0

    var is_limited: Int = 0

    var is_sub: Int = 0

    var sort_score: Int = 0

}
