/*
 * A list row that shows an AttentionItem's title in a session text view; the item's streams are
 * not bound here.
 */
package com.tencent.wegame.livestream.attention.item

import android.content.Context
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds

class SessionItemAdapter: DataItem<AttentionItem> {


    constructor(context: Context, bean: AttentionItem) : super(context, bean) {

    }

    override fun getLayoutId(): Int =
        LayoutIds.item_live_stream_session

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // The session id must exist in the item_live_stream_session layout returned above.
        val session = viewHolder.findView<TextView>(LivestreamViewIds.session)
        // TitleBean2 supplies real text here; EmptyBean and LiveStreamListBean give an empty
        // string.
        session.text = data.getTitle()
    }
}
