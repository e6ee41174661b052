/*
 * Socket-completion callback that logs the event and posts a CompletedRunnable to the main
 * handler, so the follow-up work on the manager runs on the main thread.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import com.koushikdutta.async.callback.CompletedCallback
import com.tencent.wegame.core.update.threadpool.MainHandler

internal class CompletedListener(internal val manager: ChatRoomManagerEx) : CompletedCallback {

    override fun onCompleted(e: Exception?) {
        Logger.debug(ChatRoomManagerEx.TAG, "WS:onCompleted()")
        MainHandler.getHandler().post(CompletedRunnable(this))
    }
}
