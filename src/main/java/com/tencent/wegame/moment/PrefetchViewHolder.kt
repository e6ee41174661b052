/*
 * A plain RecyclerView holder that only carries the item view for PrefetchAdapter.
 */
package com.tencent.wegame.moment

import android.support.v7.widget.RecyclerView
import android.view.View

class PrefetchViewHolder(view : View): RecyclerView.ViewHolder(view) {
}
