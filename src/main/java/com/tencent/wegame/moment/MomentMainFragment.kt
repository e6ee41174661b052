/*
 * Loads a game's config for the id in the activity's intent URI, then shows that game's tabs and
 * the child page for the selected tab. fetchGameConfig reads the query parameters and shows
 * loading. It queues a cache-then-network request whose result goes to GameConfigCallback. When
 * onTabsReady arrives, the tab bar is filled first, then FragmentSwitchPresenter is built, and
 * only then is a starting tab chosen. themeManager must exist before initViews and
 * fetchGameConfig, and the tab bar listener relies on fragmentSwitchPresenter, which is assigned
 * only in setupFragments.
 */
package com.tencent.wegame.moment

import android.os.Bundle
import android.support.annotation.Keep
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.FragmentSwitchPresenter
import com.tencent.wegame.core.TabListener
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.ext.parseLong
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.view.StatusBarPlaceholderView
import com.tencent.wegame.moment.background.BackgroundCallback as SkinInterface
import com.tencent.wegame.moment.background.ThemeManager
import com.tencent.wegame.moment.fmdata.DataFragment
import com.tencent.wegame.moment.fminfo.ScrollOffsetHolder
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.moment.helper.TabIconLoader
import com.tencent.wegame.moment.helper.TabPageBuilder
import com.tencent.wegame.moment.helper.TabState
import com.tencent.wegame.moment.helper.TabType2
import com.tencent.wegame.moment.helper.TabsReadyListener
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.moment.models.GameTab
import com.tencent.wegame.moment.views.GradImageView
import com.tencent.wegame.moment.views.GradTextView
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import app.log2.Logger
import app.service2.ServiceLocator
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import java.util.Properties

class MomentMainFragment: LazyLoadFragment(), View.OnClickListener, TabsReadyListener, TabListener {
    companion object {
        internal val LOG = Logger.TaggedLogger("MomentMainFragment")
    }

    @Keep
    class GameConfigParam(
        val game_id: Long,
        val from:Int){
        /**
         * Read from the session service each time a param is built, so each fetch sends the
         * current user id.
         */
        var tgpid: Long = ServiceLocator.get(SessionServiceProtocol::class.java).userId().parseLong()
    }

    /**
     * Retrofit call definition; fetchGameConfig creates it on the route resolved for
     * ApiConfig.Endpoint.PROFILE.
     */
    @Keep
    interface GetGameConfigService {
        @POST("proxy/index/wegameapp_gamesvr/get_game_config")
        @Headers("Content-Type: application/json; charset=utf-8")
        fun postReq(
                @Body param: GameConfigParam
        ): Call<GameInfo>

    }
    /**
     * Child fragments implement this to react when their already-selected tab is tapped again.
     */
    interface TabRefreshListener {
        fun onTabReselected()
    }

    lateinit var headerManager: GameInfoHeader
    lateinit var themeManager: ThemeManager

    lateinit var fragmentSwitchPresenter: FragmentSwitchPresenter
    /**
     * Null until fetchGameConfig parses it. A missing, non-numeric or zero id makes that method
     * finish the activity.
     */
    internal var gameId: Long? = null
    internal lateinit var pageHelper: PageHelper
    internal var momentHelper: TabIconLoader? = null
    internal lateinit var menuHelper: MomentMenuHelper
    /**
     * showMenuForSelectedTab bounds-checks the bar selection against this list, so when it is
     * empty no menu opens.
     */
    internal var tabs: List<GameTab> = ArrayList()
    /**
     * -1 means no requested tab. Only a positive value makes onTabsReady pick the tab through
     * TabPageBuilder.findTabIndex.
     */
    private var jumpType: Int = -1

    override fun initViews() {
        super.initViews()
        contentView.findViewById<GradImageView>(R.id.game_main_close).setOnClickListener(this)
        contentView.findViewById<GradImageView>(R.id.game_main_menu).setOnClickListener(this)

        pageHelper = PageHelper(contentView.findViewById(R.id.empty_container_view))
        menuHelper = MomentMenuHelper(activity!!)
        // Uses themeManager, so onCreate must have assigned it before this runs.
        themeManager.setBackgroundView(contentView.findViewById(R.id.moment_bg))
        // Each cast assumes the Grad views implement BackgroundCallback, so the theme can restyle
        // them together with the background.
        ThemeManager.registerSkin(contentView.findViewById<GradTextView>(R.id.game_name) as SkinInterface)
        ThemeManager.registerSkin(contentView.findViewById<GradTextView>(R.id.game_follow) as SkinInterface)
        ThemeManager.registerSkin(contentView.findViewById<GradImageView>(R.id.game_main_close) as SkinInterface)
        ThemeManager.registerSkin(contentView.findViewById<GradImageView>(R.id.game_main_menu) as SkinInterface)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.game_main_close -> activity?.finish()
            R.id.game_main_menu -> showMenuForSelectedTab()
        }
    }

    private fun showMenuForSelectedTab() {
        // The bar selection can fall outside tabs, so it is checked before indexing.
        val tabBarView = view!!.findViewById<TabBarView>(R.id.momentTabBar)
        val index = tabBarView.selection
        if (index >= 0 && index < tabs.size) {
            val tab = tabs[index]
            menuHelper.showMenu(context, tab.type)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeManager = ThemeManager(context!!)

        // Ties themeManager to the activity lifecycle rather than to this fragment's own
        // lifecycle.
        activity?.lifecycle?.addObserver(themeManager)

        setContentView(R.layout.fragment_moment_main)
        fetchGameConfig()
    }

    /**
     * Parses the intent URI and starts the request. For "?gameId=123&jumpType=2&from=5" it gives
     * gameId 123, jumpType 2 and from 5. If jumpType is missing, the previous value is kept. If
     * from is missing, it becomes 0. The retry classes call this method again.
     */
    internal fun fetchGameConfig() {
        val uri = activity!!.intent.data
        gameId = uri?.getQueryParameter("gameId")?.toLongOrNull()
        if (gameId == null || gameId == 0L){
            if (activity != null) activity?.finish()
            return
        }


        val uri1 = activity!!.intent.data
        val jt = uri1?.getQueryParameter("jumpType") ?.toIntOrNull()?:jumpType
        jumpType = jt

        val uri2 = activity!!.intent.data
        val from = uri2?.getQueryParameter("from")?.toIntOrNull() ?: 0
        themeManager.setGameId(gameId!!)

        pageHelper.showLoading()

        val param = GameConfigParam(gameId!!, from)
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetGameConfigService::class.java).postReq(param)
        val callback = GameConfigCallback(this)
        // CachePolicy.CacheThenNetwork hands GameConfigCallback the cached result and then the
        // network result. The cache key comes from the built request.
        CacheHttp.enqueue(call, CachePolicy.CacheThenNetwork, callback, GameInfo::class.java
                , CacheHttp.buildCacheKey(call.request(),""))
    }

    override fun onInVisible() {
        super.onInVisible()
        // Paired with onVisible, so MENU_CLICK events reach this fragment only while it is
        // visible.
        TopicBus.getInstance().unregister(this)
    }

    /**
     * Receives MENU_CLICK from the TopicBus. The index argument is ignored, and the current bar
     * selection decides the menu.
     */
    @Topic(topic = "MENU_CLICK")
    fun onMomentClick(index: Int) {
        showMenuForSelectedTab()
    }

    override fun onVisible() {
        super.onVisible()
        TopicBus.getInstance().register(this)
    }

    // Keeps only tabs of a known type, at most six of them.
    internal fun filterTabs(tabs: List<GameTab>): List<GameTab> {
        // Keeps the original order. For example, from 8 tabs with 7 of a known type, the first 6
        // known ones are returned, as a subList view of the filtered list.
        val validTypeIds = TabType2.values().map {it.value}.toSet()
        val results = tabs.filter { t -> validTypeIds.contains(t.type) }
        val maxSiz = 6
        val size = if (results.size > maxSiz) maxSiz else results.size
        return results.subList(0, size)
    }
    /**
     * Child pages are found by their position used as a tag string. A DataFragment page hides the
     * header, background and status bar placeholder. Any other page shows them again. Only the
     * header's visibility is checked, and all three views switch together.
     */
    internal fun updateHeaderVisibility(fragmentIndex: Int) {
        val t = childFragmentManager.findFragmentByTag(fragmentIndex.toString())
        if (t is DataFragment) {
            if (contentView.findViewById<View>(R.id.game_header).visibility == View.VISIBLE) {
                contentView.findViewById<View>(R.id.game_header).visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.moment_bg).visibility = View.GONE
                contentView.findViewById<StatusBarPlaceholderView>(R.id.status_bar).visibility = View.GONE
            }
            return
        }

        if (contentView.findViewById<View>(R.id.game_header).visibility == View.GONE) {
            contentView.findViewById<View>(R.id.game_header).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(R.id.moment_bg).visibility = View.VISIBLE
            contentView.findViewById<StatusBarPlaceholderView>(R.id.status_bar).visibility = View.VISIBLE
        }
    }
    override fun onTabSelected(tabIndex: Int) {
        view!!.findViewById<TabBarView>(R.id.momentTabBar).setSelection(tabIndex)
    }

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    /**
     * If gameId is still null, the property is the string "null".
     */
    override val extraProperties: Properties? get() {
        val extraProperties = Properties()
        extraProperties.setProperty("gameId", gameId.toString())
        return extraProperties
    }

    override fun getPageId(): String {
        return "02001001"
    }
    /**
     * setItems(null) clears old items before adding new ones. Items are added in tabsState order,
     * so bar positions match the page positions used by the presenter and the tag lookups.
     */
    private fun setupTabBar(tabsState: ArrayList<TabState>){
        view!!.findViewById<TabBarView>(R.id.momentTabBar).setDividerColor(0xe8e8e8.toInt())
        view!!.findViewById<TabBarView>(R.id.momentTabBar).setItemViewProvider(itemViewProvider)
        view!!.findViewById<TabBarView>(R.id.momentTabBar).setItems(null)
        for (tab in tabsState) {
            val item = TabBarView.TabItem()
            item.setIcon(tab.stateDrawable)
            item.setTitle( tab.tab?.name)
            view!!.findViewById<TabBarView>(R.id.momentTabBar).addItem(item)
        }
        // Selecting a tab switches the child page and updates the header. Reselecting it passes
        // the tap to the page if it implements TabRefreshListener.
        view!!.findViewById<TabBarView>(R.id.momentTabBar).setOnItemClickListener(object :TabBarView.OnTabSelectedListener{
                    override fun onTabSelected(position: Int, item: TabBarView.TabItem) {
                        fragmentSwitchPresenter.switchTo(position)
                        updateHeaderVisibility(position)
                    }

                    override fun onTabReselected(position: Int, item: TabBarView.TabItem) {
                        val fragment = childFragmentManager.findFragmentByTag(position.toString())
                        if (fragment is TabRefreshListener) {
                            fragment.onTabReselected()
                        }
                    }

                    override fun onTabUnselected(position: Int, item: TabBarView.TabItem) {

                    }

                })
        // Posted so the height is read after layout. It is skipped if the fragment or its view is
        // gone by then.
        view!!.findViewById<TabBarView>(R.id.momentTabBar).post(object :Runnable{
            override fun run() {
                if (alreadyDestroyed()) return
                if (view?.findViewById<TabBarView>(R.id.momentTabBar) == null) return

                val momentTabBar = view!!.findViewById<TabBarView>(R.id.momentTabBar)
                ScrollOffsetHolder.setScrollOffset(momentTabBar.getHeight())
            }
        })
    }

    /**
     * Creates a new GameInfoHeader on each call, replacing the previous headerManager.
     */
    internal fun bindHeader(gameInfo: GameInfo) {
        val header = contentView.findViewById<View>(R.id.game_header) as ViewGroup
        headerManager = GameInfoHeader(header)
        headerManager.bindGameName(gameInfo)
    }

    /**
     * The bar must be filled before the presenter is built, and both must exist before the
     * selection below.
     */
    override fun onTabsReady(tabsState: ArrayList<TabState>) {
        if (alreadyDestroyed()) {
            return
        }
        view!!.findViewById<TabBarView>(R.id.momentTabBar).visibility = View.VISIBLE

        setupTabBar(tabsState);
        setupFragments(tabsState)

        // jumpType 2 selects the index TabPageBuilder.findTabIndex returns for 2 in tabsState. A
        // jumpType of -1 or 0 selects tab 0.
        val state = if (this.jumpType > 0) TabPageBuilder.findTabIndex(this.jumpType, tabsState) else getDefaultTabIndex()

        view!!.findViewById<TabBarView>(R.id.momentTabBar).setSelection(state)
        fragmentSwitchPresenter.switchTo(state)
        updateHeaderVisibility(state)
    }
    override val defaultProperties: Properties? get() {
        return Properties()
    }
    private fun setupFragments(tabsState: ArrayList<TabState>) {
        // The Long game id is converted to Int here, so ids beyond the Int range are truncated.
        val pb = TabPageBuilder.buildPages(context!!, gameId!!.toInt(), tabsState, activity?.intent?.data)
        val fragmentClass = pb.fragmentClass
        val arguments = pb.arguments
        fragmentSwitchPresenter = FragmentSwitchPresenter(this, "MomentMainFragment", R.id.fragmentContainer, childFragmentManager,
                fragmentClass, arguments)
        // Called with null, so it starts from no saved state.
        fragmentSwitchPresenter.restoreState(null)
    }

    private fun getDefaultTabIndex(): Int {
        return 0
    }



    /**
     * Created with the fragment and handed to the tab bar in setupTabBar.
     */
    private val itemViewProvider: TabBarView.ItemViewProvider = TabViewFactory(this)
}
