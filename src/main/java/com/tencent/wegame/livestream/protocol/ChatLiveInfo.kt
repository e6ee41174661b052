package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

/**
 * 订阅直播信息
 */
@Keep
data class ChatLiveInfo(
    val chatroom_id: Int,
    val explain: String,
    val explain_code: String,
    val game_id: Int,
    val game_name: String,
    val idx: Int,
    val live_id: Int,
    val live_type: Int,
    val owner_name: String,
    val owner_pic: String,
    val room_identify: Int,
    val room_name: String,
    val room_pic: String,
    val user_num: Int
)
