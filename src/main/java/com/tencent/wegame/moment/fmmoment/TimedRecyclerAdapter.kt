/*
 * A drop-in ObjectAdapter that wraps view-holder creation and binding with System.nanoTime
 * readings. The base class still does the real work. Holders and positions pass through unchanged.
 */
package com.tencent.wegame.moment.fmmoment

import android.content.Context
import android.view.ViewGroup
import app.adapter.data.ObjectAdapter
import app.adapter.core.ItemViewHolder

class TimedRecyclerAdapter(context: Context) : ObjectAdapter(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val t0 = System.nanoTime()
        val rs = super.onCreateViewHolder(parent, viewType)
        val t1 = System.nanoTime()
        return rs
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        // t0 is read only when binding position 10; every other position uses 0.
        val t0 = if(position == 10) System.nanoTime() else 0

        val t1 = System.nanoTime()
        super.onBindViewHolder(viewHolder, position)
        val t2 = System.nanoTime()

    }

}
