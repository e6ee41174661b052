/*
 * Single-element list holding the local copy of a message just sent, built from the callback's
 * content, with the server's title_show merged into an ext parsed from the callback's text. It
 * sets the current user as sender, adds the message, then reports code 0 to the error listener.
 */
package com.tencent.wegame.livestream.chatroom

import android.text.TextUtils
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsgExt
import com.tencent.wegame.livestream.protocol.SendMsgResult
import java.util.ArrayList

class SendResultMsgListV2 internal constructor(private val outer: SendMsgCallback2, private val result: SendMsgResult) : ArrayList<GroupChatMsg>() {

    init {
        val msg = outer.manager.buildLocalMsg(outer.content, "", "")
        try {
            // The ext comes from outer.text rather than the message's own ext; an empty text gives
            // a new GroupChatMsgExt.
            val ext: GroupChatMsgExt? = if (!TextUtils.isEmpty(outer.text)) CoreContext.getEventBus().getGson().fromJson(outer.text, GroupChatMsgExt::class.java) else null

            val tmp = ext ?: GroupChatMsgExt()
            tmp.setTitle_show(result.title_show)
            msg.setExt(CoreContext.getEventDispatcher().toJson(tmp))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        msg.setSender_uuid(CoreContext.getUserId())
        add(msg)

        outer.manager.errorListener?.onError(0, "")
    }
}
