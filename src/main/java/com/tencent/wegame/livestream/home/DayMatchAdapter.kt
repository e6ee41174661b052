/*
 * Gives a sticky-header list one header per day: each item's header id is its day-start time in
 * ms, and the header shows the count bean that countsByDay holds for that id. onCreateViewHolder
 * inflates the layout registered for DayMatchCountItem, and onBindViewHolder wraps the bean in a
 * DayMatchCountItem to bind it. countsByDay must be set before headers bind.
 */
package com.tencent.wegame.livestream.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.core.ItemViewHolder
import app.adapter.data.ObjectAdapter
import app.decor.sticky.StickyAdapter
import com.tencent.wegame.livestream.home.item.DayMatchCountBean
import com.tencent.wegame.livestream.home.item.DayMatchCountItem
import com.tencent.wegame.livestream.protocol.BeginYearMonthDayProvider
import view.registry.ViewBinderRegistry

class DayMatchAdapter(context: Context) : ObjectAdapter(context), StickyAdapter<ItemViewHolder> {

    var selectedDay: Long = 0
    /**
     * Keyed by the same day-start milliseconds that getHeaderId returns.
     */
    var countsByDay: Map<Long, DayMatchCountBean> = emptyMap()

    // items are grouped by the start of their day
    override fun getHeaderId(position: Int): Long {
        val any = getObject(position)
        // Items that are not a BeginYearMonthDayProvider all get id 0, so they share one header,
        // which binds only if countsByDay has key 0.
        return when (any) {
            is BeginYearMonthDayProvider -> any.beginYearMonthDayInMS
            else -> 0
        }
    }

    fun getDayMatchCount(position: Int): DayMatchCountBean? {
        val long = getHeaderId(position)
        return countsByDay[long]
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        val dayMatchCount = getDayMatchCount(position)
        // With no count for that day the header view is not rebound and keeps its earlier content.
        if (dayMatchCount != null) {
            DayMatchCountItem(context!!, dayMatchCount).bindView(viewHolder!!, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ItemViewHolder {
        // The layout comes from the registry via the item's view type, so it matches what
        // DayMatchCountItem registered.
        val layoutId = ViewBinderRegistry.getLayoutId(ViewBinderRegistry.getViewType(DayMatchCountItem::class.java))

        val v = LayoutInflater.from(parent!!.context).inflate(layoutId, parent, false)
        return ItemViewHolder(v)
    }
}
