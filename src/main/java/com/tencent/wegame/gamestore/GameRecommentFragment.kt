/*
 * Builds the recommendation tab from four view controllers, each attached into its own view stub.
 * Pull-to-refresh and tab reselect reset a NegatedAccumulator, whose emitResult only stops the
 * refresh spinner. Reaching the scroll end calls performCreate on the new-games controller. Every
 * scroll change turns the banner height and scrollY into a progress value, capped at 0.6, for the
 * host. Refresh requests, scroll progress and banner URLs reach the host only after setListener.
 */
package com.tencent.wegame.gamestore

import android.view.ViewTreeObserver
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import e.t.i.s.state.NegatedAccumulator
import app.log2.Logger
import app.swipe.RefreshLayout

open class   GameRecommentFragment : LazyLoadFragment(), TabBarView.OnTabSelectedListener {
    /**
     * While unset, refresh, scroll progress and banner clicks are dropped through the safe calls.
     */
    internal var listener: ScrollListener? = null
    internal var dataLoader: NegatedAccumulator? = null
    private val appropriatePriceController = AppropriatePriceViewControllerV2()
    /**
     * Forwards banner URLs to the host instead of loading them, unless this fragment is already
     * destroyed.
     */
    private val dailyRecommendController = object : DailyRecommendViewController() {
        override fun loadBanner(url: String) {
            if(alreadyDestroyed()) return
            listener?.onUrlClicked(url)
        }
    }
    private val gameOrderController = GameOrderViewController()
    internal val gameNewController = GameNewViewController()

    override fun onInitView() {
        super.onInitView()

        setContentLayout(R.layout.fragment_store_recommend)
        setupViews()
    }

    /**
     * The controllers go into stubs view_stub to view_stub3 in screen order: daily
     * recommendations, reserved games, price picks, then new games.
     */
    fun setupViews() {
        attachController(dailyRecommendController, R.id.view_stub)
        attachController(gameOrderController, R.id.view_stub1)

        attachController(appropriatePriceController, R.id.view_stub2)
        attachController(gameNewController, R.id.view_stub3)


        getContentView().findViewById<GameNestedScrollView>(WeGameResourceIds.scrollViewId).apply {
            setSmoothScrollingEnabled(true)
        }

        getContentView().findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout).apply {
            setRefreshEnabled(true)
        }

        // Both flags are ignored: emitResult only stops the spinner, because setRefreshing does
        // not read its arguments.
        dataLoader = object : NegatedAccumulator(controller) {
            override fun emitResult(success: Boolean, ended: Boolean) {
                setRefreshing(success, ended)
            }
        }

        getContentView().findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout)
                .setOnRefreshListener(object : RefreshLayout.RefreshListener {
                    override fun onRefreshFinished() {}
                    // A pull resets the loader and also asks the host to refresh, unlike
                    // refresh(), which only resets.
                    override fun onRefresh() {
                        dataLoader?.reset()
                        listener?.refresh()
                    }
                })


        getContentView().findViewById<GameNestedScrollView>(WeGameResourceIds.scrollViewId).setScrollCallback(object : ScrollHelper.ScrollCallback {
            override fun onScrollToEnd() {
                // Runs each time the scroll view reports reaching its end.
                gameNewController.performCreate()
            }
        })

        getContentView().viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                updateScrollOffset()
            }
        })

        // Resets the loader once at setup.
        dataLoader?.reset()
    }

    /**
     * Divides a tenth of the banner height by the scroll offset, so the value shrinks as the user
     * scrolls down. For example, a 500px banner gives 50, and at scrollY 20 that is 2.5. At the
     * top, scrollY is 0 and the float division gives infinity, which the cap turns into 0.6.
     */
    internal fun updateScrollOffset() {
        var offsetEnd = dailyRecommendController.contentView.height * 0.1f
        var scrollY = getContentView().findViewById<GameNestedScrollView>(WeGameResourceIds.scrollViewId).scrollY

        var progress2 = offsetEnd / scrollY
        dispatchScrollProgress(progress2)
    }

    /**
     * Divides by 8 and caps at 0.6. Continuing the example, 2.5 / 8 = 0.3125 passes through, while
     * scrollY 5 gives 10 / 8 = 1.25, which is sent as 0.6.
     */
    private fun dispatchScrollProgress(scrollProgress :Float) {
        val factor = 8
        val finalScroll = scrollProgress / factor
        if (finalScroll >= 0.6f) {
            listener?.onScrollProgress(0.6f)
        } else {
            listener?.onScrollProgress(finalScroll)
        }
    }


    /**
     * Switches to dark status bar content each time the tab becomes visible.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if(visible) {
            StatusBarUtil.setStatusBarDark(activity, true)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onInVisible() {
        super.onInVisible()
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun onResume() {
        super.onResume()
        // Only the log is skipped while hidden; super.onResume has already run.
        if (isHidden) return
        logger.info("onResume")
    }

    /**
     * Resets the loader without calling listener.refresh, so the host is not asked to reload.
     */
    override fun refresh() {
        dataLoader?.reset()
    }

    override fun onTabSelected(position: Int, tab: TabBarView.TabItem?) {

    }

    override fun onTabUnselected(position: Int, tab: TabBarView.TabItem?) {

    }

    /**
     * Scrolls to the top, shows the spinner and resets the loader. Nothing is done once the
     * fragment is destroyed.
     */
    override fun onTabReselected(position: Int, tab: TabBarView.TabItem?) {

        if(alreadyDestroyed()) return

        getContentView()?.findViewById<GameNestedScrollView>(WeGameResourceIds.scrollViewId)?.scrollTo(0, 0)


        getContentView()?.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout)?.setRefreshing(true)

        dataLoader?.reset()
    }

    interface ScrollListener {
        fun refresh()
        fun onScrollProgress(progress: Float)
        fun onUrlClicked(url: String)
    }

    fun setListener(listener: ScrollListener) {
        this.listener = listener
    }

    /**
     * Both arguments are ignored; the spinner is always stopped.
     */
    internal fun setRefreshing(success: Boolean, ended: Boolean) {
        getContentView()?.findViewById<WGRefreshLayout>(WeGameResourceIds.refreshLayout)?.setRefreshing(false)
    }

    companion object {
        private val logger = Logger.TaggedLogger("GameStoreFragment", "GameStoreFragment")
    }
}
