/*
 * Holds one live room's data as 31 constructor values with no defaults, so every one must be
 * supplied to build it.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

/**
 * Flags mix types: is_followed and is_same_as_user are Boolean while is_limited, is_opened and
 * is_removed are Int; equals, hashCode and copy cover all 31 values.
 */
@Keep
data class LiveInfo(
        val chatroom_id: Int,
        val explain: String,
        val explain_code: String,
        val extra_info: String,
        val follow_num: Int,
        val game_id: Int,
        val game_name: String,
        val idx: Int,
        val is_followed: Boolean,
        val is_limited: Int,
        val is_opened: Int,
        val is_removed: Int,
        val is_same_as_user: Boolean,
        val last_start_time: Int,
        val live_avatar: String,
        val live_desc: String,
        val live_id: Int,
        val live_nickname: String,
        val live_tag: String,
        val live_type: Int,
        val owner_name: String,
        val owner_pic: String,
        val pos2: Int,
        val room_identify: Int,
        val room_name: String,
        val room_pic: String,
        val show_seq: Int,
        val subroom_id: Int,
        val suid: String,
        val user_num: Int,
        val weight: Int
)
