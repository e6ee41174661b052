/*
 * Hosts the home recommend tab: it builds the top bar, hanging ads, the game strip and a child
 * MainFeedsFragment, and refreshes them on login, logout, tab reselect and bus topics. The child
 * feed reports its scroll through CollapsingHeaderHolder, which slides the collapsing header and
 * drives the game strip's collapse and the tab helper. Each resume posts a settings request whose
 * reply decides whether the sign-in red point and sign icon show. A BitmapResult event sets the
 * home background image, and the game strip's scroll alpha then fades that image.
 */
package com.tencent.wegame.main.feeds

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CommonViewTopHandler
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.TabType
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.feeds.floatheader.AbstractFloatHeaderTracker
import com.tencent.wegame.feeds.floatheader.FloatHeaderProvider
import com.tencent.wegame.feeds.floatheader.FloatHeaderViewHolder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.tab.BitmapResult
import com.tencent.wegame.framework.common.tab.TabType2
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.main.ads.OptAdsController as HangAdsController
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthEvent

import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.device2.AppInfoUtils as PackageUtils
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

class NewRecommedFragment : VCBlurFragment(), TabBarView.OnTabSelectedListener, FloatHeaderProvider {

    private val logger = Logger.TaggedLogger("Feeds", "NewRecommedFragment")

    /**
     * Assigned in onInitView. The collapsing header and refreshGameRecycler both use it.
     */
    lateinit var gameRecyclerHandler : GameRecyclerHandler

    /**
     * Filled lazily by ensureFeedsLoader with an EmptyRecommendCallback.
     */
    private var feedsLoader: BannerController? = null

    /**
     * Created in onInitView. Until then getFloatHeaderHeight reports 0, and setFloatHeaderHeight
     * would throw on its !! access.
     */
    private var headerScrollHandler: FeedsTabHelper? = null

    /**
     * Holds the holder most recently returned by getFloatHeaderViewHolder, so login and logout can
     * reset the header the child feed is using.
     */
    private var floatHeaderViewHolder: CollapsingHeaderHolder? = null


    /**
     * Turns the child feed's scroll distance into a header position. It clamps the shift to
     * between minus the collapsing height and zero, then offsets it by the tab helper's screen
     * height.
     */
    private inner class CollapsingHeaderHolder(headerView: View) : AbstractFloatHeaderTracker(headerView) {

        /**
         * Example: with recommend_collapsing at 300px and recommend_container_collapse at 100px,
         * the collapsing height is 200. A height of 150 moves the header up 150, 500 moves it up
         * only 200, and 0 or less leaves it at 0.
         */
        override fun setFloatHeaderHeight(height: Int) {
            val headerScroll = computeHeaderOffset(height)
            logger.debug("headerScroll=$headerScroll")
            view!!.y = headerScroll.toFloat() + headerScrollHandler!!.getScreenHeight()
            gameRecyclerHandler.updateCollapse(headerScroll,getCollapsingHeight())

            if (mainFeedsFragment != null) {
                // The tab helper is only told about scrolling once the feed has scrolled past the
                // full collapsing range.
                if(height > getCollapsingHeight()){
                    headerScrollHandler!!.onScrollStateChanged(
                        height,
                        mainFeedsFragment!!.getRecyclerView()!!
                    )
                }

            }
        }

        /**
         * This is the whole header height the child feed reserves: the recommend_collapsing
         * dimension plus the helper's screen height. It falls back to 0 while the helper or the
         * context is missing.
         */
        override fun getFloatHeaderHeight(): Int {
            if (headerScrollHandler == null || context == null) {
                return 0
            }
            return context!!.resources.getDimensionPixelSize(R.dimen.recommend_collapsing) + headerScrollHandler!!.getScreenHeight()
        }

        /**
         * A non-positive scroll gives 0. Otherwise the result is the negated smaller of the scroll
         * and the collapsing height.
         */
        private fun computeHeaderOffset(expectScroll: Int): Int {
            logger.debug("expectScroll=$expectScroll")
            val collapsingHeight = getCollapsingHeight()
            return if (expectScroll <= 0) {
                0
            } else -Math.min(expectScroll, collapsingHeight)
        }

        /**
         * This is how far the header can move: the full collapsing dimension minus the part that
         * stays visible when collapsed.
         */
        private fun getCollapsingHeight(): Int {
            return context!!.resources.getDimensionPixelSize(R.dimen.recommend_collapsing) - context!!.resources.getDimensionPixelSize(
                R.dimen.recommend_container_collapse
            )
        }
    }

    /**
     * A second tap on the tab reloads the game areas, refreshes the feed and scrolls it back to
     * the top.
     */
    override fun onTabReselected(position: Int, tab: TabBarView.TabItem) {
        onSplitClick()
        mainFeedsFragment?.refresh()
        mainFeedsFragment?.getRecyclerView()?.smoothScrollToPosition(0)

    }


    private var mainFeedsFragment: MainFeedsFragment? = null

    override fun onTabSelected(position: Int, tab: TabBarView.TabItem) {

    }

    override fun onTabUnselected(position: Int, tab: TabBarView.TabItem) {

    }

    /**
     * Posts the settings request. Its reply controls the sign-in red point and the sign icon in
     * the top bar. It is skipped entirely when no network is connected.
     */
    private fun requestSettings() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return
        }
        val param = SettingRequestParam()
        param.platform = 1
        val versionName = PackageUtils.getVersionName(context)
        if (versionName != null) {
            // Only the text before the first underscore is sent as the version, so a name of the
            // form "A_B" sends "A". A name without an underscore is sent whole, and a null name
            // becomes an empty string.
            val position = versionName.indexOf("_")
            if (position != -1) {
                val shortVersion = versionName.substring(0, position)
                param.version = shortVersion
            } else {
                param.version = PackageUtils.getVersionName(context)
            }
        } else {
            param.version = ""
        }

        val route =
            CoreContext.resolveRoute(ApiConfig.Endpoint.WEB)
                .create(GetSettingService::class.java)
        val call = route.postReq(param)


        // NetworkOnly makes the reply always come from the network. The cache key is built from
        // the request with an empty suffix.
        CacheHttp.enqueue(
            call,
            CachePolicy.NetworkOnly,
            object : ResultCallback<SettingResponse> {
                override fun onSuccess(call: Call<SettingResponse>, response: SettingResponse) {
                    // Replies that arrive after the fragment is destroyed are dropped, so the top
                    // bar views are not touched.
                    if (alreadyDestroyed()) {
                        return
                    }
                    // The red point is hidden first. It only reappears when this reply allows it,
                    // so a stale point from an earlier resume is cleared.
                    commontViewTopHandler.hideSignRedPoint()
                    if (response.data != null) {
                        if (response.code == 0) {
                            if (response.data != null) {
                                if (response.data?.red_point_clock?.open_status == 1) {
                                    // 签到小红点
                                    if (!ServiceLocator.getService(SessionServiceProtocol::class.java)!!
                                            .isUserLoggedIn()
                                    ) {
                                        commontViewTopHandler.showSignRedPoint()
                                    } else {
                                        // For a logged-in user, the time last stored under
                                        // "SIGN_SET_SP" for that user id is compared with the
                                        // server's modify_time. The point shows when they differ
                                        // or nothing was stored yet (0), and the server time is
                                        // handed to setSignTime.
                                        val timeInSp = PreferenceUtils.getPreference(
                                            activity,
                                            "SIGN_SET_SP",
                                            ServiceLocator.getService(SessionServiceProtocol::class.java)
                                                .userId(),
                                            0L
                                        )
                                        if (timeInSp != response.data?.red_point_clock?.modify_time || timeInSp == 0L) {
                                            commontViewTopHandler.showSignRedPoint()
                                            commontViewTopHandler.setSignTime(
                                                response.data?.red_point_clock?.modify_time ?: 0L
                                            )
                                        }
                                    }

                                }

                                if (response.data?.icon_clock?.open_status == 1) {
                                    // When both image sources are empty, the plain icon is shown
                                    // instead of an animated sign image. Loop counts that are
                                    // missing default to 1.
                                    if (TextUtils.isEmpty(response.data?.icon_clock?.src) && TextUtils.isEmpty(
                                            response.data?.icon_clock?.src_other
                                        )
                                    ) {
                                        commontViewTopHandler.setIconVisible(true)
                                        return
                                    }
                                    commontViewTopHandler.setIconVisible(false)
                                    commontViewTopHandler.loadSignImage(
                                        response.data?.icon_clock?.src,
                                        response.data?.icon_clock?.loop ?: 1,
                                        response.data?.icon_clock?.src_other,
                                        response.data?.icon_clock?.loop_other ?: 1
                                    )
                                } else {
                                    commontViewTopHandler.setIconVisible(true)
                                }
                            }
                        }
                    }
                }

                // A failure leaves the top bar as it was; apart from the destroy check it does
                // nothing.
                override fun onFailure(
                    call: Call<SettingResponse>,
                    code: Int,
                    msg: String,
                    t: Throwable
                ) {
                    if (alreadyDestroyed()) {
                        return
                    }
                }
            }, SettingResponse::class.java, CacheHttp.buildCacheKey(call.request(), "")
        )
    }

    private fun ensureFeedsLoader() {
        if (feedsLoader == null) {
            feedsLoader = EmptyRecommendCallback()
        }
    }


    override fun getPageId(): String? {
        return "01001005"
    }

    /**
     * setContentLayout runs before the other init steps because they look up views in contentView.
     * The fragment is registered on TopicBus here and unregistered in onDestroy.
     */
    override fun initContent() {
        super.initContent()
        TopicBus.getInstance().register(this)
        setContentLayout(R.layout.fragment_recommend_new)
        initCommonViewTopHandler()
        initAppearAnimation()
        initHangAds()
        ensureFeedsLoader()
        initMainFeeds()
        ServiceLocator.getService(ReportServiceProtocol::class.java)
        setupAuthMonitor()
    }

    /**
     * The game strip gets scrollListener, which is how its scroll alpha reaches the home
     * background. FeedsTabHelper is created here because the collapsing header depends on it.
     */
    override fun onInitView() {
        super.onInitView()

        val gameRecyclerView = contentView.findViewById<HorizontalRecyclerView>(R.id.game_recycler_view)
        gameRecyclerHandler = GameRecyclerHandler(context!!, gameRecyclerView, contentView.findViewById<View>(R.id.layout_coordinate)!!)
        gameRecyclerHandler.init(scrollListener)
        headerScrollHandler = FeedsTabHelper(
            activity!!, contentView
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    lateinit var appearAnimation: AlphaAnimation


    /**
     * This is the 200 ms fade-in that showHomeBackground plays when a new background bitmap
     * arrives.
     */
    private fun initAppearAnimation() {
        appearAnimation = AlphaAnimation(0.0f, 1.0f)
        appearAnimation.duration = 200
        //过度动画效果
    }

    private lateinit var mAuthMonitor: AuthMonitor
    private var hangAdsController: HangAdsController? = null

    /**
     * On login the ads are fetched again. The header is then reset to its uncollapsed position,
     * the feed is reset and the game areas are reloaded.
     */
    private fun refreshOnLogin() {
        initHangAds()
        if (floatHeaderViewHolder != null) {
            floatHeaderViewHolder!!.setFloatHeaderHeight(0)
        }
        if (mainFeedsFragment != null) {
            mainFeedsFragment!!.resetFeeds()
        }
        refreshGameRecycler()
    }

    /**
     * Logout does the same as refreshOnLogin except that the ads are not fetched again.
     */
    private fun refreshOnLogout() {
        if (floatHeaderViewHolder != null) {
            floatHeaderViewHolder!!.setFloatHeaderHeight(0)
        }
        if (mainFeedsFragment != null) {
            mainFeedsFragment!!.resetFeeds()
        }
        refreshGameRecycler()
    }

    /**
     * AUTH_CLEARED maps to logout and AUTH_CREATED to login. Other event types, null requests and
     * callbacks after destroy are ignored. The monitor is stopped in onDestroy.
     */
    private fun setupAuthMonitor() {
        mAuthMonitor = CoreContext.createAuthMonitor()
        mAuthMonitor.startAuth { authRequest ->
            if (alreadyDestroyed()) {
                return@startAuth
            }
            if (authRequest != null) {
                when (authRequest.type) {
                    AuthEvent.EventType.AUTH_CLEARED -> refreshOnLogout()
                    AuthEvent.EventType.AUTH_CREATED -> refreshOnLogin()
                    else -> {}
                }
            }
        }
    }

    /**
     * The controller is created and bound to hangAdsLayout only once. Every call still fetches
     * ads, so initContent, login and RegisterUserFinish each trigger a new fetch.
     */
    private fun initHangAds() {
        if (hangAdsController == null) {
            hangAdsController = HangAdsController()
            hangAdsController?.setView(contentView.findViewById<RelativeLayout>(R.id.hangAdsLayout)!!)
        }
        hangAdsController?.fetchAds(context!!)
    }

    override fun onResume() {
        logger.info("onResume " + userVisibleHint)
        super.onResume()
        requestSettings()
    }

    lateinit var commontViewTopHandler: CommonViewTopHandler

    /**
     * The fragment is first looked up by tag, and an existing MainFeedsFragment is reused and
     * shown instead of adding a second one. Otherwise a new one is added into recommend_viewStub.
     * Either way this fragment becomes its floatHeaderHost, which is how the child obtains the
     * CollapsingHeaderHolder.
     */
    private fun initMainFeeds() {
        if (fragmentManager == null) {
            return
        }
        if (mainFeedsFragment == null) {
            val fragmentByTag =
                fragmentManager!!.findFragmentByTag("MainFeedsFragment")
            val transaction = fragmentManager!!.beginTransaction()

            if (fragmentByTag != null && fragmentByTag is MainFeedsFragment) {
                mainFeedsFragment = fragmentByTag
                transaction.show(fragmentByTag)
            } else {
                mainFeedsFragment = MainFeedsFragment()
                fragmentManager!!.beginTransaction().add(R.id.recommend_viewStub, mainFeedsFragment!!,
                    "MainFeedsFragment").commitAllowingStateLoss()
            }
            mainFeedsFragment!!.floatHeaderHost = this
            transaction.commit()
        }
    }

    private fun initCommonViewTopHandler() {
        commontViewTopHandler =
            CommonViewTopHandler(context!!, contentView, TabType.home)
        commontViewTopHandler.bindTabViews()
        commontViewTopHandler.setGameTitle(ResGet.getString(R.string.recommend_txt))
        commontViewTopHandler.setDividerVisible(false)
    }

    /**
     * Does nothing after destroy. Otherwise it reloads the game strip's home areas.
     */
    private fun refreshGameRecycler() {
        if (alreadyDestroyed()) {
            return
        }
        if (gameRecyclerHandler != null) {
            gameRecyclerHandler.loadHomeAreas()
        }
    }

    /**
     * While the tab is invisible the activity's black_holder view is shown and the hanging ads are
     * disabled. onVisible reverses both.
     */
    override fun onInVisible() {
        super.onInVisible()
        val activity = activity
        if (activity != null) {
            val view = activity.findViewById<View>(R.id.black_holder)
            view?.visibility = View.VISIBLE
        }
        if (hangAdsController != null) {
            hangAdsController!!.setEnabled(false)
        }
    }

    override val reportMode: ReportMode get() {
        return ReportMode.PI
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshGameRecycler()
    }

    /**
     * Inside another activity the status bar is also forced to the dark style.
     */
    override fun applyStatusBarStyle(isInOtherActivity: Boolean) {
        super.applyStatusBarStyle(isInOtherActivity)
        if (isInOtherActivity) {
            val activity = activity
            StatusBarUtil.setStatusBarDark(activity, true)
        }
    }

    /**
     * A header pushed above the top (y below 0) means it is collapsed. The cutout is then enabled
     * and the light status bar is turned off; otherwise the light status bar is used.
     */
    override fun onVisible() {
        super.onVisible()
        val headerView = contentView.findViewById<View>(R.id.layout_coordinate)
        if (headerView.y < 0) {
            WindowUtil.enableDisplayCutout(activity)
            WindowUtil.setLightStatusBar(activity!!.window, false)
        } else {
            WindowUtil.setLightStatusBar(activity!!.window, true)
        }
        val activity = activity
        if (activity != null) {
            val view = activity.findViewById<View>(R.id.black_holder)
            view?.visibility = View.GONE
        }
        if (hangAdsController != null) {
            hangAdsController!!.setEnabled(true)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mAuthMonitor.stopAuth()
        TopicBus.getInstance().unregister(this)
    }

    /**
     * Each call builds a new holder over collapsingLayout and replaces the stored one. The reset
     * in refreshOnLogin and refreshOnLogout only reaches the latest holder.
     */
    override fun getFloatHeaderViewHolder(): FloatHeaderViewHolder? {
        floatHeaderViewHolder =
            CollapsingHeaderHolder(contentView.findViewById<View>(R.id.collapsingLayout)!!)
        return floatHeaderViewHolder
    }


    /**
     * The hidden state is passed on to the child feed as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (mainFeedsFragment != null) {
            mainFeedsFragment!!.onHiddenChanged(hidden)
        }
    }

    /**
     * After user registration the ads are fetched again.
     */
    @Topic(topic = "RegisterUserFinish")
    fun onRegisterUserFinish() {
        if (alreadyDestroyed()) {
            return
        }
        initHangAds()
    }

    @Topic(topic = "RefreshRecommendGame")
    fun onRefreshRecommendGame() {
        if (alreadyDestroyed()) {
            return
        }
        refreshGameRecycler()
    }


    /**
     * Reached by the "mainfeed_refreshtoast" topic and by onTabReselected. Both only reload the
     * game areas.
     */
    @Topic(topic = "mainfeed_refreshtoast")
    fun onSplitClick() {
        refreshGameRecycler()
    }


    private fun showHomeBackground(){
        contentView.findViewById<ImageView>(R.id.homeBgImage).startAnimation(appearAnimation)
        contentView.findViewById<ImageView>(R.id.homeBgImage).setVisibility(View.VISIBLE)
    }

    /**
     * Only bitmaps whose count equals the HOME_PAGE code are used. A null bitmap hides the
     * background image; otherwise the bitmap is set and faded in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BitmapResult) {
        if(event.count!= TabType2.HOME_PAGE.code){
            return
        }
        if(event.bitmap == null){
            contentView.findViewById<ImageView>(R.id.homeBgImage).visibility = View.INVISIBLE
        }else {
            contentView.findViewById<ImageView>(R.id.homeBgImage).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(R.id.homeBgImage).setImageBitmap(event.bitmap)
            showHomeBackground()
        }
    }

    companion object

    private val scrollListener = object :ScrollAlphaListener{
        override fun onAlphaChanged(alpha: Float) {
            setHomeBgAlpha(alpha)
        }
    }

    /**
     * The background is kept at a third of the reported alpha; for example, an alpha of 0.6 gives
     * 0.2.
     */
    private fun setHomeBgAlpha(alpha: Float) {
        if(alpha ==0f){
            contentView.findViewById<ImageView>(R.id.homeBgImage).alpha=0f
        }else{
            contentView.findViewById<ImageView>(R.id.homeBgImage).alpha=alpha/3
        }
    }
}
