/*
 * Bottom-of-list row using this package's layout. Its content container is visible only while the
 * inherited enabled flag is true and is set to GONE otherwise.
 */
package com.tencent.wegame.framework.dslist

import android.content.Context
import android.view.View
import app.adapter.core.ItemViewHolder

open class HitBottomItem(ctx: Context) : com.tencent.wegame.dslist.HitBottomItem(ctx) {
    override fun getLayoutId(): Int
        = R.layout.layout_wg_hit_bottom_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.setViewVisibility(
            R.id.content_container_view,
            if (enabled) View.VISIBLE else View.GONE
        )
    }
}
