/*
 * Extends the hit-bottom item so that each full bind sets the content container's top padding to
 * the margin BehaviorDimens computes for the context. The step is skipped when the layout has no
 * such view.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.view.View
import com.tencent.wegame.framework.dslist.HitBottomItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.home.view.behavior.BehaviorDimens
import org.jetbrains.anko.topPadding

class LiveHeroContainerItem(context: Context): HitBottomItem(context) {

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        val contentContainerView = viewHolder.findViewById<View>(LivestreamViewIds.content_container_view)
        if (contentContainerView != null) {
            contentContainerView.topPadding =
                    BehaviorDimens.getTopMargin(context)
        }
    }
}
