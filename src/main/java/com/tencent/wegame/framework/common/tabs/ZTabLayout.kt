/*
 * Keeps a list of titles and applies them by index after the standard pager setup.
 */
package com.tencent.wegame.framework.common.tabs

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * TabLayout whose tab titles come from setDataList, in page order, instead of the pager adapter.
 */
class ZTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {

    private var dataList: List<String> = emptyList()

    fun setDataList(list: List<String>) {
        dataList = list
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        // Runs after super has made the tabs from the pager, so setDataList must come first; tabs
        // past the list's end keep the adapter's titles.
        for (i in 0 until tabCount) {
            dataList.getOrNull(i)?.let { getTabAt(i)?.text = it }
        }
    }
}
