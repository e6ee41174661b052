/*
 * Builds a tab strip of games from the bean's tab list and reports tab switches as "switchTab"
 * events carrying the tab's text. Each bind rebuilds every tab and reselects the remembered
 * position while the listener is detached, so only a later selection of a different tab produces
 * an event.
 */
package com.tencent.wegame.individual.item

import android.content.Context
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.individual.R
import com.tencent.wegame.individual.bean.GameTabBean
import com.tencent.wegame.individual.view.MyTabLayout

class GameTabItem(context:Context, bean:GameTabBean):DataItem<GameTabBean>(context, bean) {
    private val tabListener:TabSelectionListener = TabSelectionListener()
    /**
     * Survives rebinds, so the chosen tab is restored when the row is bound again; it starts at
     * the first tab.
     */
    private var selectedPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.title_game_tab
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        var itemView:View = viewHolder.itemView
        // The listener is removed before clearing and refilling the tabs, so those changes and the
        // select call below do not fire onTabSelected.
        itemView.findViewById<MyTabLayout>(R.id.tablayout).removeOnTabSelectedListener(tabListener)
        itemView.findViewById<MyTabLayout>(R.id.tablayout).removeAllTabs()

        // Throws if tabs is null; an empty list adds no tabs, and the later getTabAt returns null
        // so nothing is selected.
        data.tabs!!.forEachIndexed { tabIndex, _ ->
            itemView.findViewById<MyTabLayout>(R.id.tablayout).addTab(itemView.findViewById<MyTabLayout>(R.id.tablayout).newTab(), false)
            var tab = itemView.findViewById<MyTabLayout>(R.id.tablayout).getTabAt(tabIndex)
            tab!!.text = data.tabs!![tabIndex].game_name
            tab!!.customView = createTabView(tabIndex)
        }

        itemView.findViewById<MyTabLayout>(R.id.tablayout).getTabAt(selectedPosition)?.select()
        itemView.findViewById<MyTabLayout>(R.id.tablayout).addOnTabSelectedListener(tabListener)
    }

    private fun createTabView(position: Int):  View{
        val inflate = LayoutInflater.from(context).inflate(R.layout.tab_text, null)
        var tvTab: TextView = inflate.findViewById(R.id.tv_tab);
        tvTab.setText(data.tabs!![position].game_name);
        return inflate;
    }


    inner class TabSelectionListener: TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (selectedPosition != tab!!.position) {
                selectedPosition = tab.position
                // The event is posted to the tab view's message queue rather than sent at once; a
                // tab without a custom view updates the position but sends nothing.
                tab.customView?.post(TabSwitchRunnable(tab))
            }
        }

        inner class TabSwitchRunnable(val tab: TabLayout.Tab?): Runnable {
            override fun run() {
                postEvent("switchTab", "" + tab!!.text)
            }
        }

    }
}
