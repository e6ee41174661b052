/*
 * Hosts one game's feed tab: a list section and a feeds section built around this fragment, a
 * pull-to-refresh layout, and a footer controller. Pull-to-refresh, becoming visible and tab
 * selection each start a reload by resetting the list section's refresh handler; the first and
 * last of these also clear nextPage. Scrolling passes the first row's visible share to the blur
 * callback.
 */
package com.tencent.wegame.homepage.tab

import android.support.annotation.Keep
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.google.gson.Gson
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.report.EventTracer as UserEvent
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.homepage.FooterController
import com.tencent.wegame.main.feeds.FeedsData
import com.tencent.wegame.main.feeds.VCBlurFragment
import app.log2.Logger
import app.swipe.RefreshLayout
import app.device2.DensityUtils
import adapter.merge.RecyclerAdapterNode as RecyclerSection
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class GameTabFragment : VCBlurFragment(), TabBarView.OnTabSelectedListener {

    var pageType = 0
        private set

    /**
     * Page cursor for requests; it takes the server's next value after a non-empty page and
     * returns to 0 on pull-to-refresh and on tab selection.
     */
    internal var nextPage = 0

    internal val logger = Logger.TaggedLogger(TAG, "GameTabFragment")

    /**
     * Sent with each request, and used again in onLoadComplete as the item count above which the
     * list scrolls.
     */
    internal val pageSize = 20

    internal val pageTypeValue
        get() = pageType

    private val visibleIndex: Int?
        get() = mContainerVc.getFirstVisiblePosition()

    /**
     * Acts only while adapter position 0 is the first visible row; otherwise no alpha is sent.
     */
    private fun handleAnimation() {
        if (visibleIndex == 0) {
            val childView = mContainerVc.recyclerView.getChildAt(0)
            if (childView != null) {
                Log.i(TAG, "bottom=${childView.bottom} top=${childView.top}")
                // Share of the first item that is still on screen drives the blur alpha
                val visibilityPart = childView!!.bottom * 1f / (childView!!.bottom - childView!!.top)
                logger.info("handleAnimation visibilityPart=$visibilityPart")
                // Example: a 200 px row with top -50 and bottom 150 gives 0.75, and a row fully
                // shown at top 0 gives 1.
                getBlurCallback()?.onAlphaChanged(visibilityPart)
            }
        }
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.fragment_tab_dnf)
    }

    override fun initViews() {
        super.initViews()
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout).setRefreshEnabled(true)
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout).setLoadEnabled(true)
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh starts over from the first page, so the cursor is cleared before
                // the handler is reset.
                nextPage = 0
                mContainerVc.getRefreshHandler().reset()
            }

            override fun onRefreshFinished() {
                mContainerVc.getLoadMoreHandler().reset()
            }
        })
        addViewControllerAt(mContainerVc, R.id.view_stub)
        mContainerVc.recyclerView.addOnScrollListener(scrollListener)
    }

    override fun loadDataOnVisible() {
        super.loadDataOnVisible()
        // Shows the spinner and resets the refresh handler but, unlike pull-to-refresh and tab
        // selection, leaves nextPage as it is.
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout).isRefreshing = true
        mContainerVc.getRefreshHandler().reset()
    }

    override val pageName: String get() {
        val event: UserEventIds.PageId
        // Known pageType values map to their page ids; any other value, including the default 0,
        // falls back to main_page.
        when (pageType) {
            1 -> event = UserEventIds.PageId.game_tab_page_dnf
            2 -> event = UserEventIds.PageId.game_tab_page_cf
            26 -> event = UserEventIds.PageId.game_tab_page_lol
            2000125 -> event = UserEventIds.PageId.game_tab_page_pubg
            2000196 -> event = UserEventIds.PageId.game_tab_page_fn
            else -> event = UserEventIds.PageId.main_page
        }
        return UserEvent.eventName(event)
    }

    /**
     * Footer added to the list section while more pages remain, and removed and detached once
     * there are none; hasParent keeps it from being added or removed twice.
     */
    private val feedsLoader = FooterController()

    fun parseExt(ext_data_str: String): GameTabExt {
        var ext = GameTabExt()
        // An empty string skips Gson and returns a GameTabExt whose fields are all null; malformed
        // JSON makes Gson throw.
        if (ext_data_str.isNotEmpty()) {
            ext = Gson().fromJson(ext_data_str, GameTabExt::class.java)
        }
        return ext
    }

    @Keep
    class GameFeedsParam {
        var begin = 0
        var count = 0
        var gameid = 0
    }

    @Keep
    class GameFeedsResponse {
        var data: MutableList<GameFeedsItem>? = null
        var errmsg: String? = null
        var total = 0
        /**
         * FeedsResponseCallback accepts a page only when result is 0, and treats next = 0 as "no
         * more pages".
         */
        var result = -1
        var next = -1
        var is_finish = -1
    }

    @Keep
    class GameFeedsItem {
        var sid: String? = null
        var gameid: String? = null
        var type = -1
        var image: String? = null
        var content: String? = null
        var title: String? = null
        var subcontent: String? = null
        var svr_time: Long? = null
        var s_owner_name: String? = null
        var ext_info: String? = null
        var iid: String? = null
        var feeds_data: FeedsData? = null
    }

    @Keep
    class GameTabExt {
        var vid: String? = null
        var duration: String? = null
        var total_play: String? = null
    }

    internal var mContainerVc = GameTabListSection(this)
    /**
     * GameFeedsSection gets this fragment, and its triggers read nextPage, pageTypeValue and
     * pageSize through it.
     */
    val feedsAdapter: RecyclerSection = GameFeedsSection(this)

    @Keep
    interface GameFeedsService {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("wegameapp_lsvr/get_game_infoflow")
        fun queryGameFeeds(
            @Body param: GameFeedsParam
        ): Call<GameFeedsResponse>
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            handleAnimation()
        }
    }

    override fun onTabSelected(pos: Int, tab: TabBarView.TabItem?) {
        // Switching tabs restarts from page 0, shows the spinner, resets the refresh handler and
        // scrolls the list back to the top.
        nextPage = 0
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout).isRefreshing = true
        mContainerVc.getRefreshHandler().reset()
        mContainerVc.recyclerView.scrollToPosition(0)
    }

    override fun onTabUnselected(pos: Int, tab: TabBarView.TabItem?) {
    }

    override fun onTabReselected(pos: Int, tab: TabBarView.TabItem?) {
    }

    /**
     * Both spinners are cleared whatever the outcome; the footer and load-more state change only
     * on success.
     */
    fun onLoadComplete(success: Boolean, hasMoreData: Boolean) {
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout)?.isLoading = false
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout)?.isRefreshing = false
        if (success) {
            contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout)?.setLoadEnabled(hasMoreData)
            if (!hasMoreData) {
                if (feedsLoader.hasParent()) {
                    mContainerVc.removeChildController(feedsLoader)
                    feedsLoader.detach()
                }
            } else {
                if (!feedsLoader.hasParent()) {
                    mContainerVc.addChildController(feedsLoader)
                }
            }

            if (mContainerVc.recyclerView.adapter != null) {
                val itemCount = mContainerVc.recyclerView.adapter!!.itemCount
                // Once the list holds more than one page, for example 40 items against a pageSize
                // of 20, the content scrolls by 40 dp.
                if (itemCount > pageSize) {
                    mContainerVc.recyclerView.smoothScrollBy(0, DensityUtils.dp2px(40))
                }
            }
        }
    }

    fun onRefreshComplete(success: Boolean, hasMoreData: Boolean) {
        // Only clears both spinners; the footer and load-more state stay as they are.
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout)?.isRefreshing = false
        contentView.findViewById<WGRefreshLayout>(WeGameResourceIds.refresh_layout)?.isLoading = false

    }
}
