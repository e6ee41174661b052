/*
 * Callback contract that delivers a single chat message string.
 */
package com.tencent.wegame.livestream.chatroom

interface ChatMessageCallback {
    fun onMessage(msg: String)
}
