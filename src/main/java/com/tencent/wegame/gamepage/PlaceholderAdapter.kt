/*
 * Wrapping adapter that reports one content item while the fragment's recently-used controller has
 * items and none otherwise, so the wrapped section shows or hides with that controller.
 */
package com.tencent.wegame.gamepage

import android.support.v7.widget.RecyclerView
import adapter.merge.PlaceholderViewHolder
import adapter.merge.WrappingAdapter

class PlaceholderAdapter internal constructor(
        private val factory: AdapterFactory,
        adapter: RecyclerView.Adapter<PlaceholderViewHolder>,
        notifyDataSetChanged: Boolean,
        notifyItemRangeChanged: Boolean)
    : WrappingAdapter<PlaceholderViewHolder>(adapter, notifyDataSetChanged, notifyItemRangeChanged) {

    /**
     * Reads the controller's state on every call, so the count follows it without being cached.
     */
    override fun getContentCount(): Int {
        return if (factory.fragment.recentlyUsedController.isEmpty()) {
            0
        } else {
            1
        }
    }

}
