/*
 * Turns GroupChatMsg elements into list items for the chat adapter.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.Context
import app.adapter.core.AdapterItem
import app.adapter.data.ItemFactory
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsg
import com.tencent.wegame.livestream.chatroom.view.GroupChatMsgItem

internal object GroupChatMsgViewFactory : ItemFactory<GroupChatMsg> {
    override fun createItem(ctx: Context?, element: GroupChatMsg?): AdapterItem? {
        // A null element yields null. A present element with a null ctx throws at the non-null
        // assertion.
        return when (element) {
            is GroupChatMsg -> GroupChatMsgItem(ctx!!, element)
            else -> null
        }
    }
}
