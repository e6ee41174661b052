/*
 * Builds one game-topic tab whose title grows from 16sp normal to 19sp bold and turns from
 * translucent to solid black when selected. Each title is also bound into a second, unattached
 * copy of the layout and measured in both styles. setSelected then sets the tab's width to the
 * stored size for the new state. setPageMetaData must run before setSelected for the width to
 * change, because widthResult stays null until then.
 */
package com.tencent.wegame.gametopic.view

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
import com.tencent.wegame.gametopic.DrawableIds
import com.tencent.wegame.gametopic.GameTopicIds
import com.tencent.wegame.gametopic.GametopicLayout
import com.tencent.wegame.widgets.viewpager.TabStrip
import com.tencent.wegame.widgets.viewpager.TabPagerItem
import app.adapter.core.ItemViewHolder

class GameTopicTabViewHolder(context: Context, position: Int, count: Int) : TabStrip.TabView(context, position, count) {

    /**
     * Inflating with attachToRoot true makes LayoutInflater return the container, so the view
     * given to ItemViewHolder here is this tab itself, with the layout added as its child.
     */
    private val viewHolder = inflateViewHolder(context, this, true)
    // Off-screen copy used only to measure the tab width in both text styles
    private val measureHolder = inflateViewHolder(context, this, false)

    private var widthResult:TabHelper.TabWidthResult? = null


    override fun setPageMetaData(item: TabPagerItem?) {
        bindTitle(viewHolder , item)
        widthResult = measureTabWidthsInternal(measureHolder, item)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        applyTextStyle(viewHolder, selected)
        // The existing layoutParams object is changed in place; if the tab has none yet, no width
        // is set.
        widthResult?.apply {
            viewHolder.itemView.layoutParams?.apply {
                width = if(selected) selectedWidth else unselectedWidth
            }
        }
    }

    companion object TabHelper{

        /**
         * Alpha 153 of 255 gives black at about 60% opacity.
         */
        private val unselectedTextColor = ColorUtils.setAlphaComponent(Color.BLACK, 153)

        /**
         * One ColorStateList is shared by every tab, both the shown copy and the measuring copy.
         */
        private val textColors = buildColorStateList(Color.BLACK, unselectedTextColor)

        fun getTextColors(): ColorStateList{
            return textColors
        }

        private fun inflateViewHolder(context: Context, container: ViewGroup?, attachToRoot: Boolean): ItemViewHolder{
            val viewHolder = ItemViewHolder(LayoutInflater.from(context).inflate(GametopicLayout.layout_gametopic_tab, container, attachToRoot))
            (viewHolder.findView<TextView>(GameTopicIds.tab_text_view)).apply {
                setTextColor(TabHelper.getTextColors())
            }
            viewHolder.findView<View>(GameTopicIds.tab_underline_view).apply {
                setBackgroundResource(DrawableIds.ds_gametopic_tab_underline_bkg)
            }
            return viewHolder
        }

        private fun buildColorStateList(selectedColor: Int, unselectedColor: Int):ColorStateList{
            // Entries are matched in order and the wildcard matches any state, so the selected
            // entry must stay first or it would never be picked.
            return ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), StateSet.WILD_CARD),
                intArrayOf(selectedColor, unselectedColor)
            )
        }


        private fun applyTextStyle(viewHolder: ItemViewHolder, selected:Boolean){
            viewHolder.run {
                (findView<TextView>(GameTopicIds.tab_text_view)).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, if(selected) 19f else 16f)
                    typeface = Typeface.defaultFromStyle(if(selected) Typeface.BOLD else Typeface.NORMAL)
                }
            }
        }

        private fun bindTitle(viewHolder: ItemViewHolder, item: TabPagerItem?){
            // A null item leaves whatever text is already in the view.
            if(item != null) {
                viewHolder.run {
                    (findView<View>(GameTopicIds.tab_text_view) as TextView).apply {
                        text = item.title
                    }
                }

            }
        }


        data class TabWidthResult(val unselectedWidth:Int, val selectedWidth:Int)

        private fun measureTabWidthsInternal(viewHolder: ItemViewHolder, item: TabPagerItem?): TabWidthResult{

            val tabView = viewHolder.itemView
            bindTitle(viewHolder, item)
            applyTextStyle(viewHolder, false)
            /**
             * UNSPECIFIED in both directions lets the copy take its natural size, so measuredWidth
             * is the width its content wants in the current text style; the copy is left in the
             * selected style afterwards.
             */
            tabView.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED) )
            val unselectedWidth = tabView.measuredWidth

            applyTextStyle(viewHolder, true)
            tabView.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED) )
            val selectedWidth = tabView.measuredWidth

            return TabWidthResult(unselectedWidth = unselectedWidth, selectedWidth = selectedWidth)
        }

    }

}
