package com.tencent.wegame.moment.community

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.react.modules.core.b_2
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.util.AppBarStateListener
import com.tencent.wegame.core.view.BadgeView
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentResources
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fminfo.widget.GameInfoTopBar
import com.tencent.wegame.moment.fmmoment.DevepMomentFragment
import com.tencent.wegame.moment.fmmoment.FeedSortType
import com.tencent.wegame.moment.fmmoment.GameMomentFragment
import com.tencent.wegame.moment.fmmoment.PageInfoHelper
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.moment.models.GameTab
import com.tencent.wegame.moment.views.GradImageView
import com.tencent.wegame.moment.views.GradTextView
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import app.swipe.RefreshLayout
import common.ui.helper.LoadingHelper
import app.util.MessageListener
import org.jetbrains.anko.bundleOf
import java.util.ArrayList

/**
 * Game community screen. It picks one of two layouts from hasConfig and hasBanner, and updates the
 * toolbar colour as the app bar scrolls.
 */
class GameCommunityActivity : BaseFragmentActivity(), b_2, View.OnClickListener {

    private var gameClass: Int = 0
    private var hasConfig: Boolean = false
    private var hasBanner: Boolean = false

    private var gameInfo: GameInfo? = null

    private var headerView: View? = null
    private var normalLayout: View? = null

    private var isTitleClickable: Boolean = false

    private var bannerIndex: Int = 0


    private lateinit var loadingHelper: LoadingHelper


    private lateinit var messageBoxListener: MessageListener
    private var hasMore: Boolean = true
    private var gameId: Int = 0
    private lateinit var mPageHelper: PageHelper

    private lateinit var momentMenuHelper: MomentMenuHelper


    private var momentFragment: GameMomentFragment? = null

    private var gamePackageHelper: GamePackageController? = null

    /**
     * The two checks against isCollapsed make setHasMore run only when the collapsed state
     * actually changes, not on every scroll callback.
     */
    private val appBarListener: AppBarStateListener = object : AppBarStateListener() {

        override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.ScrollState) {
            if (state == AppBarStateListener.ScrollState.COLLAPSED) {
                if (!isCollapsed(this@GameCommunityActivity))
                    setHasMore(this@GameCommunityActivity, true)
                // Once fully collapsed, the toolbar gets the opaque toolbar colour, so no partly
                // transparent value is left over from onOffsetChanged.
                contentView.findViewById<Toolbar>(MomentViewIds.toolBar).setBackgroundColor(getToolbarColor(this@GameCommunityActivity))
            } else {
                if (isCollapsed(this@GameCommunityActivity)) {
                    setHasMore(this@GameCommunityActivity, false)
                }
            }
        }

        // Fades the toolbar in as the header scrolls away. The alpha is |offset| / height_top_pic.
        // For example, if height_top_pic is 200px and offset is -50, the alpha is 0.25. At
        // |offset| >= maxOffset the full colour is used, so the ratio never goes above 1.
        override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
            val maxOffset = context.resources.getDimension(MomentResources.height_top_pic)
            // The offset is converted to float so the division gives a fraction rather than
            // integer 0.
            val i = offset * 1.0f
            if (Math.abs(i) < maxOffset) {
                contentView.findViewById<Toolbar>(MomentViewIds.toolBar).setBackgroundColor(blendAlpha(getToolbarColor(this@GameCommunityActivity), Math.abs(i) / maxOffset))
            } else {
                contentView.findViewById<Toolbar>(MomentViewIds.toolBar).setBackgroundColor(getToolbarColor(this@GameCommunityActivity))
            }
        }
    }

    private var currentTab: Int = 0


    private var isNeedRefresh: Boolean = false

    private var isTitleShown: Boolean = false

    private lateinit var badgeView: BadgeView
    private lateinit var mBadgeView2: BadgeView
    private lateinit var badgeView3: BadgeView

    private var redHotCount: Long = 0

    private var deepLinkUri: Uri? = null
    private var fromSource = -1

    private var gameTabs: List<GameTab> = ArrayList()

    private val fragments = arrayListOf<Fragment>()
    private var tabNames = arrayListOf<String>()
    private var isTabVisible: Boolean = true
    private var autoRefresh = true

    private var picUrl: String = ""

    private var gameName: String = ""


    /**
     * With neither config nor banner, the simple stub layout is used and bound with bindGameInfo.
     * Otherwise the special layout is used and bound with bindGameInfo2. Gifts load only in the
     * special layout, and only when the community tab sits where the existing comment says.
     */
    private fun refreshContent() {
        if (!hasConfig && !hasBanner) {
            inflateNormalLayout()
            gameInfo?.let { bindGameInfo(it) }
        } else {
            initSpecialLayout()
            gameInfo?.let { bindGameInfo2(it) }
            // the community tab is the first one, or the sixth when there are more than five tabs
            if (gameTabs.size > 0 && (gameTabs.size in 1..5 && gameTabs[0].name == ResourceUtils.getString(MomentStrings.game_community_activity)
                            || (gameTabs.size > 5 && gameTabs[5].name == ResourceUtils.getString(MomentStrings.game_community_activity)))) {
                // The argument passed to loadGifts depends on whether game_class is 100.
                if (gameInfo!!.game_class == 100) {
                    loadGifts(1)
                } else {
                    loadGifts(0)
                }
            }
        }
        // The badge and tabs are refreshed after the layout exists, whichever branch ran, because
        // both write into views created above.
        updateBadge(redHotCount)
        loadTabs()
    }

    /**
     * Only hides the page helper's state view. The content itself is not reloaded here.
     */
    private fun reloadPage() {
        mPageHelper.hide()
    }


    private var isActivityGone = false

    /**
     * A ViewStub can be inflated only once, so the null check keeps a second call from inflating
     * again. Everything inside, including the tab fragments and page listener, is set up once per
     * activity.
     */
    private fun inflateNormalLayout() {
        if (normalLayout == null) {
            normalLayout = (findViewById<View>(MomentViewIds.content_viewstub2) as ViewStub).inflate()
            normalLayout!!.findViewById<GradImageView>(MomentViewIds.game_main_close2).setOnClickListener(this)
            normalLayout!!.findViewById<GradImageView>(MomentViewIds.game_main_menu2).setOnClickListener(this)
            normalLayout!!.findViewById<GradTextView>(MomentViewIds.game_detail2).setOnClickListener(this)
            // The second badge is attached to the menu icon of this layout, so mBadgeView2 must be
            // initialised before this method runs.
            mBadgeView2.attachTo(normalLayout!!.findViewById<GradImageView>(MomentViewIds.game_main_menu2))
            // Both margins are set to 0dp, converted to pixels for the current density, so the
            // badge sits flush on the icon's corner.
            with(mBadgeView2.layoutParams as FrameLayout.LayoutParams) {
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mBadgeView2.resources.displayMetrics).toInt()
                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mBadgeView2.resources.displayMetrics).toInt()
            }
            normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout2).setOnClickListener(this)
            normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout2).setOnClickListener(this)
            normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout2).setOnClickListener(this)
            // Nested scrolling is enabled so the refresh layout can cooperate with scrolling
            // children inside it.
            normalLayout!!
                    .findViewById<WGRefreshLayout>(MomentViewIds.refresh_view2)
                    .isNestedScrollingEnabled = true
            normalLayout!!.findViewById<WGRefreshLayout>(MomentViewIds.refresh_view2).setOnRefreshListener(object : RefreshLayout.RefreshListener {
                override fun onRefresh() {
                    refreshLayout(this@GameCommunityActivity, false)
                }

                override fun onRefreshFinished() {

                }
            })

            // The title text, arrow and icon are shown, and the title made clickable, only when
            // isTitleClickable is set. Otherwise all three are GONE and take no space.
            if (isTitleClickable) {
                normalLayout!!.findViewById<ImageView>(MomentViewIds.title_arrow2).visibility = View.VISIBLE
                normalLayout!!.findViewById<TextView>(MomentViewIds.title_tv2).visibility = View.VISIBLE
                normalLayout!!.findViewById<ImageView>(MomentViewIds.title_icon2).visibility = View.VISIBLE
                normalLayout!!.findViewById<TextView>(MomentViewIds.title_tv2).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val userId = ServiceLocator.get(SessionServiceProtocol::class.java).userId()

                        // Builds an in-app page URI from the app scheme with the current user id,
                        // game id and game name. confirm_login=1 and is_edit=0 are passed as fixed
                        // values.
                        val uriStr = context.getString(StringResources.app_page_scheme) + "://gametitle_activity?myUserId=" + userId + "&game_id=" + gameId + "&game_name=" + gameName + "&is_edit=0&confirm_login=1"

                        OpenSDK.peekInstance().handle(context as Activity, uriStr)
                    }
                })
            } else {
                normalLayout!!.findViewById<ImageView>(MomentViewIds.title_arrow2).visibility = View.GONE
                normalLayout!!.findViewById<TextView>(MomentViewIds.title_tv2).visibility = View.GONE
                normalLayout!!.findViewById<ImageView>(MomentViewIds.title_icon2).visibility = View.GONE
            }
            // Fragments are rebuilt from tabNames by position. Index 0 is the general feed, 1 the
            // elite feed and 2 the developer feed. Positions past 2 match no branch and add no
            // fragment, so fragments holds at most three entries.
            fragments.clear()
            val count = tabNames.size
            for (i in 0 until count) {
                var bundle: Bundle
                var arguments: Bundle
                when (i) {
                    0 -> {
                        // The first tab's fragment is also kept in momentFragment, so other code
                        // can reach the general feed directly.
                        momentFragment = GameMomentFragment()
                        // The game id is stored as a Long in the bundle, so readers must fetch it
                        // as a Long, not an Int.
                        bundle = bundleOf("gameId" to gameId.toLong(), "feedOrder" to FeedSortType.GENERAL.code)
                        arguments = momentFragment!!.buildArguments(PageInfoHelper.generalFeed(), bundle)
                        // Overrides the list layout so every tab in this screen uses the tab2
                        // layout.
                        arguments.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab2)
                        momentFragment!!.arguments = arguments
                        fragments.add(momentFragment!!)
                    }
                    1 -> {
                        val fragment = GameMomentFragment()
                        bundle = bundleOf("gameId" to gameId.toLong(), "feedOrder" to FeedSortType.ELITE.code)
                        arguments = fragment.buildArguments(PageInfoHelper.eliteFeed(), bundle)
                        arguments.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab2)
                        fragment.arguments = arguments
                        fragments.add(fragment)
                    }
                    2 -> {
                        val fragment = DevepMomentFragment()
                        bundle = bundleOf("gameId" to gameId.toLong())
                        arguments = fragment.buildArguments(PageInfoHelper.developerFeed(), bundle)
                        arguments.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab2)
                        // Only the developer tab is lazy-loaded, so its feed is requested when the
                        // tab is first shown rather than when the pager is built.
                        DSSmartLoadFragment.withLazyLoad(arguments, true)
                        fragment.arguments = arguments
                        fragments.add(fragment)
                    }
                }
            }
            normalLayout!!.findViewById<ViewPager>(MomentViewIds.viewpager2)
                    .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        // The sort type follows the page position, and the badge shows only on the
                        // first page. Sort controls exist only on the first tab.
                        override fun onPageSelected(position: Int) {
                            setSortType(this@GameCommunityActivity, position)
                            setShowBadge(this@GameCommunityActivity, position == 0)
                            if (isFirstTab(this@GameCommunityActivity)) {
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout2).visibility = View.VISIBLE
                                normalLayout!!.findViewById<View>(MomentViewIds.layout_pulldown2).visibility = View.VISIBLE
                                (normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams as RelativeLayout.LayoutParams)
                                        .rightMargin = context.resources.getDimension(MomentResources.height_discuss_margin).toInt()

                                // The same params object is set again because changing rightMargin
                                // in place does not trigger a relayout. setLayoutParams requests
                                // one.
                                normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams = (normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams as RelativeLayout.LayoutParams)
                                normalLayout!!.findViewById<TextView>(MomentViewIds.moment_btn2)
                                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, MomentDrawableIds.popdown, 0)
                                // Returning to the first tab resets the sort popup to closed and
                                // the arrow to popdown, so stale open state is not shown.
                                setPopupShown(this@GameCommunityActivity, false)

                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout2).isClickable = true
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout2).isClickable = true
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout2).isClickable = true

                            } else {

                                // On the other tabs the popup is hidden as well and the three sort
                                // areas are made unclickable, so their listeners cannot fire while
                                // the controls are hidden.
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout2).visibility = View.GONE
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.popup_layout2).visibility = View.GONE
                                normalLayout!!.findViewById<View>(MomentViewIds.layout_pulldown2).visibility = View.GONE
                                (normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams as RelativeLayout.LayoutParams)
                                        .rightMargin = context.resources.getDimension(MomentResources.offset).toInt()
                                normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams = (normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams as RelativeLayout.LayoutParams)
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout2).isClickable = false
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout2).isClickable = false
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout2).isClickable = false
                            }
                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                        override fun onPageScrollStateChanged(state: Int) {}
                    })

        }

    }

}
