/*
 * Updates the danmu view's danmaku flag and joined state as the room is entered or quit. A
 * successful enter enables chat, starts danmu playback and posts a ChatRoomEvent. A failed enter
 * retries after 3000 ms with the stored chat info.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import org.greenrobot.eventbus.EventBus

class RoomEnterCallback internal constructor(private val danmuView: MatchDanmuView) : ChatRoomManagerEx.RoomCallback {

    override fun onEnterFailed() {
        danmuView.danmakuEnabled = false
        danmuView.setChatRoomJoined(false)

        // try to connect to the chat room again after a delay
        danmuView.playerContainer?.postDelayed(ChatInfoDelayTask(), 3000L)
    }

    override fun onQuitFailed() {
        danmuView.setChatRoomJoined(false)
    }

    override fun onRoomQuit(s: Long) {
        danmuView.setChatRoomJoined(false)
        danmuView.danmakuEnabled = false

        // The stored room id is reset to 0 only when the quit room is the current one.
        if (s == danmuView.chatRoomId) {

            danmuView.chatRoomId = 0
        }
    }

    override fun onEnterSuccess() {

        Logger.debug("Match|DANMU", "onEnterRoomSuccess")
        // The flag is set first because setChatEnabled on the next line reads it.
        danmuView.danmakuEnabled = true
        danmuView.matchPanel?.setChatEnabled(danmuView.danmakuEnabled)
        danmuView.startPlayDanmu(true)
        danmuView.setChatRoomJoined(true)
        EventBus.getDefault().post(ChatRoomEvent(danmuView.chatRoomId))

    }

    private inner class ChatInfoDelayTask : Runnable {

        override fun run() {
            val detail = danmuView.chatInfoDetail
            danmuView.tryToConnectChatRoom(detail!!)
        }
    }
}
