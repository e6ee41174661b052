/*
 * Holds one mutable, process-wide visible flag in the companion object.
 */
package com.tencent.wegame.livestream.chatroom

class ChatRoomState {
    companion object {
        var visible: Boolean = false
    }
}
