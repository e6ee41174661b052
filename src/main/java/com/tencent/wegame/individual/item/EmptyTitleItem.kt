/*
 * Shows a placeholder row for an empty title list by reusing an empty-state layout, hiding its
 * retry button and filling its hint text from a string resource.
 */
package com.tencent.wegame.individual.item

import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.R

class EmptyTitleItem(context: Context) : AdapterItem(context) {
    override fun getLayoutId(): Int {
        return R.layout.title_empty
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        // The retry button is hidden because this row sets no reload action on it.
        itemView.findViewById<TextView>(R.id.empty_retry_btn_view).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.empty_hint_view).text = ResourceUtils.getString(R.string.title_empty_item)
    }
}
