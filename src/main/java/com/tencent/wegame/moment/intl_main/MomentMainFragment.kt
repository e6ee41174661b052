/*
 * Top-level moments screen with two tabs. The lobby tab shows LobbyFragment, which builds its own
 * lists, and the follow tab shows FollowMomentFragment fed by FollowMomentLoader in the follow
 * scene. onLayoutInflated finds the indicator and pager, registers the publish button, then builds
 * the tabs and adjusts the indicator, in that order. Tapping publish opens the publish-moment page
 * through OpenSDK for the app's game id and sends a trace event.
 */
package com.tencent.wegame.moment.intl_main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig as DSListArgs
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.framework.dslist.LoadMoreItem
import com.tencent.wegame.livestream.home.view.MomentTabIndicatorView
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentResources
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.FollowMomentFragment
import com.tencent.wegame.moment.fmmoment.FollowMomentLoader
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.views.FollowEmptyItem
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.widgets.viewpager.LockableViewPager
import com.tencent.wegame.widgets.viewpager.PagerTabController as TabHelper
import com.tencent.wegame.widgets.viewpager.FragmentPageMetaData as TabPage
import app.service2.ServiceLocator
import org.jetbrains.anko.bundleOf

class MomentMainFragment : DSSmartLoadFragment(), View.OnClickListener {

    protected lateinit var main_tab_indicator_view: MomentTabIndicatorView
    protected lateinit var rootViewPager: LockableViewPager
    private lateinit var tabHelper: TabHelper

    override fun onLayoutInflated(view: View?) {
        super.onLayoutInflated(view)

        // The view is asserted non-null, so a null root throws before any tab is set up.
        main_tab_indicator_view = view!!.findViewById(MomentViewIds.moment_tab_indicator_view)
        rootViewPager = view.findViewById(MomentViewIds.viewpager)
        // Only the publish button has this fragment as click listener, so onClick does not check
        // which view was tapped.
        view.findViewById<View>(MomentViewIds.moment_publish).setOnClickListener(this)
        // setupTabs creates tabHelper and fills the indicator; the indicator's size and offset are
        // adjusted afterwards.
        setupTabs()
        adjustTabIndicatorLayout()
    }

    private fun setupTabs() {
        tabHelper = TabHelper()
        tabHelper.bind(main_tab_indicator_view, rootViewPager, childFragmentManager)

        // Only the scene is passed; unlike the lobby lists, no game id or feed order goes to the
        // follow loader.
        val followParams = bundleOf("scene" to OwnerMomentListPresenter.followScene)
        val followFragmentConfig = DSListArgs.Builder(DSListHolder.args)
            .setLoadMoreClazz(LoadMoreItem::class.java)
            .setAutoLoadMore(true)
            .setLoaderClazz(FollowMomentLoader::class.java)
            .setParams(followParams)
            .setEmptyItemClazz(FollowEmptyItem::class.java)
            .build()
            .toBundle()

        // The lobby page carries a null config, because LobbyFragment builds its own list configs
        // in onLayoutInflated.
        val tabPages = listOf(
            TabPage(
                "/lobby_page",
                ResourceUtils.getString(MomentStrings.square_txt),
                LobbyFragment::class.java,
                null
            ),
            TabPage(
                "/follow_page",
                ResourceUtils.getString(MomentStrings.follows_txt),
                FollowMomentFragment::class.java,
                followFragmentConfig
            )
        )
        tabHelper.setPagesAt(tabPages, 1, 0)
    }

    // Wraps the indicator width and shifts it up by half the toolbar top margin
    protected fun adjustTabIndicatorLayout() {
        val params = main_tab_indicator_view.layoutParams
        // If the indicator has no layout params yet, its width is left unchanged.
        params?.let {
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Float division keeps half pixels: a 25 px top margin gives translationY -12.5, and a 24
        // px margin gives -12. The context is asserted non-null, so this must run while the
        // fragment is attached.
        main_tab_indicator_view.translationY = 0 - context!!.resources.getDimensionPixelSize(MomentResources.moment_title_toolbar_margin_top) / 2f
    }

    override fun getLayoutResId(): Int {
        return MomentLayoutIds.fragment_moment_main_intl
    }

    /**
     * With a null app id nothing happens. With game id 123 the URL is
     * <scheme>://publish_moment?game_id=123&confirm_login=1, where the scheme comes from a string
     * resource.
     */
    override fun onClick(v: View?) {
        val gameService = ServiceLocator.get(BuildConfigServiceProtocol::class.java)
        val gameId: String? = gameService.appId
        gameId?.also {

            val publishMomentUrl = "${context!!.getString(StringResources.app_page_scheme)}://publish_moment?game_id=$gameId&confirm_login=1"
            // The context is cast to Activity, which throws if it is any other kind. The trace
            // event follows, with a fixed event id and the game id.
            OpenSDK.getInstance().handle(context as Activity, publishMomentUrl)
            ExposeReporter.traceEvent("14001001", gameId)
        }
    }

    override fun onVisible() {
        super.onVisible()

        // This runs on every onVisible, after the parent's handling, so the status bar style is
        // applied again each time this screen becomes visible.
        StatusBarUtil.setStatusBarDark(activity, true)
    }
}
