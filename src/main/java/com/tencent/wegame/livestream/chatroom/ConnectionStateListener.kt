/*
 * Reacts to chat room connection events by updating the hosting ChatRoomActivity. A successful
 * entry enables danmaku, refreshes the chat state and adds the header item. An entry failure or a
 * quit disables danmaku.
 */
package com.tencent.wegame.livestream.chatroom

import com.tencent.wegame.livestream.chatroom.view.ChatRoomHeaderItem
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil

class ConnectionStateListener internal constructor(private val activity: ChatRoomActivity) : ChatRoomManagerEx.RoomCallback {

    override fun onEnterFailed() {
        activity.setDanmakuEnabled(false)
        activity.onChatRoomEnterFailed()
    }

    override fun onEnterSuccess() {
        activity.setDanmakuEnabled(true)
        // The chat state is refreshed 50 ms later on the main handler, not inline.
        ThreadUtil.getHandler().postDelayed({
            activity.updateChatState(true, false, "", null)
        }, 50L)
        // A header is built only when none exists, so repeated successful entries do not stack
        // duplicate headers.
        if (activity.getChatMsgView() == null) {
            activity.setChatMsgView(ChatRoomHeaderItem(activity.context, activity.getHeaderMessage()))
            activity.chatAdapter!!.addHeader(activity.getChatMsgView())
            activity.chatAdapter?.notifyDataSetChanged()
        }
        activity.getVideoBuilder()?.chatRoomExtra = ChatRoomVideoHelper.createChatRoomExtra()
    }

    override fun onQuitFailed() {}

    override fun onRoomQuit(roomId: Long) {
        activity.setDanmakuEnabled(false)
        // The stored id is cleared only when the quit room is the current one.
        if (roomId == activity.chatRoomId) {
            activity.chatRoomId = 0L
        }
    }
}
