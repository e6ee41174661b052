/*
 * Handles a WebSocket connect result on the main thread. On an exception it retries through
 * manager.connectWebSocket with the original url, id and tryTimes, counting retries in
 * manager.connectTryTimes, and reports onEnterFailed once they run out. On success it stores the
 * socket, attaches the data and closed callbacks, then sends the enter-room request.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import com.koushikdutta.async.http.WebSocket
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet

internal class ConnectResultRunnable(private val callback: ConnectCallback,
                                     private val exception: Exception?, private val socket: WebSocket?) : Runnable {

    override fun run() {
        val manager = callback.manager
        if (exception != null) {
            exception.printStackTrace()
            Logger.error(ChatRoomManagerEx.TAG, "连接WS失败，trytimes=" + manager.connectTryTimes + " exception=" + exception.toString())

            // If the count starts at 0, retries happen at counts 0, 1 and 2, so four attempts in
            // all before the failure branch runs and resets the count to 0.
            if (manager.connectTryTimes < 3) {
                manager.connectTryTimes = manager.connectTryTimes + 1
                manager.connectWebSocket(callback.url, callback.wegameId, callback.tryTimes)
            } else {
                manager.connectTryTimes = 0
                val roomCallback = manager.roomCallback
                roomCallback?.onEnterFailed()
            }
        } else {
            // Resetting here makes a later connect failure start its retry count from zero.
            manager.connectTryTimes = 0
            manager.socket = socket
            // The callbacks are attached before sendEnterRoom, so the enter-room reply reaches
            // dataCallback.
            manager.socket?.setDataCallback(manager.dataCallback)
            manager.socket?.setClosedCallback(manager.completedCallback)
            Logger.debug(ChatRoomManagerEx.TAG, ResGet.getString(com.tencent.wegame.livestream.R.string.chat_room_manager_ex))
            manager.sendEnterRoom(callback.wegameId, callback.tryTimes)
        }
    }
}
