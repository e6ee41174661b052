/*
 * Immutable value holding environment, IP and port lists, location, room and user info, plus a
 * signature string.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
data class Data(
    val env: String,
    val ip_list: List<String>,
    val location: Int,
    val port_list: List<Int>,
    val room_info: RoomInfo,
    val sig_info: String,
    val user_info: UserInfo
)
