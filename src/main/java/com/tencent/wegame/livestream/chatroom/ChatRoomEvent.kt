/*
 * Event object that carries a nullable, mutable room id, which toString prints.
 */
package com.tencent.wegame.livestream.chatroom

import android.support.annotation.Keep

@Keep
class ChatRoomEvent(var roomId: Long?){
    override fun toString(): String {
        return "ChatRoomEvent(roomId=$roomId)"
    }
}
