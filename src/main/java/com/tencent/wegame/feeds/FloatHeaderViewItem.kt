/*
 * Placeholder list item whose Int data is applied as its view's layout height. Once bound, the
 * view is exposed as headerView so the fragment can read its top position.
 */
package com.tencent.wegame.feeds

import android.content.Context
import android.view.View
import com.tencent.wegame.feeds.viewitem.BaseItemView
import app.adapter.core.ItemViewHolder

class FloatHeaderViewItem(context: Context, data: Int) : BaseItemView<Int>(context, data) {
    var headerView : View? = null
        private set
    override fun getLayoutId(): Int {
        return R.layout.float_header_layout
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.itemView.layoutParams = viewHolder.itemView.layoutParams.apply {
            height = data
        }
        headerView = viewHolder.itemView
    }
}
