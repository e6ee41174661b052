/*
 * Main-thread follow-up to a socket completion: unless the manager's wegameId parses to 0, it
 * reports a failed room entry and removes the manager's heartbeat task from the executor.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import com.tencent.wegame.core.update.threadpool.AppExecutors
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet

internal class CompletedRunnable(private val listener: CompletedListener) : Runnable {

    override fun run() {
        val manager = listener.manager
        val wegameId = manager.wegameId?.toLongOrNull()
        // A missing or non-numeric id gives null and takes this branch, as does any non-zero
        // number; only an id that parses to 0 skips it.
        if (wegameId == null || wegameId != 0L) {
            Logger.debug(ChatRoomManagerEx.TAG, ResGet.getString(com.tencent.wegame.livestream.R.string.chat_room_manager_ex_3))
            val roomCallback = manager.roomCallback
            roomCallback?.onEnterFailed()

            // Removing the heartbeat task keeps it from being run after the entry failure has been
            // reported.
            AppExecutors.getInstance().removeTask(manager.heartbeatTask)
        }
    }
}
