/*
 * A single callback that receives the room name as plain text.
 */
package com.tencent.wegame.livestream.chatroom

/** Told the room's name once a match panel (MatchDanmuView) has its room. */
interface ChatRoomTitleListener {
    fun onTitleChanged(title: String)
}
