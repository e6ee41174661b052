/*
 * Shows the live-stream home as a tabbed pager whose tabs come from the user's live tab list, and
 * supplies backgrounds and a video player to its child pages. onLayoutInflated binds the tab
 * indicator, pager and page helper. onContentLoaded then subscribes to the topic bus and to
 * session state. A successful login or ticket calls getMyLiveTabs, and the list arrives as a
 * my_live_tab_list_update event that rebuilds the pages. A selected URI is queued as a "switchTab"
 * pending action that runs only after a rebuild sets needReplace. Header, background and pager
 * lookups go to picAndBkgViewProvider.
 */
package com.tencent.wegame.livestream.home

import android.arch.lifecycle.Observer
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.tencent.gpframework.common.ALog
import app.service2.ServiceLocator
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.dslist.PendingActions
import com.tencent.wegame.dslist.PendingActionQueue
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.Refreshable
import com.tencent.wegame.framework.common.image.RequestManager as ImageViewLoader
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.framework.common.url.UiUtils
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.clipBitmapToPool
import com.tencent.wegame.livestream.equalsWithMismatches
import com.tencent.wegame.livestream.home.view.LiveTabIndicatorView
import com.tencent.wegame.livestream.home.view.behavior.BehaviorDimens
import com.tencent.wegame.livestream.protocol.getMyLiveTabs
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.service.business.MyLiveTabListUpdateEventParam
import com.tencent.wegame.service.business.VideoPlayerProvider
import com.tencent.wegame.service.business.bean.TabBaseBean
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.widgets.viewpager.LockableViewPager
import com.tencent.wegame.widgets.viewpager.PagerTabController as TabPagerHelper
import com.tencent.wegame.widgets.viewpager.TabPagerItem
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol.SessionState
import java.util.ArrayList

open class LiveMainFragment : DSSmartLoadFragment()
    , VideoPlayerProvider, ReportablePage, Refreshable, OnUriSelectedListener, PicBackgroundHost, PicAndBkgViewProvider, SwitchableChild {

    /**
     * Lazy, and tagged with the runtime class name, so a subclass logs under its own name.
     */
    private val logger by lazy {
        ALog.ALogger("live"
                , javaClass.simpleName)
    }

    companion object {

        /**
         * Held in the companion so every instance of this fragment can reuse one clipped bitmap
         * instead of decoding the resource again.
         */
        private var sharedBkgDrawable: Drawable? = null

    }

    override val pageName = "03004012"
    override val reportMode = ReportMode.EI_WITH_DURATION

    /**
     * tabIndex is ignored, so every tab gets the same color; context!! throws if the fragment is
     * not attached.
     */
    override fun getBkgPaddingColor(tabIndex: Int): Int {
        return context!!.resources.getColor(R.color.live_bkg_padding_color_default)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_live_main
    /**
     * The root comes from the provider, not from the layout this fragment inflated.
     */
    override fun getRootView(): View? {
        return picAndBkgViewProvider.getRootView()
    }

    // set once the tab list has been applied; the pending switch-tab action waits for it
    private var needReplace: Boolean = false

    /**
     * Every state other than the two success states, null included, falls through to the empty
     * page with no tabs.
     */
    private val sessionObserver = object : Observer<SessionState> {
        override fun onChanged(state: SessionState?) {
            when (state) {
                SessionState.TICKET_SUCCESS, SessionState.LOGIN_SUCCESS -> {
                    // The result is not used here; the new list comes back through
                    // onMyLiveTabListUpdateEvent. Errors are swallowed, and the tag reads like
                    // "LiveMainFragment|LOGIN_SUCCESS".
                    getMyLiveTabs("${this@LiveMainFragment.javaClass.simpleName}|$state").subscribe({}, {})

                    // A hidden page helper means tabs are already showing, so the loading view is
                    // not brought back over them.
                    if (!pageHelper.isHidden()) {
                        pageHelper.showLoading()
                    }
                    return
                }
                else -> {
                }
            }
            pageHelper.showEmpty(0, ResourceUtils.getString(R.string.live_main_fragment))
            // An empty page list clears every existing tab.
            tabHelper.setPagesWithLimit(ArrayList(), 1)
        }
    }

    private lateinit var tab_indicator_view: LiveTabIndicatorView

    protected lateinit var tabHelper: TabPagerHelper

    private lateinit var viewpager: ViewPager
    private lateinit var pageHelper: PageHelper

    private var liveHomeHelper: LiveHomeHelper? = null
    /**
     * Actions are kept by key; "switchTab" is added by onUriSelected and tried again after each
     * tab rebuild.
     */
    private val pendingActions = PendingActionQueue()

    /**
     * myTabList drives the pages; otherTabList is only stored here and read by subclasses through
     * getOtherTabList.
     */
    private var myTabList: List<TabBaseBean> = emptyList()
    private var otherTabList: List<TabBaseBean> = emptyList()

    /**
     * Must be assigned before any of the delegating getters below are called, or the lateinit
     * access throws.
     */
    override lateinit var picAndBkgViewProvider: PicAndBkgViewProvider

    override fun onContentLoaded() {
        super.onContentLoaded()

        TopicBus.getInstance().register(this)
        // observeForever is not tied to a lifecycle, so onDestroyView must remove this observer.
        ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().observeForever(sessionObserver)
    }

    protected fun getMyTabList(): List<TabBaseBean> {
        return myTabList
    }

    protected fun getOtherTabList(): List<TabBaseBean> {
        return otherTabList
    }

    override fun isTabSwipeEnabled(position: Int): Boolean {
        return false
    }

    /**
     * Items are built in myTabList order, so an index found in this list is also a position in
     * myTabList and in the pager.
     */
    open fun buildTabItems(): List<TabPagerItem> {
        val tabItems = ArrayList<TabPagerItem>(myTabList.size)
        for (tabItem in myTabList) {
            tabItems.add(TabBaseItem(tabItem, tabItem.id, tabItem.name, tabItem))
        }
        return tabItems
    }

    /**
     * Lets code such as loadTabBkg run safely before onLayoutInflated has created the helper.
     */
    protected fun hasTabHelper(): Boolean = ::tabHelper.isInitialized

    override fun onLayoutInflated(root: View?) {
        super.onLayoutInflated(root)

        root!!

        tab_indicator_view = root.findViewById<View>(R.id.tab_indicator_view) as LiveTabIndicatorView

        // The management entry is optional, while the other views are cast and must exist in the
        // layout.
        root.findViewById<View>(R.id.tab_management_entry_view)?.setOnClickListener(TabManagementClickListener(root, this))
        viewpager = root.findViewById<View>(R.id.viewpager) as ViewPager
        pageHelper = PageHelper(root.findViewById<View>(R.id.page_helper_root_view))

        tabHelper = TabPagerHelper()
        // Binding with childFragmentManager makes the tab pages child fragments, which is what
        // routes them through onAttachFragment.
        tabHelper.bind(tab_indicator_view, viewpager, childFragmentManager)
    }

    override fun getHeaderImageView(): ImageView? {
        return picAndBkgViewProvider.getHeaderImageView()
    }

    override fun getBkgBlurView(): ImageView? {
        return picAndBkgViewProvider.getBkgBlurView()
    }

    override fun getBkgImageView(): ImageView? {
        return picAndBkgViewProvider.getBkgImageView()
    }

    override fun getHeaderView(): View? {
        return picAndBkgViewProvider.getHeaderView()
    }

    override fun getFooterView(): View? {
        return picAndBkgViewProvider.getFooterView()
    }

    override fun getLockableViewPager(): LockableViewPager? {
        return picAndBkgViewProvider.getLockableViewPager()
    }

    override fun refreshPicAndBkg() {
        picAndBkgViewProvider.refreshPicAndBkg()
    }

    @Topic(topic = "my_live_tab_list_update")
    fun onMyLiveTabListUpdateEvent(eventParam: MyLiveTabListUpdateEventParam) {
        otherTabList = eventParam.otherTabList

        var needSwitchTab = false
        val mismatches = ArrayList<Int>()
        // equalsWithMismatches fills mismatches with the differing indexes. With an unchanged
        // list, pages are rebuilt only while the page helper is still visible (first load, loading
        // or empty state). A changed list always forces a rebuild.
        if (myTabList.equalsWithMismatches(eventParam.myTabList, mismatches)) {
            needSwitchTab = !pageHelper.isHidden()
            logger.debug("[onMyLiveTabListUpdateEvent] UNCHANGED, needReplace=$needSwitchTab")
        } else {
            mismatches.forEach {
                logger.debug("[onMyLiveTabListUpdateEvent] myTabList[$it] CHANGED, ${myTabList[it]} -> ${eventParam.myTabList[it]}")
            }
            myTabList = eventParam.myTabList
            needSwitchTab = true
            logger.debug("[onMyLiveTabListUpdateEvent] CHANGED, needReplace=$needSwitchTab")
        }

        if (needSwitchTab) {
            // Hiding the page helper reveals the rebuilt tabs and marks them as shown for the next
            // unchanged event.
            pageHelper.hide()

            // clear the current tabs before applying the new list
            tabHelper.setPagesWithLimit(ArrayList(), 1)
            tabHelper.setPagesAt(buildTabItems(), 1, 0)

            // Posted so the work runs after the new pages are laid out; the fragment may be
            // destroyed before the message runs, hence the check.
            tab_indicator_view.post {
                if (alreadyDestroyed()) {
                    return@post
                }

                liveHomeHelper = LiveHomeHelper(tab_indicator_view, getRootView(), tabHelper, this, this, null)
                refreshPicAndBkg()

                // A URI selected before the tabs existed is applied now, once the pending action's
                // condition is true.
                needReplace = true

                pendingActions.runIfReady("switchTab")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Released before the observers are dropped, so a hidden or destroyed page does not keep
        // its player.
        tryToReleaseVideoPlayer()

        ServiceLocator.get(SessionServiceProtocol::class.java).getSessionState().removeObserver(sessionObserver)
        TopicBus.getInstance().unregister(this)
    }

    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)

        (childFragment as? AutoPlayListFragment)?.run {
            setPlayerProvider(this@LiveMainFragment)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Only hiding releases the player; showing again does not create one, and children ask for
        // a new one themselves.
        if (hidden) {
            tryToReleaseVideoPlayer()
        }
    }

    override fun refresh() {
        // 只刷当前tab
        val tabFragment = tabHelper.getFragment(tabHelper.currentPosition) as? Refreshable
        tabFragment?.refresh()

        // Also asks for the tab list again; any change arrives as a topic event and rebuilds the
        // pages.
        getMyLiveTabs("${javaClass.simpleName}|onReselected").subscribe({}, {})
    }

    override fun getVideoPlayer(key: Long): VideoPlayer {
        val player = LiveStreamInitializer.createPlayer(context!!, key)
        logger.debug("[getPlayer] about to create video player")
        // Marks that a player now exists, so tryToReleaseVideoPlayer knows there is something to
        // release.
        videoPlayerActive = true
        return player
    }

    private var videoPlayerActive = false

    private fun tryToReleaseVideoPlayer() {
        // Releases whatever player VideoPlayerFactory holds, but only if this fragment created one
        // since the last release; clearing the flag makes repeated calls do nothing.
        if (videoPlayerActive) {
            logger.debug("[tryToReleaseVideoPlayer] about to release video player")
            VideoPlayerFactory.instance.getPlayer()?.release()
            videoPlayerActive = false
        }
    }

    override fun onUriSelected(uri: Uri) {
        // Registered first and then tried, so it runs now if tabs are ready, or else waits until
        // the post in onMyLiveTabListUpdateEvent.
        pendingActions.register("switchTab", buildSwitchTabTask(uri))
        pendingActions.runIfReady("switchTab")
    }

    private fun buildSwitchTabTask(uri: Uri): PendingActions.PendingAction {
        return object : PendingActions.PendingAction {

            private val tag: String = "handleUri|switchTab"

            override fun canRun(): Boolean {
                // The action waits until the tab pages have been rebuilt at least once.
                val result = needReplace
                logger.debug("[$tag] [checkCondition] result=$result")
                return result
            }

            override fun run() {
                val tabId = uri.getQueryParameter(Property.tab_id.name)

                // A URI without tab_id is ignored silently, while "tab_id=" gives an empty string
                // and is logged as invalid.
                if (tabId == null) {
                    return
                }

                val finalId = if (tabId.isEmpty()) null else tabId

                if (finalId == null) {
                    logger.error("[$tag] [run] invalid query-param[${Property.tab_id.name}], do nothing. uri=$uri")
                    return
                }

                // Items are rebuilt from the current myTabList, so the match uses the same order
                // as the pager.
                val index = buildTabItems().indexOfFirst { it.key == finalId }

                if (index >= 0) {
                    if (tabHelper.currentPosition == index) {
                        logger.debug("[$tag] [run] tabId=$finalId hit, do nothing")
                    } else {
                        logger.debug("[$tag] [run] tabId=$finalId found at " +
                                "index=$index in myTabList, about to switch to the tab")
                        tabHelper.selectPage(index)
                    }

                    (tabHelper.getFragment(index) as? OnUriSelectedListener)?.onUriSelected(uri)

                } else {
                    logger.debug("[$tag] [run] tabId=$finalId not found in " +
                            "myTabList, about to launch live_tab_detail with query=${uri.query}")

                    // A tab id not in myTabList opens the live_tab_detail page, with the whole
                    // original query string copied, such as "tab_id=x&a=b".
                    OpenSDK.peekInstance().handle(activity!!, "${context!!.resources.getString(R.string.app_page_scheme)}://live_tab_detail?${uri.query}")
                }
            }
        }
    }

    override fun loadTabBkg(picView: ImageView, currentTabIndex: Int) {
        if (!hasTabHelper()) {
            return
        }

        // A negative index means "use the tab that is selected now".
        val tabIndex = if (currentTabIndex >= 0) currentTabIndex else tabHelper.currentPosition
        val tabIdent = tabHelper.getFragment(tabIndex)
        // With no fragment at that index, an empty bundle gives type 0 and no URL.
        val args = tabIdent?.arguments ?: Bundle()

        val type = args.getInt(Property.tab_type.name, 0)

        // tabs of type 1 use the recommend tab background instead of a url
        val originalUrl: String = args.getString(Property.tab_bkg_url.name, null)?.run {
            // Type 1 gives an empty URL, so the loader falls back to the placeholder and error
            // drawable, which for that type is recommendTabBkg.
            if (type == 1) {
                null
            } else {
                this
            }
        } ?: ""

        val defaultBkgDrawable = if (type == 1) {
            recommendTabBkg
        } else {
            // Any failure to load the default resource falls back to the clipped recommend
            // background.
            try {
                picView.context.getDrawable(R.drawable.live_default_bkg_without_egg)
            } catch (ex: Throwable) {
                recommendTabBkg
            }
        }

        // The image is loaded at the background size from BehaviorDimens and center-cropped into
        // the view.
        ImageViewLoader.with(context!!).load(originalUrl)
            .override(BehaviorDimens.getBkgWidth(context), BehaviorDimens.getBkgHeight(context))
            .placeholder(defaultBkgDrawable)
            .error(defaultBkgDrawable)
            .centerCrop()
            .into(picView)
    }

    private val recommendTabBkgHeight: Float by lazy {
        // Sum in pixels of toolbar height, toolbar top margin, tab bar height and status bar
        // height, for example 100 + 20 + 80 + 50 = 250f, passed to clipBitmapToPool as the clip
        // height.
        val resources = context!!.resources
        (resources.getDimensionPixelSize(R.dimen.home_title_toolbar_real_height) +
                resources.getDimensionPixelSize(R.dimen.home_title_toolbar_margin_top) +
                resources.getDimensionPixelSize(R.dimen.home_title_tabbar_height)).toFloat() +
                UiUtils.getStatusBarHeight(context!!)
    }

    // the clipped bitmap is shared by all instances through the companion
    private val recommendTabBkg: Drawable by lazy {
        var drawable = sharedBkgDrawable
        if (drawable == null) {
            // The source is decoded only when no shared drawable exists yet, and is recycled in
            // finally even if clipping throws.
            val src = BitmapFactory.decodeResource(context!!.resources, R.drawable.live_default_bkg_without_egg)
            val bitmap = try {
                val bkgW = BehaviorDimens.getBkgWidth(context!!)
                val bkgH = BehaviorDimens.getBkgHeight(context!!)

                clipBitmapToPool(src, bkgW, bkgH, recommendTabBkgHeight)
            } finally {
                src.recycle()
            }
            drawable = BitmapDrawable(bitmap)
            sharedBkgDrawable = drawable
        }
        drawable
    }
}
