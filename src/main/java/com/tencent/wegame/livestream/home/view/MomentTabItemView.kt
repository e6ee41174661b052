/*
 * Draws one tab of a pager tab strip from an inflated layout holding a text view. The page title
 * is bound when metadata arrives, and each selection change resizes the text and applies a fixed
 * font.
 */
package com.tencent.wegame.livestream.home.view

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.moment.R
import com.tencent.wegame.widgets.viewpager.TabIndicatorView
import com.tencent.wegame.widgets.viewpager.TabPagerItem

class MomentTabItemView(context: Context, tabWidth: Int, tabHeight: Int) : TabIndicatorView.TabItem(context, tabWidth, tabHeight)  {
    /**
     * With attachToRoot true, the layout is added to this view and inflate returns this view, so
     * the holder looks up this tab's own children.
     */
    private val tabHolder = ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_moment_tab_indicator_item, this, true))

    override fun setPageMetaData(item: TabPagerItem?) {
        item?.let {
            tabHolder.findViewById<View>(R.id.tab_text_view).let {
                    tab_text_view ->
                (tab_text_view as TextView).text = item.title
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        tabHolder.findViewById<TextView>(R.id.tab_text_view).let {
            // Selected text is 24sp and unselected 19sp; the font is fetched through FontCache on
            // every call.
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 24f else 19f)
            it.typeface = FontCache.loadFont(it.context, "TTTGB.otf")
        }
    }

    /**
     * Does nothing, so fractions sent to this tab have no visible effect.
     */
    public fun setFraction(fraction: Float) {
    }
}
