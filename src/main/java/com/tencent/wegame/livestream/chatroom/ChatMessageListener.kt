/*
 * Receives batches of group chat messages from the chat room manager. Each non-empty batch goes to
 * the CPU/IO executor, where a task passes every message, in list order, to the danmu view.
 */
package com.tencent.wegame.livestream.chatroom

import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg

class ChatMessageListener internal constructor(private val danmuView: MatchDanmuView) : ChatRoomManagerEx.MessageListener {

    override fun onMessagesReceived(newMessages: List<GroupChatMsg>) {
        // An empty batch schedules no task at all.
        if (newMessages.size > 0) {
            AppExecutors.getInstance().cpuIO().execute(ChatMessageDispatchTask(newMessages))
        }
    }

    private inner class ChatMessageDispatchTask(private val newMessages: List<GroupChatMsg>) : Runnable {

        override fun run() {
            // Every message of each batch is shown in order.
            for (msg in newMessages) {
                danmuView.showGroupChatDanmaku(msg)
            }
        }
    }
}
