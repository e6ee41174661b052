/*
 * Supplies the tabs of a pager tab strip. createItem builds a LiveTabItemView for each tab, and
 * setFraction passes a transition fraction to every child of mTabLayout that is a LiveTabItemView.
 */
package com.tencent.wegame.livestream.home.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.wegame.widgets.viewpager.TabIndicatorView

class LiveTabIndicatorView(context: Context, attrs: AttributeSet) : TabIndicatorView(context, attrs) {
    override fun createItem(context: Context, tabWidth: Int, tabHeight: Int): TabItem {
        return LiveTabItemView(context, tabWidth, tabHeight)
    }

    public fun setFraction(fraction: Float) {
        for (i in 0 until mTabLayout.childCount) {
            val tabState = mTabLayout.getChildAt(i)
            if (tabState is LiveTabItemView) {
                tabState.setFraction(fraction)
            }
        }
    }
}
