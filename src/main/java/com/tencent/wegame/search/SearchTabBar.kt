/*
 * Builds a row of text tabs, one per entry of allTabs, inside the given LinearLayout. An ImageView
 * is positioned under the selected tab as a thin bar, using FrameLayout margins. Construction
 * builds the tabs at once and places the bar under index 0. A tab click notifies the callback,
 * moves the bar and sends a trace event carrying the tab title. Calling selectTab directly moves
 * only the bar and does not notify the callback.
 */
package com.tencent.wegame.search

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.device2.DensityUtils
import app.service2.ServiceLocator
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

class SearchTabBar(
        val context: Activity,
        private val allTabs: List<SearchType>,
        private val tabs: LinearLayout,
        private val position: ImageView,
        val callback: TabSelectionListener) {

    /**
     * Each tab slot is the screen width divided by the number of SearchType values; for example, a
     * 1080 px screen with three values gives 360 px.
     */
    private val tabWidth = DensityUtils.getScreenWidth(context) / SearchType.values().size
    /**
     * The bar is 2 dp tall and sits 31 dp below the top of its FrameLayout.
     */
    private val tabHeight = DensityUtils.dpToPx(2)
    private val topMargin = DensityUtils.dpToPx(31)

    private var selectedIndex = 0

    init {
        buildTabs()
    }

    private fun buildTabs() {
        for (each in allTabs) {
            val textView = LayoutInflater.from(context).inflate(R.layout.view_search_tab, tabs, false) as TextView
            textView.text = each.title
            tabs.addView(textView)
            // The SearchType tag lets the click handler find the index with indexOf, which returns
            // the first match if a type appears twice.
            textView.tag = each
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val position = allTabs.indexOf(v.tag as SearchType)
                    // The callback runs before the bar moves and before the trace event is sent.
                    callback.onTabSelected(position)
                    selectTab(position)

                    ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context, "07006005", Properties().apply {
                        put("tab", (v.tag as SearchType).title)
                    })
                }
            })
        }
        // The bar starts under tab 0, matching the initial selectedIndex.
        position.setLayoutParams(createLayoutParams(0))
    }

    private fun createLayoutParams(index: Int): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(tabWidth, tabHeight)
        // The left margin is the index times the slot width; for example, index 2 at 360 px gives
        // 720.
        params.leftMargin = index * tabWidth
        params.topMargin = topMargin
        return params
    }

    fun selectTab(index:Int) {
        moveIndicator(selectedIndex, index)
    }

    private fun moveIndicator(from: Int, dest:Int) {
        position.setLayoutParams(createLayoutParams(dest))
        selectedIndex = dest
    }
}
