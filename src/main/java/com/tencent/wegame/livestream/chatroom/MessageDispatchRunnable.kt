/*
 * Runs on the main thread for each decoded GroupHead and routes its body to the manager by
 * subcommand, giving enter-room, hello, leave-room and broadcast replies each their own handler.
 * Other cmd or subcmd values are dropped without logging, a head with no body is logged as an
 * error, and any exception raised here or in a handler is caught and logged with the body size.
 */
package com.tencent.wegame.livestream.chatroom

import android.util.Log
import app.log2.Logger
import app.room.proto.GroupSvrCmd
import app.room.proto.SubCmd
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import proto.GroupHead

internal class MessageDispatchRunnable(private val listener: MessageListener2, private val head: GroupHead?) : Runnable {

    override fun run() {
        try {
            val manager = listener.manager
            // A null head throws here and goes to the catch block, which then logs null for the
            // size.
            val cmd = head!!.cmd
            val subcmd = head.subcmd
            Logger.debug(ChatRoomManagerEx.TAG, "收到WS服务器的回包, cmd=" + cmd + " subcmd=" + subcmd)
            if (head.body != null) {
                // Only group-server commands are routed; any other cmd falls through silently.
                if (cmd != null && cmd == GroupSvrCmd.CMD_GROUPSVR.value) {
                    val body = head.body!!.toByteArray()
                    // The body bytes are copied once here and the same array goes to whichever
                    // handler matches.
                    if (subcmd == SubCmd.SUBCMD_ENTER_ROOM.value) {
                        manager.handleEnterRoomRsp(body)
                    } else if (subcmd == SubCmd.SUBCMD_HELLO.value) {
                        manager.handleHelloRsp(body)
                    } else if (subcmd == SubCmd.SUBCMD_LEAVE_ROOM.value) {
                        manager.handleQuitRoomRsp(body)
                    } else if (subcmd == SubCmd.SUBCMD_BROADCAST.value) {
                        manager.handleBroadcast(body)
                    }
                }
            } else {
                Logger.error(ChatRoomManagerEx.TAG, ResGet.getString(com.tencent.wegame.livestream.R.string.chat_room_manager_ex_1))
            }
        } catch (e: Exception) {
            // Logs the body's byte count, or null when the head or its body is missing.
            Logger.error(ChatRoomManagerEx.TAG, "WS服务器解body包失败 body:" + if (head != null && head.body != null) head.body!!.size() else null)
            Logger.error(ChatRoomManagerEx.TAG, Log.getStackTraceString(e))
        }

    }
}
