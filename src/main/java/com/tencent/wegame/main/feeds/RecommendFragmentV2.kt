/*
 * Recommend tab page that hosts the feeds child fragment and the game area list. initContent
 * registers with TopicBus, sets the layout, attaches or reuses a tagged MainFeedsFragment and
 * starts auth monitoring, whose created and cleared events reset feeds and reload game areas.
 * initViews builds the GameContainerHandler that every reload goes through, and wires scroll alpha
 * changes to the activity's homeBgImage. Topic events and tab reselection trigger further reloads,
 * and visibility changes start and end a report trace.
 */
package com.tencent.wegame.main.feeds

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wglogin.datastruct.AuthEvent
import com.tencent.wglogin.wgauth.AuthRequest
import app.service2.ServiceLocator
import org.jetbrains.anko.imageResource

/**
 * 显示推荐接口信息
 */
class RecommendFragmentV2 : VCBlurFragment(), TabBarView.OnTabSelectedListener {
    /**
     * Assigned only in initViews; every loadHomeAreas call in this class reads it, and reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var gameRecyclerHandler: GameContainerHandler
    private var callback : BannerController? = null
    /**
     * Null until addMainFeedsFragment runs; then either the fragment found by tag in the child
     * fragment manager or a newly added one.
     */
    private var mainFeedsFragment : MainFeedsFragment?= null


    /**
     * Creates the GameListCallback once; later calls keep the existing instance.
     */
    private fun ensureCallback() {
        if (callback == null) {
            callback = GameListCallback()
        }
    }

    private fun refreshFeedsAndGames() {
        mainFeedsFragment?.resetFeeds()
        gameRecyclerHandler.loadHomeAreas()
    }

    /**
     * Runs the same steps as refreshFeedsAndGames, serving the AUTH_CLEARED branch.
     */
    private fun refreshFeedsAndGamesOnAuthClear() {
        mainFeedsFragment?.resetFeeds()
        gameRecyclerHandler.loadHomeAreas()
    }

    /**
     * Searches for an existing MainFeedsFragment by tag first, so the page reuses and shows it
     * instead of adding a second copy; only when none is found is a new one added into
     * recommend_viewStub.
     */
    private fun addMainFeedsFragment() {
        if (mainFeedsFragment == null) {
            val tag = "MainFeedsFragment"
            val oldFragment = childFragmentManager!!.findFragmentByTag(tag)
            val fm = childFragmentManager!!.beginTransaction()
            if (oldFragment != null && oldFragment is MainFeedsFragment) {
                mainFeedsFragment = oldFragment
                fm.show(oldFragment)
            } else {
                mainFeedsFragment = MainFeedsFragment()
                childFragmentManager!!.beginTransaction()
                    .add(R.id.recommend_viewStub, mainFeedsFragment!!, tag).commitAllowingStateLoss()
            }
            fm.commit()
        }
    }

    /**
     * Skips the reload once the fragment is destroyed; refreshGameList does the same reload
     * without this check.
     */
    private fun refreshGameListIfAlive() {
        if (alreadyDestroyed()) {
            return
        }

        gameRecyclerHandler.loadHomeAreas()
    }

    private fun refreshGameList() {
        gameRecyclerHandler.loadHomeAreas()
    }

    private lateinit var authMonitor: AuthMonitor

    /**
     * The listener ignores results after destruction and reacts only to AUTH_CREATED and
     * AUTH_CLEARED; a null request or any other type falls into the empty else branch.
     */
    private fun initAuthMonitor() {
        authMonitor = CoreContext.createAuthMonitor()
        authMonitor.startAuth(object : AuthMonitor.AuthListener {
            override fun onAuthResult(request: AuthRequest?) {
                if (alreadyDestroyed()) {
                    return
                }

                when (request?.type) {
                    AuthEvent.EventType.AUTH_CREATED -> {
                        refreshFeedsAndGames()
                    }
                    AuthEvent.EventType.AUTH_CLEARED -> {
                        refreshFeedsAndGamesOnAuthClear()
                    }
                    else -> {

                    }
                }
            }
        })
    }

    /**
     * Registers for TopicBus events, undone in onDestroy, sets the layout, then attaches the feeds
     * child and starts auth monitoring.
     */
    override fun initContent() {
        super.initContent()
        TopicBus.getInstance().register(this)
        setContentView(R.layout.fragment_recommend_v2)

        ensureCallback()

        addMainFeedsFragment()

        val service = ServiceLocator.get(ReportServiceProtocol::class.java)

        initAuthMonitor()

    }

    /**
     * Creates the handler used by all game-area reloads, and hooks the nested scroll view's alpha
     * changes to the home background image.
     */
    override fun initViews() {
        super.initViews()
        gameRecyclerHandler = GameContainerHandler(
            context!!,
            contentView.findViewById(R.id.game_recycler_view),
            contentView.findViewById(R.id.home_nest_scroll)
        )
        contentView.findViewById<HomeNestScrollView>(R.id.home_nest_scroll).also {
            it.setBgAnimationListener(bgAnimationListener)
        }

        /**用于更多游戏专区页面跳转*/
        contentView.findViewById<TextView>(R.id.recommend_more_game_name).also {
            it.text = resources.getText(R.string.more_game_content)
        }
        contentView.findViewById<ImageView>(R.id.recommend_more_game_icon).also {
            it.imageResource = R.drawable.icon_more_game
        }
        // Looks up the same icon again to attach a click that opens the zone entrance list through
        // the handler.
        contentView.findViewById<ImageView>(R.id.recommend_more_game_icon).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    gameRecyclerHandler.openZoneEntranceList()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TopicBus.getInstance().unregister(this)
    }

    /**
     * 界面可见
     */
    override fun onVisible() {
        super.onVisible()
        // Without a context the trace is skipped; onInVisible ends the trace for the same event
        // id, so the two calls bracket the time the page is visible.
        if (context == null) {
            return
        }
        val service = ServiceLocator.get(ReportServiceProtocol::class.java)
        service?.traceEventStart(context!!,"01001007",null, true)
    }

    /**
     * 界面不可见
     */
    override fun onInVisible() {
        super.onInVisible()
        if (context == null) {
            return
        }
        val service = ServiceLocator.get(ReportServiceProtocol::class.java)
        service?.traceEventEnd(context!!,"01001007",null, true)
    }

    /**
     * Called through TopicBus for the RefreshRecommendGame topic while registered; reloads game
     * areas unless the fragment is destroyed.
     */
    @Topic(topic = "RefreshRecommendGame")
    fun onRefreshRecommendGame() {
        if (alreadyDestroyed()) {
            return
        }

        gameRecyclerHandler.loadHomeAreas()
    }

    @Topic(topic = "mainfeed_refreshtoast")
    fun onSplitClick() {
        refreshGameListIfAlive()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshGameList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTabSelected(index: Int, item: TabBarView.TabItem?) {

    }

    /**
     * Reselecting the tab reloads game areas, scrolls the feeds list to the top when it exists,
     * then asks the feeds fragment to refresh.
     */
    override fun onTabReselected(index: Int, item: TabBarView.TabItem?) {
        onSplitClick()
        if (mainFeedsFragment!=null && mainFeedsFragment!!.getRecyclerView() != null) {
            mainFeedsFragment!!.getRecyclerView()!!.smoothScrollToPosition(0)
        }
        mainFeedsFragment?.refresh()
    }

    override fun onTabUnselected(index: Int, item: TabBarView.TabItem?) {

    }

    /**
     * 控制首页背景图的透明度
     */
    private fun setHomeBgAlpha(alpha:Float){
        // Zero hides the image outright; any other value is divided by 3, so alpha 0.9 sets 0.3;
        // nothing happens when there is no activity or no homeBgImage view.
        if (alpha == 0f) {
            activity?.also {
                it.findViewById<ImageView>(R.id.homeBgImage)?.also {
                    it.alpha = 0f
                }
            }
        } else {
            val calAlpha = (alpha/3)
            activity?.also {
                it.findViewById<ImageView>(R.id.homeBgImage)?.also {
                    it.alpha = calAlpha
                }
            }
        }
    }

    /**
     * 根据透明度调整首页背景图透明度
     */
    private val bgAnimationListener = object :
        ScrollAlphaListener {
        // Receives each alpha that HomeNestScrollView reports, through the registration in
        // initViews.
        override fun onAlphaChanged(alpha: Float) {
            setHomeBgAlpha(alpha)
        }
    }

    /**
     * BannerController created by ensureCallback; it ignores visibility changes.
     */
    internal class GameListCallback : BannerController() {
        override fun onVisibilityChanged(isVisible: Boolean) {

        }
    }
}
