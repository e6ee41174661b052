/*
 * Hosts a game topic home page: a collapsing app bar with a banner list above a tab strip and a
 * ViewPager of per-tab fragments. Game, topic, tab and source values come from the fragment
 * arguments. The tab list is loaded through actionFactory; applyTabList then turns a response into
 * banners, pages and the initial tab selection. A PendingActionQueue holds tab-duration reports
 * and URI-driven tab switches until their conditions hold. The conditions are that tabHelper
 * exists, its current position is valid, and dataLoaded is set after a tab list has been applied.
 * The fragment also gives video players to child fragments that register for them.
 */
package com.tencent.wegame.gametopic.home

import android.net.Uri
import android.support.annotation.FloatRange
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.backgroundColorResource
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import com.tencent.gpframework.common.ALog
import app.adapter.core.ItemAdapter
import app.service2.ServiceLocator
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.dslist.PendingActions
import com.tencent.wegame.dslist.PendingActionQueue
import com.tencent.wegame.framework.common.Refreshable
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.framework.common.url.UiUtils
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.gametopic.Event
import com.tencent.wegame.gametopic.GameTopicColors
import com.tencent.wegame.gametopic.GameTopicIds
import com.tencent.wegame.gametopic.GametopicLayout
import com.tencent.wegame.gametopic.Property
import com.tencent.wegame.gametopic.TabReport
import com.tencent.wegame.gametopic.protocol.GetGameTopicTabListProtocol
import com.tencent.wegame.gametopic.protocol.GetGameTopicTabListReq
import com.tencent.wegame.gametopic.protocol.GetGameTopicTabListRsp
import com.tencent.wegame.gametopic.protocol.TopicTabBaseBean
import com.tencent.wegame.gametopic.view.GameTopicTabIndicatorView
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.PlayerProviderRegistrar
import com.tencent.wegame.service.business.VideoPlayerProvider
import com.tencent.wegame.widgets.banner.BannerRecyclerView
import com.tencent.wegame.widgets.viewpager.PagerTabController as TabHelper
import com.tencent.wegame.widgets.viewpager.TabPagerItem
import java.util.Properties

class GameTopicViewPagerFragment : DSSmartLoadFragment(), VideoPlayerProvider, ReportablePage,
        Refreshable, OnUriSelectedListener {
    internal val logger by lazy { ALog.ALogger("gametopic", this::class.java.simpleName) }

    private val from: String by lazy {
        // Any argument type is accepted through toString; a missing argument gives an empty
        // string, which is what the report properties then carry.
        arguments?.get(Property.from.name)?.toString() ?: ""
    }

    /**
     * The argument may be a Long or a numeric String: "123" gives 123, while "abc", an Int or any
     * other type falls to null and ends as 0.
     */
    internal val gameId: Long by lazy {
        arguments?.get(Property.game_id.name)?.let {
            when (it) {
                is Long -> it
                is String -> it.toLongOrNull()
                else -> null
            }
        } ?: 0
    }
    internal val topicId: String by lazy {
        arguments?.getString(Property.topic_id.name) ?: ""
    }
    /**
     * Compared as a string with each tab's id in applyTabList; an empty or unmatched value selects
     * the first tab.
     */
    private val initialTabId: String by lazy {
        arguments?.get(Property.tab_id.name)?.toString() ?: ""
    }

    /**
     * Status bar height. It becomes the collapsing layout's minimum height and the page helper's
     * top margin, so neither the collapsed bar nor the loading/error page slides under the status
     * bar.
     */
    private val navBarHeight: Int by lazy {
        UiUtils.getStatusBarHeight(this.context).toInt()
    }

    private lateinit var appbarView: AppBarLayout
    private lateinit var bannerListView: BannerRecyclerView
    private lateinit var tabListView: GameTopicTabIndicatorView
    private lateinit var viewPager: ViewPager
    private lateinit var tabContainerView: View
    private lateinit var pageHelperRootView: ViewGroup
    private lateinit var navBarStatusBarView: View

    /**
     * Remembers the banner state last applied, so the status bar placeholder alpha is reset only
     * when banners appear or disappear between loads.
     */
    private var hasBanners = false

    internal lateinit var pageHelper: PageHelper

    internal lateinit var tabHelper: TabHelper
    /**
     * Set when getVideoPlayer hands out a player; releaseVideoPlayer does nothing unless it is
     * true.
     */
    private var videoPlayerActive = false

    /**
     * Becomes true only in the runnable posted by applyTabList; the switchTab action will not run
     * before then.
     */
    internal var dataLoaded = false
    /**
     * Actions are registered under a name and then tried with runIfReady; applyTabList tries the
     * begin-report and switchTab names again once tabs exist.
     */
    private val pendingActions = PendingActionQueue()

    /**
     * Shows the loading state before starting a load tagged PageRetry, the same way
     * onContentLoaded does for Init.
     */
    internal val retryAction: () -> Unit = {
        pageHelper.showLoading()
        actionFactory(LoadReason.PageRetry)()
    }

    private val offsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
            if (alreadyDestroyed()) return

            // Maps the offset linearly from 0 (fully expanded) to -totalScrollRange (fully
            // collapsed) onto 0..1. With a range of 300, an offset of -150 gives alpha 0.5; CLAMP
            // keeps values outside the range within 0..1.
            val progress = UiUtils.interpolate(offset.toFloat(), floatArrayOf(0f, 0f - appBarLayout!!.totalScrollRange), floatArrayOf(0f, 1f),
                    UiUtils.Extrapolation.CLAMP)

            setNavBarAlpha(progress)
        }
    }

    /**
     * Turns a LoadReason into a runnable load; both the initial load and retryAction go through
     * it.
     */
    internal val actionFactory: (LoadReason) -> () -> Unit = TabRequestFactory(this)

    /**
     * The loading state is shown before the Init load starts, so the page helper covers the empty
     * pager until data arrives.
     */
    override fun onContentLoaded() {
        super.onContentLoaded()
        pageHelper.showLoading()

        actionFactory(LoadReason.Init).invoke()
    }

    override fun getLayoutResId(): Int {
        return GametopicLayout.fragment_gametopic_viewpager
    }

    /**
     * Each child fragment implementing PlayerProviderRegistrar gets this fragment as its provider,
     * so its players come from getVideoPlayer.
     */
    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        (childFragment as? PlayerProviderRegistrar)?.let {
            it.setPlayerProvider(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        releaseVideoPlayer()
    }

    /**
     * The listener is removed only if the views were bound; onLayoutInflated may not have run.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (::appbarView.isInitialized) {
            appbarView.removeOnOffsetChangedListener(offsetChangedListener)
        }
    }

    override fun onLayoutInflated(rootView: View?) {
        super.onLayoutInflated(rootView)

        if (rootView != null) {
            appbarView = rootView.findViewById(GameTopicIds.appbar_view)
            bannerListView = rootView.findViewById(GameTopicIds.banner_list_view)
            navBarStatusBarView = rootView.findViewById(GameTopicIds.statusbar_placeholder_view)

            // The toolbar stops collapsing at status bar height, leaving room for the status bar
            // placeholder.
            rootView.findViewById<CollapsingToolbarLayout>(GameTopicIds.collapsing_layout_view).let {
                it.minimumHeight = this.navBarHeight
            }

            tabContainerView = rootView.findViewById(GameTopicIds.tab_container_view)

            tabListView = rootView.findViewById(GameTopicIds.tab_list_view)
            viewPager = rootView.findViewById(GameTopicIds.viewpager)
            rootView.findViewById<ViewGroup>(GameTopicIds.page_helper_root_view).let {
                it.backgroundColorResource = GameTopicColors.C4
                it.layoutParams.let { layoutParams ->
                    layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = navBarHeight
                }
                pageHelperRootView = it
            }
        }

        (appbarView.layoutParams as CoordinatorLayout.LayoutParams).let { layoutParams ->
            layoutParams.behavior = AppBarLayout.Behavior().apply {
                // The default AppBarLayout behavior is replaced by one whose drag callback decides
                // whether the bar itself can be dragged by touch.
                setDragCallback(DragDisabledCallback())
            }
        }

        pageHelper = PageHelper(pageHelperRootView)
        setupTabHelper()

        // The page starts with an opaque placeholder; applyTabList makes it transparent when
        // banners exist.
        setNavBarAlpha(1.0f)

        UiUtils.setStatusBarDarkMode(true, activity!!.window)
    }

    /**
     * Pauses the banner autoplay and queues a duration-end report for the current tab; if
     * tabHelper is not ready, the report waits instead of failing.
     */
    override fun onInVisible() {
        super.onInVisible()

        if (::bannerListView.isInitialized) {
            bannerListView.pauseAutoPlay()
        }

        pendingActions.register("reportTabDurationEnd", newReportEndTask())
        pendingActions.runIfReady("reportTabDurationEnd")
    }

    /**
     * Mirror of onInVisible: resumes the banners and queues a duration-begin report; applyTabList
     * retries that report once pages exist.
     */
    override fun onVisible() {
        super.onVisible()

        if (::bannerListView.isInitialized) {
            bannerListView.resumeAutoPlay()
        }

        pendingActions.register("reportTabDurationBegin", newReportBeginTask())
        pendingActions.runIfReady("reportTabDurationBegin")
    }

    /**
     * Only the fragment of the selected tab is refreshed, and only if it implements Refreshable.
     */
    override fun refresh() {
        tabHelper.getFragment(tabHelper.currentPosition)?.let {
            (it as? Refreshable)?.refresh()
        }
    }

    private fun newReportBeginTask(): PendingActions.PendingAction {
        return object : PendingActions.PendingAction {
            override fun canRun(): Boolean {
                // Guards against running before setupTabHelper, or while currentPosition is
                // outside pages, for example when no pages have been set yet.
                if (!this@GameTopicViewPagerFragment::tabHelper.isInitialized) return false
                val index = tabHelper.currentPosition
                val tabs = tabHelper.pages
                return index >= 0 && index < tabs.size
            }

            override fun run() {
                val index = tabHelper.currentPosition
                (tabHelper.pages[index]?.extra as? TopicTabBaseBean)?.also {
                    TabReport.reportTabDurationBegin(gameId, topicId, it.id.toString(), it.type, index)
                }
            }
        }
    }

    private fun newReportEndTask(): PendingActions.PendingAction {
        return object : PendingActions.PendingAction {
            override fun canRun(): Boolean {
                // Same readiness check as the begin task, so end and begin reports refer to the
                // same valid tab index.
                if (!this@GameTopicViewPagerFragment::tabHelper.isInitialized) return false
                val index = tabHelper.currentPosition
                val tabs = tabHelper.pages
                return index >= 0 && index < tabs.size
            }

            override fun run() {
                val index = tabHelper.currentPosition
                (tabHelper.pages[index]?.extra as? TopicTabBaseBean)?.also {
                    TabReport.reportTabDurationEnd(gameId, topicId, it.id.toString(), it.type, index)
                }
            }
        }
    }

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    /**
     * A missing game id is reported as "0", and a missing topic or source as an empty string.
     */
    override val extraProperties: Properties get() {
        return Properties().also {
            it.setProperty(Property.game_id.name, "$gameId")
            it.setProperty(Property.topic_id.name, topicId)
            it.setProperty(Property.from.name, from)
        }
    }

    override val pageName: String get() {
        return Event.home_page.value
    }

    private fun setupTabHelper() {
        tabHelper = TabHelper()
        tabHelper.bind(tabListView, viewPager, childFragmentManager)

        tabHelper.setListener(object : TabHelper.SimplePageListener() {
            // On each switch, the old tab gets a duration end at its position, and the new tab
            // gets duration begin and selected reports at newPosition. Tabs whose extra is not a
            // TopicTabBaseBean are not reported.
            override fun onSwitched(position: Int, oldTabPagerItem: TabPagerItem?, newPosition: Int, newTabPagerItem: TabPagerItem?) {
                super.onSwitched(position, oldTabPagerItem, newPosition, newTabPagerItem)
                (oldTabPagerItem?.extra as? TopicTabBaseBean)?.let {
                    TabReport.reportTabDurationEnd(gameId, topicId, it.id.toString(), it.type, position)
                }
                (newTabPagerItem?.extra as? TopicTabBaseBean)?.let {
                    TabReport.reportTabDurationBegin(gameId, topicId, it.id.toString(), it.type, newPosition)
                    TabReport.reportTabSelected(gameId, topicId, it.id.toString(), it.type, newPosition)
                }
            }
        })
    }

    internal fun setNavBarAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        navBarStatusBarView.alpha = alpha
    }

    internal fun applyTabList(response: GetGameTopicTabListRsp) {
        // The banner adapter is rebuilt from the response on every call, so banners from an
        // earlier response are not kept.
        bannerListView.setAdapter(app.adapter.data.ObjectAdapter(context!!).apply {
            addObjects(response.banners)
        })
        response.banners.isNotEmpty().let {
            if (hasBanners != it) {
                hasBanners = it
                setNavBarAlpha(if (it) 0f else 1f)
            }

            if (it) {
                // The offset listener is attached only while banners exist; without banners, the
                // placeholder stays at the alpha set just above.
                appbarView.addOnOffsetChangedListener(offsetChangedListener)
            } else {
                appbarView.removeOnOffsetChangedListener(offsetChangedListener)
            }
        }

        // Pages are first cleared, then the new tab list is set with an initial index.
        tabHelper.setPagesWithLimit(emptyList(), 1)
        response.nonEmptyTabs
                .let {
                    // With tab ids 11, 12, 13 and initialTabId "12", the index is 1; no match or
                    // an empty id gives -1, which becomes 0.
                    val initialTabIndex = it.indexOfFirst {
                        "${it.id}" == initialTabId
                    }.let { idx -> if (idx < 0) null else idx}
                            ?: 0
                    // Each page's key is the tab id as a string, which newSwitchTabTask matches
                    // against the uri's tab_id.
                    tabHelper.setPagesAt(it.map { tab -> TabFragmentProvider(tab, "${tab.id}", tab.name, tab, this, response) },
                            1, initialTabIndex)
                }
        // The tab strip is hidden when there are zero tabs or one tab.
        tabContainerView.visibility = (if (response.nonEmptyTabs.size <= 1) View.GONE else View.VISIBLE)

        // Posted so that it runs after the new pages are in place. The queued begin report and any
        // waiting switchTab then see valid positions, and dataLoaded is set just before switchTab
        // is tried.
        tabListView.post(Runnable {
            if (alreadyDestroyed()) return@Runnable

            if (isVisibleToUser) {
                pendingActions.runIfReady("reportTabDurationBegin")
            }

            dataLoaded = true

            pendingActions.runIfReady("switchTab")
        })
    }

    /**
     * Builds the request from the given ids and enqueues it with CacheThenNetwork. The cache key
     * comes from the request, so different topic or game ids use separate cache entries.
     */
    internal fun loadTabList(reason: LoadReason, topicId: String, gameId: Long, callback: DataLoader.LoadCallback<GetGameTopicTabListRsp>) {
        val req = GetGameTopicTabListReq()
        req.topicId = topicId
        req.gameId = gameId

        logger.debug("[reqTabList|$reason] req=${CoreContext.getEventDispatcher().toJson(req)}")
        (CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetGameTopicTabListProtocol::class.java).get(req)).let { call ->
            val onResponse: (GetGameTopicTabListRsp) -> Unit = { response ->
                logger.debug("[reqTabList|$reason] [onResponse] response=$response")
                callback.onResult(response.result, response.errmsg, response)
            }
            // onResponse forwards result, errmsg and the whole response to the loader callback;
            // TabListCallback receives it together with the reason and ids.
            CacheHttp.enqueue(call, CachePolicy.CacheThenNetwork,
                    TabListCallback(onResponse, this, reason, callback, topicId, gameId),
                    GetGameTopicTabListRsp::class.java, CacheHttp.buildCacheKey(call.request(), ""))
        }
    }

    /**
     * A new player is created from the live stream service on every call, and the player flag is
     * set for releaseVideoPlayer.
     */
    override fun getVideoPlayer(sessionId: Long): VideoPlayer {
        return ServiceLocator.get(LiveStreamServiceProtocol::class.java)
                .createVideoPlayer(context!!, sessionId)
                .also {
                    logger.debug("[getPlayer] about to create video player")
                    videoPlayerActive = true
                }
    }

    /**
     * If data is not yet loaded, the switch stays queued until applyTabList's posted runnable
     * tries it again.
     */
    override fun onUriSelected(uri: Uri) {
        pendingActions.register("switchTab", newSwitchTabTask(uri))
        pendingActions.runIfReady("switchTab")
    }

    private fun newSwitchTabTask(uri: Uri): PendingActions.PendingAction {
        return object : PendingActions.PendingAction {
            val tag = "handleUri|switchTab"

            override fun canRun(): Boolean {
                val result = dataLoaded
                logger.debug("[$tag] [checkCondition] result=$result")
                return result
            }

            override fun run() {
                // A uri without tab_id leaves the current tab unchanged.
                val tabId = uri.getQueryParameter(Property.tab_id.name)
                tabId ?: return

                tabHelper.pages
                        .indexOfFirst {
                            it.key == tabId
                        }
                        .let {
                            if (it < 0) null else it
                        }
                        .also {
                            if (it != null) {
                                logger.debug("[$tag] [run] about to set curTabIdx to $it")
                                // The matching tab is selected first; the same uri is then passed
                                // on so that the tab's fragment can handle the rest of it.
                                tabHelper.selectPage(it)

                                (tabHelper.getFragment(it) as? OnUriSelectedListener)?.let {
                                    logger.debug("[$tag] [run] about to delegate to $it")
                                    it.onUriSelected(uri)
                                }
                            }
                        }
            }
        }
    }

    /**
     * Called from onDestroy; the flag is cleared after release, so a second call does nothing.
     */
    private fun releaseVideoPlayer() {
        if (videoPlayerActive) {
            logger.debug("[tryToReleaseVideoPlayer] about to release video player")
            VideoPlayerFactory.instance.getPlayer()?.release()
            videoPlayerActive = false
        }
    }

    /**
     * Passed to actionFactory and loadTabList; loadTabList includes it in its request and response
     * log lines.
     */
    enum class LoadReason {
        Init,
        PageRetry,
        OnVisible,
        UserRefresh
    }

    companion object
}
