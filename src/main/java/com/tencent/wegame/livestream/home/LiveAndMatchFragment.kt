/*
 * onLayoutInflated binds a PagerTabController to the tab row, the pager and the child fragment
 * manager, then fills it with getTabs and starts at pageIndex. Subclasses change the pages through
 * getPages or getTabs, and the first page through getInitialTabPos or pageIndex. Tab switches call
 * refreshPicAndBkg, and attached SwitchableChild pages get this fragment as their provider.
 * onUriSelected matches links against the page keys.
 */
package com.tencent.wegame.livestream.home

import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.widgets.viewpager.FragmentPageMetaData
import com.tencent.wegame.widgets.viewpager.LockableViewPager
import com.tencent.wegame.widgets.viewpager.PagerTabController
import com.tencent.wegame.widgets.viewpager.TabIndicatorView
import com.tencent.wegame.widgets.viewpager.TabPagerItem

/**
 * The Live tab of the main screen: a tab row over a pager with the live home ("/live_page") and
 * the match schedule ("/match_page"). A link whose path names one of the pages selects it and is
 * handed on to that page. Subclasses (a game's live and match, matches only) give their own pages.
 * The pages draw over this screen's background picture: each page (a PicBackgroundHost) loads
 * its own into it when it is shown.
 */
open class LiveAndMatchFragment : DSSmartLoadFragment(), OnUriSelectedListener, PicAndBkgViewProvider {

    /**
     * Set only in onLayoutInflated, which is why refreshPicAndBkg and onUriSelected check
     * isInitialized and do nothing before the layout exists.
     */
    protected lateinit var tabHelper: PagerTabController

    open fun getPages(): List<TabPagerItem> = listOf(
        FragmentPageMetaData("/live_page", ResourceUtils.getString(LiveStreamStringIds.live_txt),
            LiveMainFragment::class.java, null),
        FragmentPageMetaData("/match_page", ResourceUtils.getString(LiveStreamStringIds.game_live_and_match_fragment),
            MatchMainFragment::class.java, null)
    )

    open fun getTabs(): List<TabPagerItem> = getPages()

    open fun getInitialTabPos(): Int = 0

    open val pageIndex: Int
        get() = getInitialTabPos()

    override fun getLayoutResId(): Int = LayoutIds.fragment_live_and_match

    override fun onLayoutInflated(view: View) {
        super.onLayoutInflated(view)
        tabHelper = PagerTabController()
        tabHelper.bind(view.findViewById<TabIndicatorView>(LivestreamViewIds.tab_indicator_view),
            view.findViewById<ViewPager>(LivestreamViewIds.viewpager), childFragmentManager)
        tabHelper.setListener(object : PagerTabController.SimplePageListener() {
            override fun onSwitched(prevPage: Int, prevMetaData: TabPagerItem?, nextPage: Int, nextMetaData: TabPagerItem?) {
                refreshPicAndBkg()
            }
        })
        // pageIndex is read here rather than getInitialTabPos, so a subclass that overrides
        // pageIndex wins.
        tabHelper.setPagesAt(getTabs(), 1, pageIndex)
    }

    /**
     * The child receives this fragment when it is attached, which is before its own views are
     * created.
     */
    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        (childFragment as? SwitchableChild)?.bindViews(this)
    }

    override fun getRootView(): View? = view

    override fun getBkgImageView(): ImageView? = view?.findViewById(LivestreamViewIds.bkg_view)

    override fun getLockableViewPager(): LockableViewPager? = view?.findViewById(LivestreamViewIds.viewpager)

    /**
     * Only a page that is a PicBackgroundHost and reports canShowPic for its position loads into
     * the background; otherwise the picture already there stays.
     */
    override fun refreshPicAndBkg() {
        if (!::tabHelper.isInitialized) return
        val position = tabHelper.currentPosition
        val host = tabHelper.getFragment(position) as? PicBackgroundHost ?: return
        val bkgView = getBkgImageView() ?: return
        if (host.canShowPic(position)) host.loadPicInto(bkgView, -1)
    }

    /**
     * Keeps the tab row below the status bar when the screen draws under it.
     */
    protected fun updateHeaderHeight(view: View) {
        val tabs = view.findViewById<View>(LivestreamViewIds.tab_indicator_view) ?: return
        // getIdentifier returns 0 when the platform dimen is not found, which makes the top
        // padding 0. A 72 px status bar gives a 72 px top padding, and the other three paddings
        // are kept.
        val resId = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resId > 0) view.resources.getDimensionPixelSize(resId) else 0
        tabs.setPadding(tabs.paddingLeft, statusBarHeight, tabs.paddingRight, tabs.paddingBottom)
    }

    override fun onUriSelected(uri: Uri) {
        if (!::tabHelper.isInitialized) return
        // The link's path must equal a page key exactly; in the default list, /match_page gives
        // index 1. A path with no match leaves the tabs unchanged.
        val index = tabHelper.pages.indexOfFirst { it.key == uri.path }
        if (index < 0) return
        // The link is passed on only after the page is selected, and only to a page fragment that
        // implements OnUriSelectedListener.
        tabHelper.selectPage(index)
        (tabHelper.getFragment(index) as? OnUriSelectedListener)?.onUriSelected(uri)
    }
}
