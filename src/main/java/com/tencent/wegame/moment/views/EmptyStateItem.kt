/*
 * Empty-list item that uses the moment empty layout and, on each bind, gives its container a 20 dp
 * top margin.
 */
package com.tencent.wegame.moment.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.dslist.EmptyListItem
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import app.adapter.core.ItemViewHolder

class EmptyStateItem(context: Context) : EmptyListItem(context) {

    override fun getLayoutId(): Int {
        return MomentLayoutIds.layout_moment_empty_item
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        // The container's parent must be a FrameLayout, or the cast of its layout params throws;
        // the 20 dp margin is converted to pixels for the current screen density.
        val emptyStateContainerView = viewHolder.itemView.findViewById<View>(
            MomentViewIds.empty_state_container_view
        )
        (emptyStateContainerView.layoutParams as FrameLayout.LayoutParams).topMargin =
            WindowUtil.dpToPx(context, 20f)
        super.bindView(viewHolder, position)
    }
}
