/*
 * Binds a ViewPager to a SearchPagerAdapter built from the tab list. It forwards page selection to
 * the callback and calls loadPendingSearch on the selected page. setKey sends the keyword to all
 * cached pages but runs search only on the current one. The init block sets the adapter, adds the
 * listener, replaces the scroller and then notifies the adapter.
 */
package com.tencent.wegame.search

import android.content.Context
import android.support.v4.view.ViewPager

class SearchTabsController2(
        private val context: Context,
        allTabs: List<SearchType>,
        private val pager: ViewPager,
        val callback: TabSelectionListener) {

    private val adapter = SearchPagerAdapter(context, allTabs)

    init {
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                callback.onTabSelected(position)
                // Null when the selected position has no controller yet, in which case nothing is
                // loaded.
                adapter.getPage(position)?.apply {
                    loadPendingSearch()
                }

            }
        })

        replaceScroller(pager)

        adapter.notifyDataSetChanged()
    }

    fun selectPage(index: Int) {
        pager.currentItem = index
    }

    /**
     * Reads the private mScroller field by reflection. If anything fails, the trace is printed and
     * the pager keeps its own scroller.
     */
    private fun replaceScroller(pager: ViewPager) {
        try {
            val c = ViewPager::class.java
            val f = c.getDeclaredField("mScroller")
            f.isAccessible = true
            f.set(pager, SlowScroller(context))

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * updateKey runs first so cached and later-created pages get the keyword. Only the visible
     * page is searched here; other pages get loadPendingSearch when they are selected.
     */
    fun setKey(key: String) {
        adapter.updateKey(key)
        adapter.getPage(pager.currentItem)?.apply {
            search(key)
        }
    }
}
