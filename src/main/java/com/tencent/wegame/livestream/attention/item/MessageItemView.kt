/*
 * Row view for a MessageAttentionItem: it shows the item's title text and sets the row height from
 * its visible flag.
 */
package com.tencent.wegame.livestream.attention.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.tencent.wegame.livestream.R
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem

class MessageItemView(context: Context, bean: MessageAttentionItem) : DataItem<MessageAttentionItem>(context, bean) {

    override fun getLayoutId(): Int {
        return R.layout.item_live_stream_empty
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        val msg = holder.findViewById<TextView>(R.id.msg)
        msg.text = data.getTitle()
        val params = holder.itemView?.layoutParams as? RecyclerView.LayoutParams
        if (params != null) {
            // When visible is true, the row takes the RecyclerView's full height (MATCH_PARENT);
            // when false, it shrinks to its content.
            val height = if(data.visible)RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT
            // The height is assigned only when it differs, so a rebind with an unchanged flag
            // leaves the params as they are.
            if (height != params.height) {
                params.height = height
            }
        }
    }

}
