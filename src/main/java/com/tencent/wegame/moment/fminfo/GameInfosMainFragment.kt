/*
 * Hosts a game's news page: a rotating banner strip above a tabbed pager of info-flow fragments,
 * all inside a pull-to-refresh scroll view. Loading goes through the controller, which reports
 * back via onNewsConfigLoaded or onError. The results refill the banners and tabs lists in place,
 * and the pager and banner adapters read those lists directly. updateEmptyState then switches
 * between the content and PageHelper's empty or disconnect page. Banner exposures and clicks are
 * sent as events to the report service found through ServiceLocator.
 */
package com.tencent.wegame.moment.fminfo

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.appbase.WGFragment as DSFragment
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform as GlideTransformation
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.moment.util.DisplayUtils
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.moment.MomentMainFragment
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.background.BackgroundScrollListener
import com.tencent.wegame.moment.fminfo.presenter.NewsConfigController as GameInfosController
import com.tencent.wegame.moment.fminfo.presenter.NewsConfigCallback as GameInfosView
import com.tencent.wegame.moment.fminfo.proto.NewsConfigBanner
import com.tencent.wegame.moment.fminfo.proto.NewsConfigResponse
import com.tencent.wegame.moment.fminfo.proto.NewsConfigTabs
import com.tencent.wegame.moment.fminfo.widget.GameInfoTopBar
import com.tencent.wegame.moment.fminfo.widget.InfoFlowScrollView
import com.tencent.wegame.moment.fminfo.widget.banner.Banner
import com.tencent.wegame.moment.fminfo.widget.banner.BannerAdapter as BannerPagerAdapter
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.swipe.RefreshLayout
import app.service2.ServiceLocator
import java.util.Properties

class GameInfosMainFragment : DSFragment(), GameInfosView, MomentMainFragment.TabRefreshListener {

    private lateinit var container: View
    private var pageHelper: PageHelper? = null
    /**
     * Created in onCreate, so it exists before onActivityCreated calls loadData; the controller
     * answers through this fragment's GameInfosView callbacks.
     */
    private lateinit var controller: GameInfosController

    private lateinit var contentLayout: View
    private lateinit var viewPager: ViewPager
    private lateinit var recommendPager: Banner
    private lateinit var titleBar: GameInfoTopBar
    private lateinit var refreshLayout: WGRefreshLayout
    private lateinit var scrollView: InfoFlowScrollView
    private var backgroundManager: BackgroundScrollListener? = null

    private var reportService: ReportServiceProtocol? = null

    /**
     * Buffer for the title bar's on-screen position; onGlobalLayout fills it, and a local array of
     * the same name there shadows it for the scroll view.
     */
    private val location = IntArray(2)
    private var gameId: Long = 0

    /**
     * These four collections are only cleared and refilled, never replaced, because
     * TabPagerAdapter and BannerAdapter keep references to the same list objects.
     */
    private val banners = ArrayList<NewsConfigBanner>()
    private val tabs = ArrayList<NewsConfigTabs>()
    /**
     * Caches fragments by tab name so a reload reuses existing instances; two tabs with the same
     * name map to one fragment.
     */
    private val fragmentMap = HashMap<String, Fragment>()
    private val fragmentList = ArrayList<Fragment>()

    private val scrollListener: NestedScrollView.OnScrollChangeListener =
        object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // With no banners the background is not moved; otherwise it follows the vertical
                // scroll offset.
                if (banners.size == 0) return

                // 背景跟滚动
                backgroundManager?.dispatchPosition(scrollY)
            }
        }

    /**
     * Used as the retry action on PageHelper's empty pages; shows the loading view, then reloads
     * with the refresh spinner on.
     */
    private fun retry() {
        pageHelper?.showLoading()
        loadData(false)
    }

    /**
     * Stops the spinner and passes false, so an empty page shows the disconnect message, while
     * content already on screen stays as it is.
     */
    override fun onError() {
        refreshLayout.setRefreshing(false)
        updateEmptyState(false)
    }

    /**
     * Forwards the reselect to the current tab's fragment if it implements the listener, then
     * scrolls to the top and reloads.
     */
    override fun onTabReselected() {
        if (viewPager.adapter!!.count != 0) {
            val currentItem = viewPager.currentItem
            (fragmentList[currentItem] as? MomentMainFragment.TabRefreshListener)?.onTabReselected()
        }
        scrollView.scrollTo(0, 0)
        loadData(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        gameId = (arguments?.get("gameId") ?: "").toString().toLong()
        // true keeps the pull-to-refresh spinner hidden on the first request.
        loadData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        controller = GameInfosController(activity!!, this)
        backgroundManager = BackgroundScrollListener()

        reportService =
            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        this.container =
            inflater.inflate(R.layout.fragment_info_main, container, false)

        pageHelper = PageHelper(this.container.findViewById(R.id.page_helper_root_view))
        contentLayout = this.container.findViewById(R.id.content_layout)
        viewPager = this.container.findViewById(R.id.viewpager)
        recommendPager = this.container.findViewById(R.id.recommented_viewpage)
        titleBar = this.container.findViewById(R.id.title_bar)
        refreshLayout = this.container.findViewById(R.id.refreshLayout)
        scrollView = this.container.findViewById(R.id.scrollViewId)

        scrollView.isNestedScrollingEnabled = true
        scrollView.isSmoothScrollingEnabled = true
        scrollView.setScrollCallBack(object : InfoFlowScrollView.ScrollCallback {
            // The content block's y within its parent, in pixels, is the scroll distance the
            // scroll view uses as its threshold.
            override fun getScrollThreshold(): Int {
                // 距离scrollView顶部的距离,像素值
                val location = (contentLayout as ViewGroup).y.toInt()
                return location
            }
        })
        scrollView.setOnScrollChangeListener(scrollListener)

        // vp & viewpager
        viewPager.adapter = TabPagerAdapter(childFragmentManager, fragmentList, tabs)
        titleBar.setViewPager(viewPager)
        refreshLayout.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                loadData(false)
            }

            override fun onRefreshFinished() {

            }
        })

        // init rotate viewpage
        this.container.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Sizes the banner and content area from real screen measurements after the first
            // layout, then removes itself; the removal is inside the context block, so while
            // context is null the listener keeps firing.
            override fun onGlobalLayout() {
                val listener = this
                this@GameInfosMainFragment.context?.apply {

                    var screenWidth = 0

                    val sizePoint = Point()
                    (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(
                        sizePoint
                    )
                    screenWidth = sizePoint.x

                    // Height is 372/844 of the screen width minus twice 39dp. Example: width
                    // 1080px at density 3 gives 39dp = 117px, and (1080 - 234) * 372 / 844 =
                    // 372.9, truncated to 372.
                    val bannerHeight = ((screenWidth -
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                39.0f,
                                this.resources.displayMetrics
                            ) * 2) * 372 / 844).toInt()

                    recommendPager.layoutParams.height = bannerHeight

                    titleBar.getLocationOnScreen(location)
                    // The title bar's screen y is passed to the scroll view together with the bar
                    // itself.
                    scrollView.bindTabBar(titleBar, location[1])

                    val location = IntArray(2)
                    scrollView.getLocationOnScreen(location)
                    val minHeight = location[1]
                    val navBarHeight = ScrollOffsetHolder.getScrollOffset()
                    val contentHeight = DisplayUtils.getScreenHeight(this)
                    val layoutParams = contentLayout.layoutParams
                    // The content block fills the screen below the scroll view's top, less the
                    // held scroll offset. Example: screen 1920, scroll view top 300, offset 150
                    // gives h = 1470.
                    val h = contentHeight - minHeight - navBarHeight
                    layoutParams.height = h
                    contentLayout.layoutParams = layoutParams

                    this@GameInfosMainFragment.container.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                }
            }
        })
        recommendPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Exposure is reported only when the banner settles. The looping position is
                // reduced modulo the banner count, so position 7 with 3 banners gives index 1,
                // which traceBannerExpose reports as position 2.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    context ?: return
                    val curPosition = recommendPager.curPosition
                    val count = banners.size
                    if (curPosition == -1 || count == 0) {
                        return
                    }

                    val pos = curPosition % count
                    val banner = banners[pos]
                    traceBannerExpose(pos, banner.scheme)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {

            }
        })

        return this.container
    }

    override fun onVisible() {
        super.onVisible()

        // On becoming visible, the background is reset to the current scroll offset, but only when
        // banners exist.
        if (banners.size == 0) return

        // 背景跟滚动
        backgroundManager?.resetAndDispatch(scrollView.scrollY)
    }

    /**
     * Stops at once when offline: a toast, the disconnect empty state and a stopped spinner.
     * Otherwise it passes the current tab index, or -1 when there are no tabs, to the controller.
     * The controller hands that index back as tabPosition in onNewsConfigLoaded.
     */
    private fun loadData(firstLoad: Boolean) {
        if (!isNetworkConnected(context)) {
            ToastUtil.showToast(
                activity,
                ResourceUtils.getString(R.string.bad_network)
            )
            updateEmptyState(false)
            refreshLayout.setRefreshing(false)
            return
        }

        var curPosition = -1
        if (viewPager.adapter!!.count != 0) {
            curPosition = viewPager.currentItem
        }

        if (!firstLoad) {
            refreshLayout.setRefreshing(true)
        }

        controller.requestNewsConfig(gameId, curPosition)
    }

    /**
     * A cached fragment is returned unchanged, so its banner flag and tab position keep the values
     * from when it was first created.
     */
    private fun createInfoFragment(name: String, param: String): Fragment {
        var fragment = fragmentMap[name]
        if (null != fragment) {
            return fragment
        }

        val infoFragment = InfoFlowFragment.newInstance(param, gameId, name) as InfoFlowFragment
        fragmentMap[name] = infoFragment

        if (banners.size == 0) {
            infoFragment.setHasBanner(false)
        } else {
            infoFragment.setHasBanner(true)
        }
        // Called before the fragment is added to fragmentList, so tabs are numbered from 1: the
        // first tab gets 1, the second 2.
        infoFragment.setTabPosition(fragmentList.size + 1)
        return infoFragment
    }

    /**
     * Skips the event when detached, when the scheme is empty or when no report service was found;
     * position is sent one-based.
     */
    private fun traceBannerExpose(position: Int, scheme: String?) {
        context ?: return

        if (TextUtils.isEmpty(scheme)) return

        reportService ?: return
        reportService?.apply {
            traceEvent(context!!, "02005001", Properties().apply {
                this.setProperty("gameId", gameId.toString())
                this.setProperty("position", (position + 1).toString())
                this.setProperty("scheme", scheme)
            })
        }
    }

    /**
     * The do/while(false) block acts as a breakable block: an empty banner list clears banners and
     * hides the strip, and a non-empty one installs a new adapter and reports the first banner's
     * exposure.
     */
    override fun onNewsConfigLoaded(item: NewsConfigResponse, tabPosition: Int) {

        refreshLayout.setRefreshing(false)

        do {
            val banners = item.banners
            if (banners == null || banners.isEmpty()) {
                this.banners.clear()
                recommendPager.visibility = View.GONE
                break
            }

            this.banners.clear()
            this.banners.addAll(banners)
            recommendPager.visibility = View.VISIBLE

            recommendPager.setAdapter(
                BannerAdapter(
                    this.banners,
                    reportService,
                    gameId
                )
            )

            traceBannerExpose(0, banners[0].scheme)

        } while (false)

        val items = item.tabs
        if (null != items) {
            tabs.clear()
            tabs.addAll(items)
        } else {
            tabs.clear()
        }

        // Rebuilt in tab order with one fragment per tab, so fragmentList and tabs always have the
        // same size and matching indices for TabPagerAdapter.
        fragmentList.clear()

        tabs.forEach { tab ->
            val fragment = createInfoFragment(tab.name, tab.param)
            fragmentList.add(fragment)
        }

        titleBar.populateTabs()
        // Needed because the adapter's lists were changed in place; without it the pager keeps its
        // old page count.
        viewPager.adapter!!.notifyDataSetChanged()

        // Refreshes only the page that was current when loadData ran, and only if that index still
        // exists after the tabs are rebuilt.
        if (tabPosition != -1
            && tabs.size != 0
            && tabPosition <= tabs.size - 1
            && fragmentList[tabPosition] is InfoFlowFragment
        ) {
            (fragmentList[tabPosition] as InfoFlowFragment).refresh()
        }

        updateEmptyState(true)
    }

    /**
     * With neither banners nor tabs, content is hidden and the empty page shows either the no-data
     * text (success) or the disconnect message (failure), both with retry. With data, only a
     * success hides the empty page; on failure the screen is left as it is.
     */
    private fun updateEmptyState(sucess: Boolean) {
        if (banners.size == 0 && tabs.size == 0) {
            contentLayout.visibility = View.GONE
            if (sucess) {
                pageHelper?.showEmpty(-1, ResourceUtils.getString(R.string.info_no_data), this::retry)
            } else {
                pageHelper?.showEmpty(
                    PageHelper.getDisconnectCode(),
                    PageHelper.getDisconnectMessage(),
                    this::retry
                )
            }
        } else {
            if (sucess) {
                pageHelper?.hide()
                contentLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is connected, and
     * false after checking them all.
     */
    private fun isNetworkConnected(context: Context?): Boolean {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager?.let {
            val allNetworks = it.allNetworks
            for (network in allNetworks) {
                val acti = it.getNetworkInfo(network)
                if (acti.isConnected) {
                    return true
                }
            }

            return false
        }

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Reads the fragment's shared lists on every call; the page count comes from the fragment list
     * and the titles from tabs at the same index.
     */
    class TabPagerAdapter(manager: FragmentManager, list: List<Fragment>, tabs: List<NewsConfigTabs>) :
        FragmentPagerAdapter(manager) {
        private val fragments = list
        private val tabs = tabs
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position].name
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val obj = super.instantiateItem(container, position)
            return obj
        }
    }

    /**
     * Pages for the looping banner; getRealCount gives the real banner count and positions beyond
     * it wrap by modulo.
     */
    class BannerAdapter(mBanners: List<NewsConfigBanner>, protocol: ReportServiceProtocol?, gameId: Long) :
        BannerPagerAdapter() {

        private val banners = mBanners
        private val protocol: ReportServiceProtocol? = protocol
        private val gameId = gameId

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getRealCount(): Int {
            return banners.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Divisor 1 avoids division by zero for an empty list. Example: position 5 with 3
            // banners gives index 2.
            val index = position % (if (banners.isNotEmpty()) banners.size else 1)
            val banner = banners[index]
            val image = ImageView(container.context)
            // A click with an empty scheme does nothing; otherwise it reports the event with the
            // zero-based index, then opens the scheme.
            image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    do {
                        if (TextUtils.isEmpty(banner.scheme)) {
                            break
                        }

                        protocol?.apply {
                            traceEvent(container.context, "02005002", Properties().apply {
                                this.setProperty("gameId", gameId.toString())
                                this.setProperty("position", index.toString())
                                this.setProperty("scheme", banner.scheme)
                            })
                        }

                        // The image's context is cast to Activity for OpenSDK, so the banner must
                        // sit in a view tree whose context is an Activity.
                        OpenSDK.getInstance()
                            .handle(image.context as Activity, banner.scheme)
                    } while (false)
                }
            })
            image.scaleType = ImageView.ScaleType.FIT_XY
            RequestManager.with(container.context).load(banner.image)
                .error(
                    EmptyDrawableFactory.createLightEmptyDrawable(container.context)
                )
                .placeholder(
                    EmptyDrawableFactory.createLightEmptyDrawable(container.context)
                ).transform(
                    GlideTransformation(container.context)
                )
                .into(image)
            // Each page is a fresh ImageView added here and removed in destroyItem;
            // isViewFromObject matches by identity because the view itself is the page key.
            container.addView(image)
            return image
        }
    }
}
