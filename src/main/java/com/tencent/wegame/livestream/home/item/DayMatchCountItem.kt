/*
 * Binds a DayMatchCountBean into the day-group label layout: the title becomes the text, and the
 * bean's game id picks the text colour.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.MatchGame

class DayMatchCountItem(context: Context, bean: DayMatchCountBean) : DataItem<DayMatchCountBean>(context, bean) {
    override fun getLayoutId(): Int = DayMatchCountItem.layoutId

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        (viewHolder.findViewById<View>(R.id.match_count_view)!! as TextView).apply {
            text = data.title
            setTextColor(MatchGame.getTextColor(data.gameId))
        }
    }

    companion object {
        /**
         * Kept in the companion so the layout id can be read without building an item.
         */
        val layoutId: Int = R.layout.listitem_match_day_group_label
    }
}
