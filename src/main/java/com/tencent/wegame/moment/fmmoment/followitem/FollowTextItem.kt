/*
 * Shows a single line of text taken from the bean's "text" entry.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.content.Context
import android.widget.TextView
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.models.FollowBean
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem

class FollowTextItem(context: Context, bean: FollowBean) : DataItem<FollowBean>(context, bean) {

    override fun getLayoutId(): Int
        = R.layout.follow_item_text_view

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val view = viewHolder.findView<TextView>(R.id.feed_item_text)
        // The cast accepts null. Any value that is not a CharSequence throws ClassCastException.
        view.text = data.getData("text") as CharSequence?
    }
}
