/*
 * Hosts the lobby screen as two tabs, both GameMomentFragment lists loaded by GameFeedLoader for
 * the current app's game. One tab is fed in general order and the other in elite order, and a sort
 * popup re-orders only the first tab. onLayoutInflated finds the views, wires the click targets,
 * builds one list config bundle per tab and hands both pages to the tab helper. onClick then works
 * on two flags, popupExpanded and generalOrder, keeping the popup markers, the button label and
 * the first tab's feed order in step.
 */
package com.tencent.wegame.moment.intl_main

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.dslist.DSFragmentConfig as DSListArgs
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.dslist.DSListHolder
import com.tencent.wegame.framework.dslist.LoadMoreItem
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.FeedSortType
import com.tencent.wegame.moment.fmmoment.GameFeedLoader
import com.tencent.wegame.moment.fmmoment.GameMomentFragment
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.views.EmptyStateItem
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.widgets.viewpager.PagerTabController as TabHelper
import com.tencent.wegame.widgets.viewpager.FragmentPageMetaData as TabPage
import app.service2.ServiceLocator
import org.jetbrains.anko.bundleOf

class LobbyFragment : DSSmartLoadFragment(), View.OnClickListener {

    private lateinit var tab_indicator: LobbyTabIndcatior
    private lateinit var viewPager: ViewPager

    /**
     * Created in onLayoutInflated; onClick reaches the first tab's fragment through it, so it must
     * not be used before the layout is inflated.
     */
    protected lateinit var tabHelper: TabHelper
    /**
     * Tracks whether the sort popup is showing; flipped only by taps on the sort button.
     */
    private var popupExpanded = false
    /**
     * True means the general sort is chosen. It starts true to match the GENERAL order put in the
     * first tab's params, so a first tap on the general option does nothing.
     */
    private var generalOrder: Boolean = true
    private lateinit var momentBtnLayout: View
    private lateinit var popLayout: View

    override fun onLayoutInflated(view: View?) {
        super.onLayoutInflated(view)
        // The view is asserted non-null, so a null root throws here before anything is set up.
        tab_indicator = view!!.findViewById(MomentViewIds.tab_indicator_view)
        viewPager = view.findViewById(MomentViewIds.viewpager)
        momentBtnLayout = view.findViewById(MomentViewIds.moment_btn_layout)
        popLayout = view.findViewById(MomentViewIds.popup_layout)
        // All three tap targets share this fragment as listener and are told apart by view id in
        // onClick.
        momentBtnLayout.setOnClickListener(this)
        popLayout.findViewById<RelativeLayout>(MomentViewIds.up_layout).setOnClickListener(this)
        popLayout.findViewById<RelativeLayout>(MomentViewIds.down_layout).setOnClickListener(this)
        tabHelper = TabHelper()
        // The app id from the build config service serves as the game id for both tabs' queries.
        val gameId = ServiceLocator.get(BuildConfigServiceProtocol::class.java).appId


        // Params for the first tab, general order in the general scene, passed through the list
        // config to GameFeedLoader.
        val params = bundleOf("gameId" to gameId, "feedOrder" to FeedSortType.GENERAL.code,
                "scene" to OwnerMomentListPresenter.generalScene
        )

        val fragmentConfig = DSListArgs.Builder(DSListHolder.args)
                .setLoadMoreClazz(LoadMoreItem::class.java)
                .setAutoLoadMore(true)
                .setLoaderClazz(GameFeedLoader::class.java)
                .setParams(params)
                .setEmptyItemClazz(EmptyStateItem::class.java)
                .build()
                .toBundle()


        // Same keys as the first tab but with ELITE order and the elite scene; the popup never
        // re-sorts this tab.
        val dataeliteParam = bundleOf("gameId" to gameId, "feedOrder" to FeedSortType.ELITE.code,
                "scene" to OwnerMomentListPresenter.eliteScene
        )

        val eliteFragmentConfig = DSListArgs.Builder(DSListHolder.args)
                .setLoadMoreClazz(LoadMoreItem::class.java)
                .setAutoLoadMore(true)
                .setLoaderClazz(GameFeedLoader::class.java)
                .setParams(dataeliteParam)
                .setEmptyItemClazz(EmptyStateItem::class.java)
                .build()
                .toBundle()

        // Binding links the indicator, the pager and this fragment's child fragment manager before
        // any pages are set.
        tabHelper.bind(tab_indicator, viewPager, childFragmentManager)



        // Both tabs use the same fragment class and differ only in their config bundles; list
        // order makes index 0 the general tab that onClick re-sorts.
        val tabPages = listOf(TabPage("/game_moment", ResourceUtils.getString(MomentStrings.post_txt),
                GameMomentFragment::class.java, fragmentConfig),
                TabPage("/game_elite", ResourceUtils.getString(MomentStrings.feed_list_elite_name),
                        GameMomentFragment::class.java, eliteFragmentConfig)
        )
        tabHelper.setPagesAt(tabPages, 1, 0)
    }


    override fun getLayoutResId(): Int {
        return MomentLayoutIds.fragment_lobby
    }

    override fun onClick(view: View) {

        val id = view.id
        when (id) {
            // Chooses the general order; the guard makes a repeat choice do nothing. Otherwise it
            // swaps the marker images, hides the popup, restores the popdown arrow, sets the
            // default label and passes the GENERAL code to tab 0.
            MomentViewIds.up_layout -> {
                if (!generalOrder) {
                    generalOrder = true
                    popLayout.findViewById<ImageView>(MomentViewIds.popup_iv1).visibility = View.VISIBLE
                    popLayout.findViewById<ImageView>(MomentViewIds.popup_iv2).visibility = View.GONE
                    popLayout.visibility = View.GONE
                    momentBtnLayout.findViewById<TextView>(MomentViewIds.moment_btn).setCompoundDrawablesWithIntrinsicBounds(0, 0, MomentDrawableIds.popdown, 0)
                    momentBtnLayout.findViewById<TextView>(MomentViewIds.moment_btn).text = ResourceUtils.getString(MomentStrings.default_txt)
                    // The safe cast gives null if tab 0 has no fragment yet or holds another type,
                    // and then only the views change.
                    val gameMomentFragment = tabHelper.getFragment(0) as? GameMomentFragment
                    gameMomentFragment?.setFeedOrder(FeedSortType.GENERAL.code)
                }
            }
            // Mirror of the branch above for the newest order, using the TIME code, the second
            // marker image and the newest label.
            MomentViewIds.down_layout -> {
                if (generalOrder) {
                    generalOrder = false
                    popLayout.findViewById<ImageView>(MomentViewIds.popup_iv2).visibility = View.VISIBLE
                    popLayout.findViewById<ImageView>(MomentViewIds.popup_iv1).visibility = View.GONE
                    popLayout.visibility = View.GONE
                    momentBtnLayout.findViewById<TextView>(MomentViewIds.moment_btn).setCompoundDrawablesWithIntrinsicBounds(0, 0, MomentDrawableIds.popdown, 0)
                    momentBtnLayout.findViewById<TextView>(MomentViewIds.moment_btn).text = ResourceUtils.getString(MomentStrings.newest_txt)
                    val gameMomentFragment = tabHelper.getFragment(0) as? GameMomentFragment
                    gameMomentFragment?.setFeedOrder(FeedSortType.TIME.code)
                }
            }
            // Toggles the popup, swapping the arrow drawable between popup when open and popdown
            // when closed.
            MomentViewIds.moment_btn_layout -> {
                if (popupExpanded) {
                    popupExpanded = false
                    popLayout.visibility = View.GONE
                    momentBtnLayout.findViewById<TextView>(MomentViewIds.moment_btn).setCompoundDrawablesWithIntrinsicBounds(0, 0, MomentDrawableIds.popdown, 0)
                } else {
                    popupExpanded = true
                    popLayout.visibility = View.VISIBLE
                    momentBtnLayout.findViewById<TextView>(MomentViewIds.moment_btn).setCompoundDrawablesWithIntrinsicBounds(0, 0, MomentDrawableIds.popup, 0)
                }
            }
        }
    }
}
