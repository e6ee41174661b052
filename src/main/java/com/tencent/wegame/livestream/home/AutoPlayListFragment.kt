/*
 * Runs a live-card list that starts video autoplay when the page is shown and reports which cards
 * are on screen. onLayoutInflated publishes the player provider, header count and a shared empty
 * LiveBean set into the list context, then builds the autoplay controller and scroll listener.
 * setPlayerProvider must be called before inflation, because livePlayerProvider is lateinit.
 * onVisible reports the tab, resumes the scroll listener and schedules autoplay; onInVisible
 * cancels the pending start and turns playback off.
 */
package com.tencent.wegame.livestream.home

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.tencent.gpframework.common.ALog
import com.tencent.wegame.autoplay.AutoPlayFilter
import com.tencent.wegame.autoplay.AutoPlayRecyclerViewController
import com.tencent.wegame.autoplay.AutoPlayStrategy
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.framework.common.Refreshable
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.protocol.LiveBean
import com.tencent.wegame.service.business.PlayerProviderRegistrar
import com.tencent.wegame.service.business.VideoPlayerProvider

/**
 * 自动播放列表
 */
open class AutoPlayListFragment : DSListFragment(), Refreshable, ExposureReportable, PlayerProviderRegistrar {

    /**
     * The tag is built on first use, so it shows the tab_id argument as it stands then.
     */
    protected val logger by lazy { ALog.ALogger("live", "${this.javaClass.simpleName}|${arguments?.getString(Property.tab_id.name)}") }

    override fun reportExposure() {
        val lm = refreshableRecycler?.recyclerView?.layoutManager
        if (lm is LinearLayoutManager) {
            val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = lm.findLastVisibleItemPosition()

            val tabId = params[Property.tab_id.name] as? String ?: ""

            // When nothing is visible both positions are -1, and the range check drops it, so an
            // empty map is reported. Positions are counted from 1 after the headers: with 2
            // headers, adapter position 2 is reported as 1.
            val beans = (firstVisibleItemPosition..lastVisibleItemPosition)
                    .filter { it in 0 until adapter.itemCount }
                    .mapNotNull {
                        val bean = adapter.getObject(it) as? LiveBean
                        if (bean != null) {
                            (it - adapter.headers.size + 1) to bean
                        } else {
                            null
                        }
                    }

            // A linked map keeps the cards in on-screen order.
            reportLiveCardListExpose(tabId, linkedMapOf(*beans.toTypedArray()))
        }
    }

    companion object

    private var autoPlayController: AutoPlayRecyclerViewController? = null

    /**
     * Read once in onLayoutInflated; subclasses override it to give the controller another
     * strategy.
     */
    protected open fun computeVisibleHeight(): AutoPlayStrategy =
            playPolicy

    private lateinit var livePlayerProvider: VideoPlayerProvider

    private var scrollListener2: AutoPlayScrollListener? = null

    private var playPolicy: AutoPlayStrategy = AutoPlayFilter(false)

    /**
     * Runs after a delay, so it checks first that the fragment has not been destroyed.
     */
    private val autoPlayTask: Runnable = Runnable {
        if (alreadyDestroyed()) {
            return@Runnable
        }

        autoPlayController?.onVisibilityChanged(true)
    }

    override fun onInVisible() {
        super.onInVisible()

        val recycler = refreshableRecycler

        // Removing the pending start stops playback from beginning after the page has been hidden.
        recycler?.recyclerView?.removeCallbacks(autoPlayTask)
        scrollListener2?.onPageInvisible()
        autoPlayController?.onVisibilityChanged(false)
    }

    override fun onVisible() {
        super.onVisible()

        val tabId = params[Property.tab_id.name] as? String ?: ""
        reportTabExpose(tabId, arguments?.getInt("_page_position") ?: 0)
        scrollListener2?.onPageVisible()

        // Autoplay starts 1000 ms after the page becomes visible, and only if onInVisible has not
        // cancelled it by then.
        refreshableRecycler?.recyclerView?.postDelayed(autoPlayTask, 1000)
    }

    override fun refresh() {
        refreshableRecycler?.recyclerView?.scrollToPosition(0)
        // The list scrolls to the top first, so the refresh event runs with the first items in
        // view.
        dispatchEvent("_evt_pull_down_to_refresh", null)
    }

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)

        // Throws if setPlayerProvider has not been called yet.
        putContextValue("live_player_provider", livePlayerProvider)
        putContextValue("header_count", adapter.headers.size)
        putContextValue("total_live_beans", mutableSetOf<LiveBean>())

        autoPlayController = AutoPlayRecyclerViewController(
                refreshableRecycler.recyclerView,
                adapter, computeVisibleHeight())
        scrollListener2 = AutoPlayScrollListener(this)

        refreshableRecycler.recyclerView.removeOnScrollListener(scrollListener2!!)
        refreshableRecycler.recyclerView.addOnScrollListener(scrollListener2!!)
    }

    override fun setPlayerProvider(livePlayerProvider: VideoPlayerProvider) {
        this.livePlayerProvider = livePlayerProvider
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
