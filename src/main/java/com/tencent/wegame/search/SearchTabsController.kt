/*
 * Keeps a tab bar and a view pager built over the same tab list in step. Each one's selection
 * listener passes the chosen index to the other. Keywords go to the pager controller, and
 * selectTab maps a tab name to its index in the list.
 */
package com.tencent.wegame.search

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

class SearchTabsController(private var activity: Activity, private var tabs: List<SearchType>, private val root: ViewGroup) {

    private var tabController: SearchTabBar? = null
    private var pagerController: SearchTabsController2? = null

    val pager: SearchTabsController2?
        get() = pagerController

    val tab: SearchTabBar?
        get() = tabController

    init {
        val rootView : View = root
        val tabsView : LinearLayout = rootView.findViewById<LinearLayout>(SearchResourceIds.search_tabs);
        val cursor : ImageView = rootView.findViewById<ImageView>(SearchResourceIds.search_position);
        // The listener reads pager through its getter when it fires, so a selection made before
        // pagerController is assigned finds null and is dropped.
        tabController = SearchTabBar(activity, tabs, tabsView, cursor, object : TabSelectionListener {
            override fun onTabSelected(position: Int) {
                if (pager != null) {
                    pager!!.selectPage(position)
                }
            }
        })


        val pagerView : ViewPager = rootView.findViewById<ViewPager>(SearchResourceIds.search_view_pager)
        pagerController = SearchTabsController2(activity, tabs, pagerView, object : TabSelectionListener {
            override fun onTabSelected(position: Int) {
                if (tab != null) {
                    tab!!.selectTab(position)
                }
            }
        })

    }

    /**
     * INVISIBLE hides the views but keeps their space in the layout.
     */
    fun hide() {
        root.visibility = View.INVISIBLE
    }

    fun show() {
        root.visibility = View.VISIBLE
    }

    /**
     * Only the pager controller gets the keyword; the tab bar is not told.
     */
    fun setKeyword(keyword: String) {

        if (pagerController != null) {
            pagerController!!.setKey(keyword)
        }
    }

    /**
     * A name that maps to no type, or to a type missing from tabs, gives -1 and is ignored. This
     * method moves only the pager and does not call the tab bar itself.
     */
    fun selectTab(page: String) {
        val type = SearchType.fromTab(page)
        val index = if (type == null) -1 else tabs.indexOf(type)

        if(index >= 0){
            if (pagerController != null) {
                pagerController!!.selectPage(index)
            }
        }


    }

}
