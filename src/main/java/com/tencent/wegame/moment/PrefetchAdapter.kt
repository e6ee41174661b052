/*
 * Backs a RecyclerView with a list of integers, inflating item_prefetch_view for each row. Each
 * integer is bound into the row when the row's root is an ItemPrefetchView. The adapter also
 * records the time of the latest bind.
 */
package com.tencent.wegame.moment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wegame.moment.test.ItemPrefetchView

class PrefetchAdapter : RecyclerView.Adapter<PrefetchViewHolder>() {

    private var mData: ArrayList<Int> = ArrayList()

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * This replaces the list reference without notifying observers, so callers must call
     * notifyDataSetChanged afterwards, as PrefetchFragment does.
     */
    fun setData(data: ArrayList<Int>) {
        this.mData = data
    }

    /**
     * Holds the wall-clock time in milliseconds of the most recent onBindViewHolder call.
     */
    private var lastBindTime = 0L
    override fun onBindViewHolder(holder: PrefetchViewHolder, position: Int) {
        val item = mData[position]
        (holder?.itemView as? ItemPrefetchView)?.bind(item)
        var time = System.currentTimeMillis()
        lastBindTime = time
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrefetchViewHolder {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while still
        // using the parent for layout params.
        return PrefetchViewHolder(
            LayoutInflater.from(parent?.context).inflate(MomentLayoutIds.item_prefetch_view, parent, false)
        )
    }

    override fun onViewAttachedToWindow(holder: PrefetchViewHolder) {
        super.onViewAttachedToWindow(holder)
        val time = System.currentTimeMillis()
        holder?.itemView?.findViewById<TextView>(MomentViewIds.text_view)?.text?.apply {
        }
    }


}
