/*
 * Receives raw WebSocket data, decodes the whole buffer as one GroupHead on the callback's thread,
 * and posts a MessageDispatchRunnable to the main thread to route it, so manager handlers run on
 * the main thread.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import com.koushikdutta.async.ByteBufferList
import com.koushikdutta.async.DataEmitter
import com.koushikdutta.async.callback.DataCallback
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import proto.GroupHead
import java.io.IOException

internal class MessageListener2(internal val manager: ChatRoomManagerEx) : DataCallback {

    override fun onDataAvailable(emitter: DataEmitter?, bb: ByteBufferList) {
        try {
            // Every byte in the buffer is decoded as a single GroupHead.
            val head: GroupHead? = GroupHead.ADAPTER.decode(bb.getAllByteArray())
            if (head == null) {
                Logger.error(ChatRoomManagerEx.TAG, "parse head error")
                return
            }
            // Only decoding happens on this thread; dispatch to the manager is deferred to the
            // main thread.
            MainHandler.post(MessageDispatchRunnable(this, head))
        } catch (e: IOException) {
            e.printStackTrace()
            Logger.error(ChatRoomManagerEx.TAG, ResGet.getString(com.tencent.wegame.livestream.R.string.chat_room_manager_ex_2))
        }

        // The buffer is recycled after decoding on both the success path and the IOException path.
        bb.recycle()
    }
}
