/*
 * Renders a toggle row that expands or collapses the rest of a title list, and can itself be
 * collapsed out of view. The row only reads its expanded and hidden flags when bound. A click does
 * not change them but posts a "hideTitle" event with the requested state, so the event's handler
 * must call setExpanded or setHidden and rebind the row before the change shows.
 */
package com.tencent.wegame.individual.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.R
import com.tencent.wegame.individual.bean.TitleExpandedBean

class ExpandableTitleItem(context:Context, bean: TitleExpandedBean, private val initiallyHidden:Boolean):
    DataItem<TitleExpandedBean>(context, bean) {
    private var expanded = false
    /**
     * Starts from the constructor argument; later calls to setHidden override it.
     */
    private var hidden = initiallyHidden
    fun setHidden(hidden:Boolean){
        this.hidden = hidden
    }

    fun setExpanded(expanded:Boolean){
        this.expanded = expanded
    }

    fun isExpanded():Boolean{
        return expanded
    }

    override fun getLayoutId(): Int {
        return R.layout.title_expanded
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        if (!expanded) {
            itemView.findViewById<TextView>(R.id.tv_expand).text = "展开剩余" + data.num + "个"
            itemView.findViewById<ImageView>(R.id.iv_expand).setImageResource(R.drawable.arrow_expand)
            itemView.findViewById<ImageView>(R.id.iv_expand).rotation = 0f
        } else {
            itemView.findViewById<TextView>(R.id.tv_expand).text = ResourceUtils.getString(R.string.hideText)
            itemView.findViewById<ImageView>(R.id.iv_expand)
                .setImageResource(R.drawable.arrow_expand)
            itemView.findViewById<ImageView>(R.id.iv_expand).rotation = 180f
        }
        itemView.findViewById<RelativeLayout>(R.id.layout_expand).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The pair carries the opposite of the current state and the adapter position
                    // captured at bind time, e.g. (true, 4) for a collapsed row bound at position
                    // 4.
                    val pair = Pair(!isExpanded(), position)
                    postEvent("hideTitle", pair)
                }
            })

        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        // Both size and visibility are set in each branch because a recycled view may still carry
        // the other state's values.
        if (hidden) {
            layoutParams.height = 0
            layoutParams.width = 0
            itemView.layoutParams = layoutParams
            itemView.visibility = View.GONE
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE
        }
    }
}
