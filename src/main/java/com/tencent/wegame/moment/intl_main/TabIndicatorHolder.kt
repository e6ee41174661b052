/*
 * Renders one tab of a pager indicator as two copies of the same layout: one attached to this
 * item, and one detached copy used only for measuring. setPageMetaData puts the title in the
 * attached copy and records, through the detached copy, the tab's natural width in both the 16sp
 * normal and 19sp bold styles. setSelected then switches the attached copy's text style and sets
 * its layout width to the recorded width. setPageMetaData must therefore run before setSelected
 * for the width to change. setFraction swaps the text colors and underline drawable when a
 * fraction crosses 0.5.
 */
package com.tencent.wegame.moment.intl_main

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.graphics.ColorUtils
import android.util.StateSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.widgets.viewpager.TabPagerItem
import com.tencent.wegame.widgets.viewpager.TabIndicatorView as TabPagerView

internal class TabIndicatorHolder(
        context: Context, innerLeft: Int, innerRight: Int)
    : TabPagerView.TabItem(context, innerLeft, innerRight) {

    /**
     * Holds the shared color lists and stateless helpers that every instance applies to its own
     * holders.
     */
    companion object Factory {
        /**
         * Alpha 153 of 255 gives black at about 60% opacity.
         */
        private val unselectedTextColor = ColorUtils.setAlphaComponent(Color.BLACK, 153)
        private val selectedTextColor = ColorUtils.setAlphaComponent(Color.BLACK, 153)
        /**
         * Black while the view is in the selected state, otherwise the translucent color.
         */
        val unselectedColors = buildColorStateList(Color.BLACK, unselectedTextColor)
        val selectedColors = buildColorStateList(Color.BLACK, selectedTextColor)

        data class TabWidthResult(val unselectedWidth: Int, val selectedWidth: Int)

        /**
         * With attachToRoot true the inflated view becomes a child of parent. With false, parent
         * only supplies layout params and the view stays detached.
         */
        private fun inflateTabHolder(context: Context, parent: ViewGroup, attachToRoot: Boolean): ItemViewHolder {
            val holder = ItemViewHolder(LayoutInflater.from(context)
                    .inflate(MomentLayoutIds.layout_lobby_tab_indicator_item, parent, attachToRoot)
            )
            holder.findViewById<TextView>(MomentViewIds.tab_text_view).setTextColor(unselectedColors)
            holder.findViewById<View>(MomentViewIds.tab_underline_view).setBackgroundResource(
                    MomentDrawableIds.ds_lobby_fragment_tab_underline_start_bkg_selector
            )
            return holder
        }

        private fun applyFractionColors(holder: ItemViewHolder, fraction: Float) {
            // Below 0.5 the start style applies, otherwise the end style. For example, 0.3 gives
            // unselectedColors and the start underline, while 0.7 gives selectedColors and the end
            // underline.
            holder.findViewById<TextView>(MomentViewIds.tab_text_view).setTextColor(if (fraction < 0.5F) unselectedColors else selectedColors)
            holder.findViewById<View>(MomentViewIds.tab_underline_view).setBackgroundResource(
                    if (fraction < 0.5F) MomentDrawableIds.ds_lobby_fragment_tab_underline_start_bkg_selector
                    else MomentDrawableIds.ds_lobby_fragment_tab_underline_end_bkg_selector
            )
        }

        private fun applySelectionStyle(holder: ItemViewHolder, selected: Boolean) {
            with(holder.findViewById<TextView>(MomentViewIds.tab_text_view)) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 19F else 16F)
                typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
            }
        }

        // Measures the tab once in its unselected and once in its selected text style
        private fun measureTabWidths(holder: ItemViewHolder, item: TabPagerItem?): TabWidthResult {
            // Measuring a detached copy leaves the visible tab's own layout untouched.
            val itemView = holder.itemView
            bindText(holder, item)
            applySelectionStyle(holder, false)
            // An UNSPECIFIED spec of size 0 sets no limit, so measuredWidth is the content's
            // natural width.
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val unselectedWidth = itemView.measuredWidth
            applySelectionStyle(holder, true)
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val selectedWidth = itemView.measuredWidth
            return TabWidthResult(unselectedWidth, selectedWidth)
        }

        private fun bindText(holder: ItemViewHolder, item: TabPagerItem?) {
            // A null item leaves the previous title in place.
            item ?: return
            holder.findViewById<TextView>(MomentViewIds.tab_text_view).text = item.title
        }

        /**
         * The first matching state set wins. A selected view gets selectedColor, and the wildcard
         * gives every other view normalColor.
         */
        private fun buildColorStateList(selectedColor: Int, normalColor: Int) =
                ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_selected), StateSet.WILD_CARD),
                        intArrayOf(selectedColor, normalColor)
                )
    }

    /**
     * The visible tab, added as this item's child.
     */
    private val selectedHolder = inflateTabHolder(context, this, true)
    /**
     * Never attached. It is only passed to measureTabWidths.
     */
    private val unselectedHolder = inflateTabHolder(context, this, false)

    /**
     * Null until setPageMetaData runs. While null, setSelected changes style but not width.
     */
    private var tabWidths : Factory.TabWidthResult? = null

    fun setFraction(fraction: Float) {
        applyFractionColors(selectedHolder, fraction)
    }

    override fun setPageMetaData(item: TabPagerItem?) {
        bindText(selectedHolder, item)
        tabWidths = measureTabWidths(unselectedHolder, item)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        applySelectionStyle(selectedHolder, selected)
        // The width is changed only when layoutParams already exist.
        tabWidths?.run {
            with(selectedHolder.itemView) {
                layoutParams?.run { width = if(selected) selectedWidth else unselectedWidth }
            }
        }
    }

}
