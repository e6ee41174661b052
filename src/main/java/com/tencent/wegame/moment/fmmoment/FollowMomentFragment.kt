/*
 * Feed tab that shows the followed timeline. configureBuilder plugs FollowMomentLoader and
 * FollowEmptyItem into the list framework. Selecting the tab reloads the list, and visibility
 * changes are published on TopicBus. Page reporting uses a fixed page name and a mode that
 * includes duration.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.dslist.WGRefreshableRecyclerView
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.views.FollowEmptyItem
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import org.jetbrains.anko.backgroundColor

class FollowMomentFragment
    : BaseMomentFragment(), EventListener2, TabBarView.OnTabSelectedListener, ReportablePage {

    // The loader class fetches the pages, and the empty item class is shown when a load brings no
    // entries.
    override fun configureBuilder(builder: DSFragmentConfig.Builder): DSFragmentConfig.Builder {
        builder.setLoaderClazz(FollowMomentLoader::class.java)
        builder.setEmptyItemClazz(FollowEmptyItem::class.java)

        return builder
    }

    override fun onTabReselected(position: Int, tab: TabBarView.TabItem) {

    }

    override fun onTabUnselected(position: Int, tab: TabBarView.TabItem) {

    }

    // Every selection triggers a full refresh; reselecting or unselecting the tab does nothing.
    override fun onTabSelected(position: Int, tab: TabBarView.TabItem) {
        refreshList()
    }

    override val pageName: String
        get() {
            return "01004002"
        }

    override val reportMode: ReportMode
        get() {
            return ReportMode.EI_WITH_DURATION
        }

    // Publishes false on the FollowMomentVisible topic here and true in onVisible, after the base
    // class has handled the change.
    override fun onInVisible() {
        super.onInVisible()
        TopicBus.getInstance().publish("FollowMomentVisible", false)
    }

    override fun onVisible() {
        super.onVisible()
        TopicBus.getInstance().publish("FollowMomentVisible", true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)
        // Blocks every item view inside the recycler from taking focus.
        refreshableRecycler.recyclerView
                .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)

        (refreshableRecycler as? WGRefreshableRecyclerView)?.run {
            // Only applied when the recycler is a WGRefreshableRecyclerView; context!! throws if
            // the fragment has no context at this point.
            backgroundColor = ContextCompat.getColor(this@FollowMomentFragment.context!!, R.color.C3)
        }
    }
}
