/*
 * Single-element list holding the local copy of a message just sent. It builds the message from
 * the callback's text, merges the server's title_show into the message's ext JSON, sets the
 * current user as sender, adds it, then reports code 0 to the error listener.
 */
package com.tencent.wegame.livestream.chatroom

import android.text.TextUtils
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsgExt
import com.tencent.wegame.livestream.protocol.SendMWGChatMsgResult
import java.util.ArrayList

class SendResultMsgList internal constructor(private val outer: SendMsgCallback, private val result: SendMWGChatMsgResult) : ArrayList<GroupChatMsg>() {

    init {
        val msg = outer.manager.buildLocalMsg(outer.text, "", "")
        try {
            // An empty ext starts from a new GroupChatMsgExt; a parse error skips the title_show
            // update, but the message is still added.
            val ext: GroupChatMsgExt? = if (!TextUtils.isEmpty(msg.getExt())) CoreContext.getEventBus().getGson().fromJson(msg.getExt(), GroupChatMsgExt::class.java) else null

            val tmp = ext ?: GroupChatMsgExt()
            tmp.setTitle_show(result.title_show)
            msg.setExt(CoreContext.getEventDispatcher().toJson(tmp))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        msg.setSender_uuid(CoreContext.getUserId())
        add(msg)

        // This runs inside the constructor, so the listener is called before the list reaches the
        // message listener.
        outer.manager.errorListener?.onError(0, "")
    }
}
