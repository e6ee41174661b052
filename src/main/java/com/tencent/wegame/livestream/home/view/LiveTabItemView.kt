/*
 * Draws one tab of a pager tab strip whose text colour, underline and width follow selection and a
 * scroll fraction. Each tab inflates its layout twice: tabHolder is shown, and measureHolder is
 * used only for measuring. setPageMetaData binds the title and corner tag and records the tab's
 * natural widths in both text styles. setSelected then applies the matching style and width.
 */
package com.tencent.wegame.livestream.home.view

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
import com.tencent.wegame.livestream.R
import com.tencent.wegame.service.business.bean.TabBaseBean
import com.tencent.wegame.widgets.viewpager.TabIndicatorView
import com.tencent.wegame.widgets.viewpager.TabPagerItem

class LiveTabItemView(context: Context, tabWidth: Int, tabHeight: Int) : TabIndicatorView.TabItem(context, tabWidth, tabHeight) {
    companion object {
        /**
         * Holds two pixel widths; for example, unselected 100 and selected 120 hash to 31*100+120
         * = 3220.
         */
        class TabWidthResult(
                private val unselectedWidth: Int,
                private val selectedWidth: Int) {
            fun getSelectedWidth(): Int {
                return selectedWidth
            }

            fun getUnselectedWidth(): Int {
                return unselectedWidth
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true

                if (other !is TabWidthResult) return false

                if (unselectedWidth != other.unselectedWidth) return false
                if (selectedWidth != other.selectedWidth) return false

                return true
            }

            override fun hashCode(): Int {
                var result = unselectedWidth
                result = 31 * result + selectedWidth
                return result
            }

            override fun toString(): String {
                return "TabWidthResult(unselectedWidth=$unselectedWidth, selectedWidth=$selectedWidth)"
            }
        }

        /**
         * The alpha is 0.6*255 = 153 after truncation, so this is white at about 60% opacity.
         */
        private val whiteTransparentColor = Color.WHITE.let {
            ColorUtils.setAlphaComponent(it, 0.6.times(0xFF).toInt())
        }

        private val blackTransparentColor = Color.BLACK.let {
            ColorUtils.setAlphaComponent(it, 0.6.times(0xFF).toInt())
        }

        /**
         * The text is white when its view is selected and 60% white otherwise; this set is used
         * while the fraction is below 0.5.
         */
        val unselectedTextColors = buildTextColorList(Color.WHITE, whiteTransparentColor)

        val selectedTextColors = buildTextColorList(Color.BLACK, blackTransparentColor)

        /**
         * With isHolderOwner true, the holder wraps tabItemView itself. With false, it wraps the
         * detached inflated root. Both copies start with the unselected colours and the start
         * underline.
         */
        private fun inflateTabHolder(context: Context, tabItemView: ViewGroup, isHolderOwner: Boolean): ItemViewHolder {
            return ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_live_stream_fragment_tab, tabItemView, isHolderOwner)).apply {
                this.findViewById<TextView>(R.id.tab_text_view).setTextColor(unselectedTextColors)
                this.findViewById<View>(R.id.tab_underline_view).setBackgroundResource(R.drawable.ds_live_fragment_tab_underline_start_bkg_selector)
            }
        }

        private fun buildTextColorList(selectedColor: Int, unselectedColor: Int): ColorStateList {
            // ColorStateList takes the first entry that matches, so the wildcard must stay last or
            // it would hide the selected colour.
            val states = arrayOf(intArrayOf(android.R.attr.state_selected), StateSet.WILD_CARD)
            val itemColors = intArrayOf(selectedColor, unselectedColor)
            return ColorStateList(states, itemColors)
        }

        private fun updateTabFraction(tabHolder: ItemViewHolder, fraction: Float) {
            tabHolder.findViewById<TextView>(R.id.tab_text_view).apply {
                // This is a hard switch, not a blend: 0.49 keeps the white set, while 0.5 or more
                // selects the black set and the end underline.
                this.setTextColor(if (fraction < 0.5f) unselectedTextColors else selectedTextColors)
            }
            tabHolder.findViewById<View>(R.id.tab_underline_view).apply {
                this.setBackgroundResource(if (fraction < 0.5f) R.drawable.ds_live_fragment_tab_underline_start_bkg_selector
                else R.drawable.ds_live_fragment_tab_underline_end_bkg_selector)
            }
        }

        private fun applyTabTextStyle(tabHolder: ItemViewHolder, selected: Boolean) {
            tabHolder.findViewById<TextView>(R.id.tab_text_view).let {
                // Selected text is 19sp bold and unselected text is 16sp normal; the measured
                // widths come from these same settings.
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 19f else 16f)
                it.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
            }
        }

        // Measures the tab's width once with the unselected and once with the selected text style
        private fun measureTabWidths(tabHolder: ItemViewHolder, pageMetaData: TabPagerItem?): TabWidthResult {
            val itemView = tabHolder.itemView
            // Data is bound first so the title and corner tag count toward the width.
            bindTabData(tabHolder, pageMetaData)
            applyTabTextStyle(tabHolder, false)
            // UNSPECIFIED specs let the layout take its natural size. For example, a title needing
            // 80px plain and 92px bold yields TabWidthResult(80, 92).
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val unselectedWidth = itemView.measuredWidth
            applyTabTextStyle(tabHolder, true)
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val selectedWidth = itemView.measuredWidth
            return TabWidthResult(unselectedWidth, selectedWidth)
        }

        private fun bindTabData(tabHolder: ItemViewHolder, pageMetaData: TabPagerItem?) {
            // A null item leaves the views unchanged. extra is cast to TabBaseBean; a
            // showCornerIconFlag of 1 shows the corner tag, and any other value hides it without
            // keeping its space.
            pageMetaData?.let {
                tabHolder.findViewById<View>(R.id.tab_text_view).let {
                    tab_text_view ->
                    (tab_text_view as TextView).text = pageMetaData.title
                }
                tabHolder.findViewById<View>(R.id.tab_corner_tag_view).let {
                    tab_corner_tag_view ->
                    tab_corner_tag_view.visibility = if ((pageMetaData.extra as TabBaseBean).showCornerIconFlag == 1) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * This stays null until setPageMetaData runs, and setSelected skips resizing while it is null.
     */
    private var tabWidths: TabWidthResult? = null

    private val tabHolder: ItemViewHolder = inflateTabHolder(context, this, true)
    // Not attached; only used to measure the tab widths
    private val measureHolder: ItemViewHolder = inflateTabHolder(context, this, false)

    public fun setFraction(fraction: Float) {
        updateTabFraction(tabHolder, fraction)
    }

    override fun setPageMetaData(item: TabPagerItem?) {
        bindTabData(tabHolder, item)
        // Measuring the detached copy leaves the shown tab's style untouched.
        tabWidths = measureTabWidths(measureHolder, item)
    }

    override fun setSelected(selected: Boolean) {
        // super.setSelected passes the selected state down to the child views, which the colour
        // lists and underline selector depend on.
        super.setSelected(selected)
        applyTabTextStyle(tabHolder, selected)
        val tabWidths = this.tabWidths
        if (tabWidths != null) {
            // tabHolder wraps this view, so these are this tab's params in the strip; they can be
            // null before the tab has a parent.
            val layoutParams = this.tabHolder.itemView.layoutParams
            layoutParams?.width = if (selected) tabWidths.getSelectedWidth() else tabWidths.getUnselectedWidth()
        }
    }
}
