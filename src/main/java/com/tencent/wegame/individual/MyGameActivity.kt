/*
 * Shows a user's game list with play-time totals, for the guestId and userId query parameters. The
 * screen switches between a PageHelper overlay (loading or empty), a WGRefreshLayout holding the
 * recycler page from recyclerSetup, and a NetworkErrorController page used when offline. loadData
 * checks the network, shows the content area and calls reset on refreshSponsor. Its emitResult
 * callback then chooses the empty view or the content plus totals, while loadMoreSponsor's
 * callback only ends a load-more and sets whether more can load. dispatchCreate runs parseIntent,
 * setupViews and loadData in that order.
 */
package com.tencent.wegame.individual

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import adapter.merge.RecyclerSectionController
import e.t.i.s.state.NegatedAccumulator
import e.t.i.s.state.ToggleAccumulator
import app.swipe.RefreshLayout
import app.service2.ServiceLocator
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.controllers.NetworkErrorController
import com.tencent.wegame.individual.controllers.PersonalGameListController
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol

class MyGameActivity : AppBaseActivity() {
    private var guestId: String? = null
    private var userId: String? = null
    private lateinit var refreshSponsor: NegatedAccumulator
    private lateinit var loadMoreSponsor: ToggleAccumulator
    private var pageHelper: PageHelper? = null
    private lateinit var myGameListController: PersonalGameListController

    /**
     * Added as a page only by showRetryView and removed again by showController.
     */
    private val statusController = NetworkErrorController()

    private val recyclerSetup = object : RecyclerSectionController() {
        override fun onAttached() {
            super.onAttached()
            // The lateinit controller is assigned only here, so any access before this page is
            // attached throws.
            myGameListController = PersonalGameListController()
            addChild(myGameListController)

            recyclerView.isNestedScrollingEnabled = false
        }
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_mygame)

        pageHelper = PageHelper(contentView.findViewById(R.id.page_helper_root_view))
        parseIntent()
        setupViews()

        loadData(true)
    }

    /**
     * Returns early only when both parameters are present; if either is missing, the activity
     * finishes.
     */
    private fun parseIntent() {
        val uri = intent.data
        if (uri != null) {
            guestId = uri.getQueryParameter("guestId")
            userId = uri.getQueryParameter("userId")
            if (guestId != null && userId != null) {
                return
            }
        }
        finish()
    }

    private fun setupViews() {
        setTitle(getString(R.string.txt_game))
        StatusBarUtil.setStatusBarColor2(window, resources.getColor(R.color.C3))
        StatusBarUtil.setStatusBarDark(this, true)

        val sessionService = ServiceLocator.getService(SessionServiceProtocol::class.java)
        // The text button appears only when the signed-in user equals guestId, so it is shown only
        // for the user's own list.
        if (sessionService.userId() == guestId) {
            addTextButton(ResourceUtils.getString(R.string.my_game_activity), View.OnClickListener {
                // Event id passed to traceEvent after the web page is launched.
                val alias = "04005001"
                // An empty string is passed when the controller has no buy scheme.
                WebViewActivity.launch(themeContext, myGameListController.getBuyScheme() ?: "", true)
                ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(themeContext as Activity, alias)
            })
        }

        addPageWithId(recyclerSetup, R.id.content_viewStub)

        refreshSponsor = object : NegatedAccumulator(recyclerSetup) {
            override fun emitResult(success: Boolean, hasMore: Boolean) {
                // Results can arrive after the activity is destroyed; this returns before touching
                // any views.
                if (alreadyDestroyed()) {
                    return
                }
                contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setRefreshing(false)

                if (success) {
                    stopRefreshing()
                    showController()
                    // An empty list disables load-more and shows the empty overlay. A non-empty
                    // list enables load-more only when hasMore is true.
                    if (myGameListController.isEmpty()) {
                        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(false)
                        showNoData()
                    } else {
                        showContent()
                        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(hasMore)
                        // Arguments are positional: summary total, offset and count go to
                        // totalPlayTime, totalGamesPlayed and recentPlayTime.
                        updateTotalsFor(
                                myGameListController.getSummary().total,
                                myGameListController.getSummary().offset,
                                myGameListController.getSummary().count)
                    }
                } else {
                    // A failed load shows the same empty overlay as an empty result, with
                    // load-more off.
                    stopRefreshing()
                    showController()
                    contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(false)
                    showNoData()
                }
            }
        }
        loadMoreSponsor = object : ToggleAccumulator(recyclerSetup) {
            override fun emitResult(success: Boolean, hasMore: Boolean) {
                if (alreadyDestroyed()) {
                    return
                }
                contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoading(false)
                contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(hasMore)

            }
        }
        // Load-more starts enabled and is changed by the first result.
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(true)
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                // A pull-to-refresh reloads without the loading overlay and turns load-more back
                // on. When the refresh finishes, loadMoreSponsor is reset.
                loadData(false)
                contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(true)
            }

            override fun onRefreshFinished() {
                loadMoreSponsor.reset()
            }
        })
        // Reads the lateinit myGameListController, so addPageWithId above must already have
        // attached recyclerSetup.
        myGameListController.setOtherTgpId(guestId)
    }

    private fun loadData(shouldShowLoading: Boolean) {
        // When offline, no load starts. The retry page is shown instead, and its icon_refresh
        // reruns loadData with the loading overlay.
        if (!NetworkUtils.isNetworkConnected(themeContext)) {
            showRetryView()
            return
        }
        showController()
        if (shouldShowLoading) {
            showLoading()
        }
        // Runs after the view switch, so the results callback finds the content area visible.
        refreshSponsor.reset()
    }

    private fun showRetryView() {
        addPageWithId(statusController, R.id.content_viewStub1)
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.icon_refresh)
                .setOnClickListener { loadData(true) }
    }

    private fun showController() {
        // Undoes showRetryView; proxyController is nullable, so nothing is removed when it is
        // null.
        proxyController?.removeChildController(statusController)
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
    }

    private fun stopRefreshing() {
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setRefreshing(false)
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
        pageHelper?.hide()
    }

    private fun showLoading() {
        pageHelper?.showLoading()
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
    }

    private fun showNoData() {
        pageHelper?.showEmpty(0, ResourceUtils.getString(R.string.no_data_info))
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
    }

    private fun showContent() {
        pageHelper?.hide()
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
    }

    /**
     * All three durations are in seconds and go through formatDuration.
     */
    private fun updateTotalsFor(totalPlayTime: Int, totalGamesPlayed: Int, recentPlayTime: Int) {
        contentView.findViewById<TextView>(R.id.total_hours).text = formatDuration(totalPlayTime)
        // Shows the count followed by the character 款, while R.id.total shows the bare number.
        contentView.findViewById<TextView>(R.id.total_games).text = "${totalGamesPlayed}款"
        contentView.findViewById<TextView>(R.id.today_hours).text = formatDuration(recentPlayTime)
        contentView.findViewById<TextView>(R.id.total).text = totalGamesPlayed.toString()
    }

    /**
     * Integer division truncates: 5400 s gives hour 1 (the half hour is dropped), 3599 s gives 59
     * minutes, and anything under 60 s gives 0 minutes.
     */
    private fun formatDuration(seconds: Int): String {
        val hour = seconds / 3600
        return when {
            hour >= 1 -> getString(R.string.hour, hour)
            else -> {
                val minutes = seconds / 60
                getString(R.string.minute, minutes)
            }
        }
    }
}
