/*
 * setDataList only stores the titles. They are applied in setupWithViewPager after the base class
 * has made the tabs, so setDataList must be called first.
 */
package com.tencent.wegame.moment.views

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import com.tencent.wegame.moment.background.BackgroundCallback

/**
 * Tab row of the game page's moment tab: the titles come from setDataList in page order, and the
 * page's theme registers it as a skinned view.
 */
class MomentTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        TabLayout(context, attrs), BackgroundCallback {

    private var dataList: List<String> = emptyList()

    fun setDataList(list: List<String>) {
        dataList = list
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        for (i in 0 until tabCount) {
            // Tab i gets title i. Tabs beyond the list keep the base class's titles, and extra
            // titles are ignored.
            dataList.getOrNull(i)?.let { getTabAt(i)?.text = it }
        }
    }
}
