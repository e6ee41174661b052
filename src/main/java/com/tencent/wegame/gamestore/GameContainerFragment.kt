/*
 * Builds a game store screen: a pull-down panel above a ViewPager whose pages are a recommend
 * page, an optional mobile-game page and a PC page. onInitView sets the layout and then calls
 * initViews, which fills tabTitles, wires the top header handler and the pull-down controller, and
 * creates one fragment per title. It then calls initViewPager, which hands those lists to the
 * pager and tab layout, so both lists must be filled first. Panel state callbacks drive
 * GamePullDownController and the header alpha. An auth event that creates a login refreshes every
 * page, and onUriSelected picks a page by index from query parameters.
 */
package com.tencent.wegame.gamestore

import android.graphics.Color
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import app.log2.Logger
import app.lifecycle.DestroyStatus
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.tencent.gpframework.tabbar.TabBarView
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.CommonViewTopHandler
import com.tencent.wegame.core.TabType
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.gamestore.GameStoreTextUtils.isMobileGameShown
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.BlurTransformation
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.framework.common.tabs.TabsPagerAdapter
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wglogin.datastruct.AuthEvent
import com.tencent.wglogin.wgauth.AuthRequest
import kotlinx.android.synthetic.main.fragment_store_container.view.*

class GameContainerFragment : LazyLoadFragment(), TabBarView.OnTabSelectedListener ,OnUriSelectedListener{
    override fun getPageId(): String {
        return "04001014"
    }

    // Created in initViews; being nullable, callbacks that fire before it exists do nothing.
    private var pullDownController: GamePullDownController? = null
    // Built in the same order as tabTitles, so a pager index, a title index and a fragment index
    // all refer to the same page; onUriSelected and onTabReselected depend on this.
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = arrayListOf<String>()
    // Set only by initAuthMonitor; onDestroy reads it, so initViews must have run before
    // destruction or the lateinit access throws.
    private lateinit var mAuthMonitor: AuthMonitor
    private lateinit var commontViewTopHandler: CommonViewTopHandler

    companion object {
        private val TAG = Logger.TaggedLogger("GameContainerFragment", "GameContainerFragment")

    }

    // When the pull-down becomes visible, the header switches to a white theme and the panel goes
    // compact; when hidden, it switches to black and the panel is no longer compact.
    class ContainerVisibilityCallback(private val fragment: GameContainerFragment) : GamePullDownController.SizeChangeListener {
        override fun onVisibilityChanged(visiable: Boolean, expandState: Boolean) {
            TAG.info(" updateViewVisible > requestLayout ")
            if (visiable) {
                fragment.commontViewTopHandler.applyTheme(Color.WHITE)
            } else {
                fragment.commontViewTopHandler.applyTheme(Color.BLACK)
            }

            fragment.contentView.parentPanelView.setCompact(visiable)
            // Opening the panel is posted to the pull-down view's queue, so it runs after the
            // current work, including the compact change, has been handled.
            fragment.contentView.gamePullDownView.post(VisibilityUpdateRunnable(this,expandState,visiable))
        }

        class VisibilityUpdateRunnable(private val callback: ContainerVisibilityCallback,private val expandState : Boolean,private val visiable : Boolean) : Runnable {
            override fun run() {
                // The posted runnable can run after the fragment is gone, so it returns early when
                // the fragment reports it was destroyed; a fragment that is not a DestroyStatus
                // skips the check.
                val status = callback.fragment as? DestroyStatus
                if (status != null && status.alreadyDestroyed()) {
                    return
                }
                if (expandState && visiable) {
                    callback.fragment.contentView.parentPanelView.openPanel()
                }
            }

        }
    }

    private fun initViewPager() {
        contentView.viewPager.adapter = TabsPagerAdapter(fragments, childFragmentManager)
        contentView.viewPager.addOnPageChangeListener(pageChangeListener)
        // Keeps every page alive off screen: with 3 titles the limit is 2, and with 2 titles it is
        // 1.
        contentView.viewPager.offscreenPageLimit = tabTitles.size - 1
        contentView.tablayout.setDataList(tabTitles.toList())
        contentView.tablayout.setupWithViewPager(contentView.viewPager)

    }

    // Given to the recommend page; scroll progress is used directly as the background alpha, so 0
    // hides the image and 1 shows it fully.
    private val recommendCallback = object : GameRecommentFragment.ScrollListener {
        override fun onScrollProgress(progress: Float) {
            contentView.homeBgImage.alpha = progress
        }

        override fun refresh() {
            pullDownController?.refreshGameData()
        }

        override fun onUrlClicked(url: String) {
            contentView.homeBgImage.visibility = View.VISIBLE
            // Shows the background and loads the image blurred and cross-faded into it; activity!!
            // throws if the fragment is detached when a URL is clicked.
            RequestManager.with(activity!!)
                .load(url)
                .dontAnimate()
                .transition(DrawableTransitionOptions().crossFade())
                .transform(BlurTransformation(activity, 20))
                .into(contentView.homeBgImage)
        }
    }

    // Runs on AUTH_CREATED: reloads pull-down data and calls refresh on each page that is a
    // LazyLoadFragment, skipping the others.
    private fun refreshFragments() {
        pullDownController?.refreshGameData()
        for (fragment in fragments) {
            if (fragment is LazyLoadFragment) {
                fragment.refresh()
            }
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        // Page 0 is always the recommend page, since initTabs adds it first, so the blurred
        // background is shown only there.
        override fun onPageSelected(position: Int) {
            if (0 == position) {
                contentView.homeBgImage.visibility = View.VISIBLE
            } else {
                contentView.homeBgImage.visibility = View.INVISIBLE
            }


        }

    }

    override fun initViews() {
        initTabs()

        // context!! requires the fragment to be attached when views are initialised.
        commontViewTopHandler = CommonViewTopHandler(context!!, contentView, TabType.store)
        commontViewTopHandler.bindTabViews()
        commontViewTopHandler.setGameTitle(ResGet.getString(R.string.txt_game))

        pullDownController = GamePullDownController(contentView.gamePullDownView, ContainerVisibilityCallback(this@GameContainerFragment))
        // The panel's states map to controller calls: show starts expanding, hide fully expands
        // the pull-down, and reset collapses it.
        contentView.parentPanelView.setPullDownViewController(object : StateListener.StateListenerAdapter() {
            override fun show() {
                pullDownController?.onExpanding()
            }

            override fun hide() {
                pullDownController?.expandPullDown()
            }

            override fun reset() {
                pullDownController?.collapsePullDown()
            }

            override fun setProgress(progress: Float?) {
                pullDownController?.applyAlpha(progress ?: 0f)
                // The header fades opposite to the panel progress: progress 0.25 gives header
                // alpha 0.75, and a null progress counts as 0, leaving the header opaque.
                commontViewTopHandler.setHeaderAlpha(1f - (progress ?: 0F))
            }

        })

        // Titles are matched against the same resource strings that initTabs used, and each title
        // must hit one branch so that fragments stays aligned with tabTitles.
        for (title in tabTitles) {
            when (title) {
                ResGet.getString(R.string.recommend_txt) -> {
                    fragments.add(GameRecommentFragment().apply {
                        setListener(recommendCallback)
                    })
                }
                ResGet.getString(R.string.game_container_fragment_2) -> {
                    fragments.add(GameMobileFragment())
                }
                ResGet.getString(R.string.game_container_fragment_3) -> {
                    fragments.add(GamePCFragment())
                }
            }
        }

        pullDownController?.refreshData()

        initAuthMonitor()
    }

    // The order is recommend, then mobile if shown, then PC, so the PC page sits at index 2 with
    // the mobile page or at index 1 without it.
    private fun initTabs() {
        tabTitles.add(ResGet.getString(R.string.recommend_txt))
        if (isMobileGameShown()) {
            tabTitles.add(ResGet.getString(R.string.game_container_fragment_2))
        }
        tabTitles.add(ResGet.getString(R.string.game_container_fragment_3))
    }

    private fun initAuthMonitor() {
        mAuthMonitor = CoreContext.createAuthMonitor()
        mAuthMonitor.startAuth(object : AuthMonitor.AuthListener {
            override fun onAuthResult(e: AuthRequest?) {
                // A null request returns without action, and event types other than created and
                // cleared are ignored.
                when (e?.type ?: return) {
                    AuthEvent.EventType.AUTH_CREATED -> refreshFragments()
                    AuthEvent.EventType.AUTH_CLEARED -> handleAuthCleared()
                    else -> {
                    }
                }
            }
        })
    }

    override fun onInitView() {
        super.onInitView()
        // Must come before initViews, which reads views through contentView.
        setContentLayout(R.layout.fragment_store_container)

        initViews()
        // Runs after initViews because it needs the fragments and titles built there.
        initViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the monitor started in initAuthMonitor, so no auth results arrive after
        // destruction.
        mAuthMonitor.stopAuth()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtil.setStatusBarDark(activity, true)
        }

    }

    override fun onInVisible() {
        super.onInVisible()
        // On leaving view, the video is released and the header is reset to a black theme at full
        // opacity.
        pullDownController?.releaseVideo()
        commontViewTopHandler.applyTheme(Color.BLACK)
        commontViewTopHandler.setHeaderAlpha(1f)
    }

    override fun onVisible() {
        val pullDownView = contentView.pullDownLayout
        // The header is adjusted only while the pull-down layout is visible: fully expanded gives
        // alpha 0, and any other state gives alpha 1. The video player is prepared on every visit,
        // before super.onVisible.
        if (pullDownView.visibility == View.VISIBLE) {
            commontViewTopHandler.applyTheme(Color.WHITE)

            if (pullDownController?.state != GamePullDownController.PullDownState.FULL_EXPANDED) {
                commontViewTopHandler.setHeaderAlpha(1f)
            } else {
                commontViewTopHandler.setHeaderAlpha(0f)
            }
        }
        pullDownController?.initVideoPlayer()
        super.onVisible()

    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        if (visible) {
            StatusBarUtil.setStatusBarDark(activity, true)
        }
    }

    override fun onTabSelected(currentIndex: Int, tabItem: TabBarView.TabItem) {}

    override fun onTabReselected(currentIndex: Int, tabItem: TabBarView.TabItem) {
        // Without an adapter, or with no pages, there is no current page to forward the event to.
        if ((contentView.viewPager.adapter?.count ?: 0) == 0) {
            return
        }

        // Pass the tab event on to the page that is currently shown
        val index = contentView.viewPager.currentItem
        (fragments[index] as? TabBarView.OnTabSelectedListener)?.onTabReselected(currentIndex, tabItem)
    }

    override fun onTabUnselected(currentIndex: Int, tabItem: TabBarView.TabItem) {}

    private fun handleAuthCleared() {}

    override val reportMode: ReportMode get() {
        return ReportMode.PI
    }

    override fun onUriSelected(uri: Uri) {
        // A missing or non-numeric tabId becomes 0, which matches no branch, so nothing happens;
        // subTabId defaults to 0. For example, tabId=2&subTabId=3 with the mobile tab shown
        // selects page 2 and sub-tab 3.
        val tabId =uri.getQueryParameter("tabId")?.toIntOrNull()?:0
        val subTabId = uri.getQueryParameter("subTabId")?.toIntOrNull()?:0
        when(tabId){
            1->{
                // Index 1 is the mobile page only when it is shown; otherwise a toast is shown and
                // the page is not changed.
                if(isMobileGameShown()){
                    contentView.viewPager.setCurrentItem(1,true)
                    (fragments[1] as GameMobileFragment).setCurrentTab(subTabId)
                }else{
                    ToastUtil.showToast(ResGet.getString(R.string.game_container_fragment))
                }
            }
            2->{
                if(isMobileGameShown()){
                    contentView.viewPager.setCurrentItem(2,true)
                    (fragments[2] as GamePCFragment).setCurrentTab(subTabId)
                }else{
                    // Without the mobile tab the PC tab sits at index 1
                    contentView.viewPager.setCurrentItem(1,true)
                    (fragments[1] as GamePCFragment).setCurrentTab(subTabId)
                }
            }
        }
    }
}
