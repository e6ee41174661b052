/*
 * A list row whose root text view shows one sentence: the bean's fixed tab name, then a note that
 * it has few live streams and more popular streamers are recommended.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.LiveCandidateSplitBean

class LiveCandidateSplitItem(context: Context, bean: LiveCandidateSplitBean)
    : DataItem<LiveCandidateSplitBean>(context, bean) {
    override fun getLayoutId(): Int = R.layout.listitem_live_candidate_split

    /**
     * The text goes on the row's root view; if that root is not a TextView, the cast yields null
     * and nothing is set.
     */
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        (viewHolder.itemView as? TextView)?.text = "${data.getFixedTabName()}直播较少，为你推荐更多热门主播"
    }
}
