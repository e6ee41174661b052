/*
 * A list footer item that keeps the base hit-bottom behaviour but supplies its own layout and
 * binding.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo

import android.content.Context
import android.view.View
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.dslist.HitBottomItem
import com.tencent.wegame.moment.R

class ShortVideoBottomItem(context: Context) : HitBottomItem(context) {

    override fun getLayoutId(): Int
        = R.layout.layout_wg_short_bottom_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // GONE, not INVISIBLE, so a disabled footer takes up no space in the list.
        viewHolder.setViewVisibility(R.id.content_container_view, if (enabled) View.VISIBLE else View.GONE)
    }
}
