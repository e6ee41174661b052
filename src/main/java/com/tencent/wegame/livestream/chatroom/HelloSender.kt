/*
 * Builds a HelloReq from the manager's room id and wegameId, wraps it with manager.buildPacket
 * under the group-server hello subcommand, and sends it on the manager's socket only when one is
 * set.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import app.room.proto.GroupSvrCmd
import app.room.proto.HelloReq
import app.room.proto.SubCmd
import com.tencent.wegame.player.PlayerUtils

class HelloSender internal constructor(private val manager: ChatRoomManagerEx) : Runnable {

    override fun run() {
        val builder = HelloReq.Builder()
        // A null roomId is sent as -1.
        builder.setRoomId(manager.roomId?.toInt() ?: -1)
        builder.setSubroomId(0)
        builder.setUserId(PlayerUtils.parse(manager.wegameId))
        builder.setClientType(601)
        builder.setFlowId(0)
        builder.setSrctype(0)
        // Current time in whole seconds, e.g. 5999 ms becomes 5.
        builder.setCurTime((System.currentTimeMillis() / 1000).toInt())
        builder.setGameid(1120160708)
        builder.setSourceType(9)

        val cmd = GroupSvrCmd.CMD_GROUPSVR.value
        val subcmd = SubCmd.SUBCMD_HELLO.value
        val body = builder.build().encode()
        val sendBuffer = manager.buildPacket(cmd, subcmd, body)
        // The packet is built outside the lock; only the socket check and the send happen under
        // this object's monitor.
        synchronized(this) {
            if (manager.socket != null) {
                Logger.debug(ChatRoomManagerEx.TAG, "WS请求Hello, time=" + builder.cur_time)
                manager.socket?.send(sendBuffer)
            }
        }
    }
}
