/*
 * Request body for the chat room authorization call; every field defaults to zero or an empty
 * string.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class ChatRoomAuthParam(
        var client_type: Int = 0,
        var game_id: Int = 0,
        var is_websocket: Int = 0,
        var platform: Int = 0,
        var room_id: Long = 0,
        var room_type: String = "",
        var source_type: Int = 0,
        var sub_gameid: Int = 0
                       )
