/*
 * Supplies one SearchResultController per search tab to a ViewPager. Each controller is created on
 * first demand and cached in pages by position. destroyItem only detaches the root view, so a
 * returning page reattaches the same controller with its state. updateKey records the keyword for
 * pages not yet created and pushes it to those that exist.
 */
package com.tencent.wegame.search

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * controllers adapter
 *
 */
class SearchPagerAdapter(private var context: Context, private var tabs: List<SearchType>) : PagerAdapter() {

    private val pages: SparseArray<SearchResultController> = SparseArray()
    /**
     * Stays null until updateKey is first called, and is handed to every controller built
     * afterwards.
     */
    private var currentKey: String? = null

    fun updateKey(key: String) {
        this.currentKey = key

        val size = tabs.size
        // Walks every tab index; positions with no controller yet are skipped by the safe call.
        for (index in 0 until size) {
            pages.get(index)?.updateKeyword(key)
        }
    }

    fun getPage(index: Int): SearchResultController? {
        return pages.get(index)
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        pages.get(position)?.apply {
            container.removeView(getRoot())
        }
    }

    override fun getCount(): Int = tabs.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        var page = pages.get(position)
        if (page == null) {
            val type = tabs[position]
            val root = LayoutInflater.from(context).inflate(LayoutResourceIds.layout_search_pager, container, false)
            page = SearchResultController(context, tabs, type, root as ViewGroup, currentKey)
            pages.put(position, page)
        }

        // The root view is both added and returned as the page key, which is what the equality
        // check in isViewFromObject expects.
        container.addView(page.getRoot())
        return page.getRoot()
    }

    override fun isViewFromObject(view: View, value: Any): Boolean {
        return view == value
    }
}
