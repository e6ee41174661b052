/*
 * Forwards clicks to the item's onFollowClicked with true and the holder's item view, not the
 * clicked view.
 */
package com.tencent.wegame.livestream.home.item

import android.view.View
import app.adapter.core.ItemViewHolder

class ItemClickListener(private val holder: ItemViewHolder, private val outer: LiveCardItem)
    : View.OnClickListener {

    override fun onClick(v: View) {
        outer.onFollowClicked(true, holder.itemView)
    }
}
