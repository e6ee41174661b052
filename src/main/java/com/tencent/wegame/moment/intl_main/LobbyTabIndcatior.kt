/*
 * Tab indicator whose items are created as TabIndicatorHolder instances, and which can push one
 * fraction to all of them at once.
 */
package com.tencent.wegame.moment.intl_main

import android.content.Context
import android.util.AttributeSet
import com.tencent.wegame.widgets.viewpager.TabIndicatorView as TabIndicator

class LobbyTabIndcatior(context: Context, attrs: AttributeSet) : TabIndicator(context, attrs) {

    override fun createItem(context: Context, width: Int, height: Int): TabItem {
        return TabIndicatorHolder(context, width, height)
    }

    /**
     * Children of mTabLayout that are not TabIndicatorHolder are skipped.
     */
    fun setFraction(fraction: Float) {
        for (index in 0 until mTabLayout.childCount) {
            val child = mTabLayout.getChildAt(index)
            if (child is TabIndicatorHolder) {
                child.setFraction(fraction)
            }
        }
    }
}
