/*
 * Holds the arguments of one WebSocket connect attempt and, when the attempt finishes, posts its
 * exception and socket to a ConnectResultRunnable on the main thread, which can retry with these
 * values.
 */
package com.tencent.wegame.livestream.chatroom

import com.koushikdutta.async.http.AsyncHttpClient
import com.koushikdutta.async.http.WebSocket
import com.tencent.wegame.core.update.threadpool.MainHandler

internal class ConnectCallback(internal val manager: ChatRoomManagerEx, internal val url: String,
                               internal val wegameId: Long, internal val tryTimes: Int) : AsyncHttpClient.WebSocketConnectCallback {

    override fun onCompleted(e: Exception?, webSocket: WebSocket?) {
        MainHandler.getHandler().post(ConnectResultRunnable(this, e, webSocket))
    }
}
