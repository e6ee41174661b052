/*
 * A pager tab that inflates its own layout once into itself, shows the page title, and switches
 * the title to bold while the tab is selected.
 */
package com.tencent.wegame.livestream.attention

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.widgets.viewpager.TabPagerItem
import com.tencent.wegame.widgets.viewpager.TabStrip

class AttentionTabView(context: Context, position: Int, pagerConfig: Int) :
    TabStrip.TabView(context, position, pagerConfig) {

    /**
     * Inflated with attachToRoot true, so the layout becomes this tab's child; the holder is used
     * to look up its views.
     */
    private val viewHolder: ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(context).inflate(LayoutIds.layout_live_stream_attention_tab, this, true))

    override fun setPageMetaData(pageInfo: TabPagerItem?) {
        // A null page item leaves the current title unchanged.
        if (pageInfo == null) {
            return
        }

        val textView = viewHolder.findViewById<TextView>(LivestreamViewIds.tab_text_view)
        textView.text = pageInfo.title
    }

    override fun setSelected(isSelected: Boolean) {
        // The base class updates its selected state first; only the text weight changes here.
        super.setSelected(isSelected)

        val textView = viewHolder.findViewById<TextView>(LivestreamViewIds.tab_text_view)
        textView.typeface = Typeface.defaultFromStyle(if (isSelected) Typeface.BOLD else Typeface.NORMAL)
    }
}
