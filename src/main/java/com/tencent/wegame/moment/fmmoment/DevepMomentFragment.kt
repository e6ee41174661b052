/*
 * Feed tab for a game's developer posts. It plugs FeedDataLoader, a DevMomentHeaderAdapter header
 * and MomentEmptyItem into the base list config, refreshes when its tab is reselected, and
 * forwards list scrolls and visibility to a BackgroundScrollListener. For page reporting it
 * supplies a page id, a duration mode and the gameId param.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.v7.widget.RecyclerView
import android.view.View
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.moment.MomentMainFragment
import com.tencent.wegame.moment.background.BackgroundScrollListener
import com.tencent.wegame.moment.views.MomentEmptyItem
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import java.util.Properties

class DevepMomentFragment : BaseMomentFragment(), EventListener2, MomentMainFragment.TabRefreshListener, ReportablePage {
    /**
     * Created in onLayoutInflated; scrollListener3 and onVisible reach it through null-safe calls,
     * so callbacks before then are ignored.
     */
    private var backgroundHelper: BackgroundScrollListener? = null

    override fun onTabReselected() {
        refreshList()
    }

    override fun onContentLoaded() {
        super.onContentLoaded()
        refreshableRecycler.recyclerView.addOnScrollListener(scrollListener3)
    }

    /**
     * A property initializer, so it exists from construction, before onContentLoaded adds it to
     * the recycler.
     */
    private val scrollListener3 = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            backgroundHelper?.onScrolled(recyclerView, dx, dy)
        }
    }
    override val reportMode: ReportMode get() = ReportMode.EI_WITH_DURATION

    override val extraProperties: Properties? get() {
        return Properties().also {
            // The value is stringified, so a missing gameId is reported as the text "null".
            it["gameId"] = params["gameId"].toString()
        }
    }

    override fun onVisible() {
        super.onVisible()
        backgroundHelper?.refresh(refreshableRecycler.recyclerView)
    }

    override fun configureBuilder(builder: DSFragmentConfig.Builder): DSFragmentConfig.Builder {
        builder.setLoaderClazz(FeedDataLoader::class.java)
        builder.addHeaderClass(DevMomentHeaderAdapter::class.java)
        builder.setEmptyItemClazz(MomentEmptyItem::class.java)
        builder.build().toBundle()
        return builder
    }

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)
        backgroundHelper = BackgroundScrollListener()
    }

    override val pageName: String get() = "02003001"
}
