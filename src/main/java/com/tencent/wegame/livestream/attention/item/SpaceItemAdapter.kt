/*
 * A list row that only swaps in the space layout; any binding of its AttentionItem is left to
 * DataItem.
 */
package com.tencent.wegame.livestream.attention.item

import android.content.Context
import app.adapter.data.DataItem
import com.tencent.wegame.livestream.LayoutIds

class SpaceItemAdapter (context: Context, bean: AttentionItem) : DataItem<AttentionItem>(context, bean) {

    override fun getLayoutId(): Int =
        LayoutIds.item_live_stream_space
}
