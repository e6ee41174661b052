/*
 * Holds an immutable room description with ids, sub room id, name, mode, permissions, reception
 * flag and capacity, and every field is required.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
data class RoomInfo (
        val max_user_num: Int,
        val reception_room: Int,
        val room_mode: Int,
        val room_name: String,
        val room_permissions: Int,
        val roomid: Int,
        val sub_roomid: Int)
