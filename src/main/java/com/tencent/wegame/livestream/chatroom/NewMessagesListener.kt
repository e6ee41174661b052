/*
 * Handles batches of incoming group chat messages. It appends them to the list, forwards them to
 * danmaku and decides whether to show a new-message tip or scroll to the end. Whether the user was
 * at the bottom is sampled before appending, and that sample drives both the tip and the scroll.
 */
package com.tencent.wegame.livestream.chatroom

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.TextView
import app.log2.Logger
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg
import com.tencent.wegame.videoplayer.core.DeviceUtils

class NewMessagesListener internal constructor(private val activity: ChatRoomActivity) : ChatRoomManagerEx.MessageListener {

    //收到新消息
    override fun onMessagesReceived(newMessages: List<GroupChatMsg>) {
        // The sample is taken before the append, so it reflects where the user was reading.
        val onBottom = activity.isLastItemVisible()
        Logger.debug("ChatRoomActivity", "isLastItemVisible:$onBottom")
        activity.setLastItemVisible(onBottom)
        // Empty batches change nothing beyond the stored visibility flag.
        if (newMessages.size > 0) {
            // The tip shows only when the user has scrolled away from the bottom and the activity
            // is still alive.
            activity.findViewById<TextView>(R.id.newmsg_tip).visibility = if (!onBottom && DeviceUtils.isActivityAlive(activity.context as? Activity)) View.VISIBLE else View.GONE
            activity.appendMessages(newMessages)
            // Every message of the batch is sent to danmaku, in order.
            AppExecutors.getInstance().cpuIO().execute {
                newMessages.forEach { activity.showDanmaku(it) }
            }
            try {
                // The list scrolls to the last item if the user was at the bottom, if the batch
                // starts with the user's own message, or if the adapter is empty.
                if (onBottom || activity.isOwnMessage(newMessages[0]) || activity.chatAdapter?.itemCount == 0) {
                    activity.findViewById<RecyclerView>(R.id.recycleview).scrollToPosition(activity.chatAdapter!!.itemCount - 1)
                }
            } catch (e: Exception) {
                val result = Log.getStackTraceString(e)
                Logger.error("ChatRoomActivity", result)
            }
        }
    }
}
