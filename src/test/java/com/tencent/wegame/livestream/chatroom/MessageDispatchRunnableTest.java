/*
 * Checks that a packet run through MessageDispatchRunnable, with the group-server command and the
 * enter-room subcmd in its GroupHead and an encoded EnterRoomRsp as its body, leaves the shared
 * ChatRoomManagerEx in a room.
 */
package com.tencent.wegame.livestream.chatroom;

import static org.junit.Assert.assertTrue;

import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.room.proto.EnterRoomRsp;
import app.room.proto.GroupSvrCmd;
import app.room.proto.SubCmd;
import okio.ByteString;
import proto.GroupHead;

/** A chat channel packet read by the data listener is handed to the manager by its subcmd. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatchRunnableTest {

    @After
    public void tearDown() {
        // The manager comes from a shared getInstance, so it is released after the test to leave
        // no room state behind.
        ChatRoomManagerEx.Companion.getInstance().release();
    }

    @Test
    public void anEnterRoomReplyEntersTheRoom() {
        MeTestSupport.startApp("100");
        ChatRoomManagerEx manager = ChatRoomManagerEx.Companion.getInstance();
        byte[] reply = new EnterRoomRsp.Builder().result(0).setRoomId(5).build().encode();
        new MessageDispatchRunnable(new MessageListener2(manager), new GroupHead(GroupSvrCmd.CMD_GROUPSVR.getValue(),
                SubCmd.SUBCMD_ENTER_ROOM.getValue(), ByteString.of(reply), ByteString.EMPTY)).run();
        assertTrue(manager.isInRoom());
    }
}
