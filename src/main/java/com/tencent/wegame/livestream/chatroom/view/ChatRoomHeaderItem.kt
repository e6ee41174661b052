/*
 * Binds a one-line header message into live_chat_room_header and hides its text view when the
 * message is null or empty.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder

class ChatRoomHeaderItem(context: Context, private var message: String) : AdapterItem(context) {

    override fun getLayoutId(): Int {
        return LayoutIds.live_chat_room_header
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        var tvMsg = viewHolder.findView<TextView>(LivestreamViewIds.tv_msg)
        tvMsg.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        tvMsg.text = message

    }
}
