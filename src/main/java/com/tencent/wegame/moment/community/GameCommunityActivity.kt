/*
 * Shows one game's community page and switches it between two layouts. On creation it reads the
 * game id from the launch URI, creates the badges and the three base tab names, then requests the
 * loop banner and the game config, both cache-then-network. Every banner outcome ends in
 * refreshContent. refreshContent inflates the plain layout while neither hasConfig nor hasBanner
 * is set, and otherwise the special layout with collapsing toolbar, tool grid and banner. Both
 * layouts put the same three feed fragments into the shared fragments and tabNames lists, and
 * loadTabs appends category tabs to those lists before binding them to the visible layout's pager.
 * Sort order, popup and badge state live in fields that both layouts' buttons share through one
 * onClick.
 */
package com.tencent.wegame.moment.community

import android.app.Activity
import android.content.Context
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
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter as PageInfoHelper
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.moment.models.GameTab
import com.tencent.wegame.moment.views.GradImageView
import com.tencent.wegame.moment.views.GradTextView
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator
import app.swipe.RefreshLayout
import com.tencent.wegame.state.StateViewHelper as LoadingHelper
import app.util.MessageListener
import org.jetbrains.anko.bundleOf
import java.util.ArrayList
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.BadgeViewFactory as BadgeFactory
import com.tencent.wegame.core.volume.VolumeMonitor
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.community.item.BigEventItem
import com.tencent.wegame.moment.community.item.MatchItem
import com.tencent.wegame.moment.community.protocol.BannerBean
import com.tencent.wegame.moment.community.protocol.BigEventBean
import com.tencent.wegame.moment.community.protocol.GameConfigParam
import com.tencent.wegame.moment.community.protocol.GameLoopBannerInfo
import com.tencent.wegame.moment.community.protocol.GameLoopBannerParam
import com.tencent.wegame.moment.community.protocol.GetGameConfigService
import com.tencent.wegame.moment.community.protocol.GetGameLoopBannerService
import com.tencent.wegame.moment.community.protocol.MatchInfo
import com.tencent.wegame.moment.helper.TabType2
import com.tencent.wegame.widgets.banner.BannerRecyclerView
import app.adapter.data.ItemFactory
import app.adapter.data.ObjectAdapter
import view.registry.ViewBinderRegistry
import lib.message.box.MessageTree as MessageBox
import lib.message.box.MessageCenter as MessageBoxManager
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.google.gson.Gson
import com.tencent.wegame.moment.community.protocol.MomentTabService
import com.tencent.wegame.moment.community.protocol.TabInfo
import com.tencent.wegame.moment.community.protocol.TabRequestParam
import cache.http.ResultCallback as HttpCallback
import lib.ui.decor.PageDecorator
import retrofit2.Call
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.tencent.wegame.state.StateViewHelper
import com.tencent.wegame.moment.AnimRes
import com.tencent.wegame.moment.community.views.GameNestScrollView
import com.tencent.wegame.player.VideoPlayerFactory
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.tencent.wegame.core.StringResources as CoreStrings
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.resource.toResString
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.pagereport.ReportMode
import kotlinx.android.synthetic.main.activity_game_community.view.*
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.core.view.RoundedImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import android.graphics.Color
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.Gravity
import android.view.ViewGroup
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.moment.community.protocol.GetGiftResponse
import com.tencent.wegame.moment.community.protocol.GetGiftService
import com.tencent.wegame.moment.community.views.ArcImageView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Hosts both layouts. The React Native back handler forwards to the normal back handling, and one
 * onClick serves the buttons of both layouts, which are told apart only by view id.
 */
class GameCommunityActivity : BaseFragmentActivity(), DefaultHardwareBackBtnHandler, View.OnClickListener {

    /**
     * Copied from GameInfo.game_class by either bind method; the shop link in onClick uses
     * game_category=1 when it is 100 and 0 for any other value, including the initial 0 before a
     * bind has run.
     */
    private var gameClass: Int = 0
    /**
     * Together with hasBanner this decides the layout in refreshContent, updateMessageCount and
     * loadTabs: both false means the plain layout, either one true the special layout.
     * requestGameConfig clears both before each request.
     */
    internal var hasConfig: Boolean = false
    /**
     * Written only through setListMode from the banner reply: true when the reply carries events
     * or match info, false for an empty reply, a non-zero result or a failure.
     */
    private var hasBanner: Boolean = false

    /**
     * Bound by refreshContent when non-null; the gift check in refreshContent dereferences it with
     * !!, so it has to be set before a call reaches that branch.
     */
    internal var gameInfo: GameInfo? = null

    /**
     * Read only by observeContentLayout, which does nothing while this is null.
     */
    private var headerView: View? = null
    private var normalLayout: View? = null

    /**
     * Read only when a layout is inflated, to show or hide the title link; both inflate methods
     * run their setup once, so a later change does not reach an existing layout.
     */
    internal var isTitleClickable: Boolean = false

    private var bannerIndex: Int = 0


    private lateinit var loadingHelper: LoadingHelper


    private lateinit var messageBoxListener: MessageListener
    /**
     * Holds whether the app bar is collapsed: appBarListener sets it true on COLLAPSED and false
     * on any other state, through setHasMore and isCollapsed.
     */
    private var hasMore: Boolean = true
    /**
     * Parsed from the launch URI's gameId parameter; 0 stands for missing or non-numeric and
     * finishes the activity. The general, elite and tag feeds receive it as a String, the
     * developer feed as a Long, the gift and banner requests as Int and Long.
     */
    internal var gameId: Int = 0
    private lateinit var mPageHelper: PageHelper

    private lateinit var momentMenuHelper: MomentMenuHelper


    /**
     * The general-order feed at page 0 of the layout inflated last; onClick switches its order
     * between GENERAL and TIME and uses ?. on it because it stays null until a layout is inflated.
     */
    private var momentFragment: GameMomentFragment? = null

    /**
     * Created in initViews with the game id current at that moment; the Int is passed by value, so
     * it must be created after parseIntentData has set gameId.
     */
    internal var gamePackageHelper: GamePackageController? = null

    /**
     * Fades the toolbar colour in as the app bar scrolls and keeps the collapsed flag in step with
     * the bar state. It is added only to the special layout's AppBarLayout, so the plain layout
     * never fades.
     */
    private val appBarListener: AppBarStateListener = object : AppBarStateListener() {

        override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.ScrollState) {
            // The collapsed flag is written only when it changes. On COLLAPSED the toolbar also
            // takes the full colour, so a fully collapsed bar ends opaque whatever the last offset
            // callback drew.
            if (state == AppBarStateListener.ScrollState.COLLAPSED) {
                if (!isCollapsed(this@GameCommunityActivity))
                    setHasMore(this@GameCommunityActivity, true)
                contentView.findViewById<Toolbar>(MomentViewIds.toolBar).setBackgroundColor(getToolbarColor(this@GameCommunityActivity))
            } else {
                if (isCollapsed(this@GameCommunityActivity)) {
                    setHasMore(this@GameCommunityActivity, false)
                }
            }
        }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
            // maxOffset is the height_top_pic dimension in pixels, and the fade factor is |offset|
            // / maxOffset. Example: maxOffset 300 and offset -150 give 0.5, so an opaque colour is
            // drawn with alpha 127. An offset of -300 or beyond takes the else branch and the full
            // colour.
            val maxOffset = context.resources.getDimension(MomentResources.height_top_pic)
            val i = offset * 1.0f
            if (Math.abs(i) < maxOffset) {
                contentView.findViewById<Toolbar>(MomentViewIds.toolBar).setBackgroundColor(blendAlpha(getToolbarColor(this@GameCommunityActivity), Math.abs(i) / maxOffset))
            } else {
                contentView.findViewById<Toolbar>(MomentViewIds.toolBar).setBackgroundColor(getToolbarColor(this@GameCommunityActivity))
            }
        }
    }

    /**
     * After bindGameInfo2 this holds the parsed toolbar colour, which getToolbarColor returns to
     * appBarListener; before that it is 0.
     */
    private var currentTab: Int = 0


    /**
     * Whether the sort popup is open. moment_btn_layout and moment_btn_layout2 both toggle it, so
     * the two layouts share one open state.
     */
    private var isNeedRefresh: Boolean = false

    private var isTitleShown: Boolean = false

    /**
     * Three badges created in initViews: badgeView sits on the special layout's menu button,
     * mBadgeView2 on the plain layout's, and badgeView3 on the second tool row. All are lateinit
     * and must exist before either inflate method or bindGameInfo2 runs.
     */
    internal lateinit var badgeView: BadgeView
    private lateinit var mBadgeView2: BadgeView
    private lateinit var badgeView3: BadgeView

    /**
     * Last message count. updateMessageCount stores it, refreshContent re-applies it after each
     * bind, refreshMomentMenu passes it to the menu, and the menu click reports hasRedHot 1 for
     * any non-zero value.
     */
    private var redHotCount: Long = 0

    private var deepLinkUri: Uri? = null
    /**
     * -1 until parseIntentData runs; a missing from parameter then becomes 0, not -1.
     */
    private var fromSource = -1

    /**
     * Tool entries drawn by bindGameInfo2 in two rows of five, indices 0 to 9; further entries are
     * not shown. refreshContent looks up the community entry by name, and the banner reply looks
     * up the live entry.
     */
    internal var gameTabs: MutableList<GameTab> = ArrayList()

    /**
     * fragments and tabNames are shared by reference with every TabPagerAdapter that loadTabs
     * builds. The base three names come from initViews and category names are appended by
     * loadTabs, so the pager's titles match its pages only while both lists grow together.
     */
    private val fragments = arrayListOf<Fragment>()
    private var tabNames = arrayListOf<String>()
    /**
     * True while the feed is in default (GENERAL) order, false in newest (TIME) order. The up
     * buttons act only when it is false and the down buttons only when it is true, so tapping the
     * active choice again does nothing.
     */
    private var isTabVisible: Boolean = true
    private var autoRefresh = true

    /**
     * Scheme of the gameTabs entry named like the live tab, found while building the banner list.
     * getSchemeAll returns it, and when non-empty it replaces the match info's scheme_all.
     */
    private var picUrl: String = ""

    private var gameName: String = ""


    /**
     * Binds whichever layout the current flags choose, re-applies the badge count and reloads the
     * tabs. It runs after every banner outcome; the inflate methods skip their setup on later
     * calls, but the bind methods and loadTabs repeat each time.
     */
    internal fun refreshContent() {
        if (!hasConfig && !hasBanner) {
            inflateNormalLayout()
            gameInfo?.let { bindGameInfo(it) }
        } else {
            initSpecialLayout()
            gameInfo?.let { bindGameInfo2(it) }
            // the community tab is the first one, or the sixth when there are more than five tabs
            if (gameTabs.size > 0 && (gameTabs.size in 1..5 && gameTabs[0].name == ResourceUtils.getString(MomentStrings.game_community_activity)
                            || (gameTabs.size > 5 && gameTabs[5].name == ResourceUtils.getString(MomentStrings.game_community_activity)))) {
                // The gift request flag is 1 for game class 100 and 0 for every other class;
                // loadGifts sends it next to the real game id.
                if (gameInfo!!.game_class == 100) {
                    loadGifts(1)
                } else {
                    loadGifts(0)
                }
            }
        }
        // Re-applied after binding because a switch of layout moves the active badge from
        // mBadgeView2 to badgeView.
        updateBadge(redHotCount)
        loadTabs()
    }

    /**
     * Only hides the state view of emptyStateHelper; hideLoading calls it when a banner reply or
     * failure arrives, before the layout is rebound.
     */
    internal fun reloadPage() {
        emptyStateHelper?.hide()
    }


    private var isActivityGone = false

    /**
     * Inflates the plain layout from content_viewstub2 once and wires its buttons,
     * pull-to-refresh, title link, the three base feed fragments and the page listener. A ViewStub
     * can be inflated only once, which is why the whole body sits under the null check.
     */
    private fun inflateNormalLayout() {
        if (normalLayout == null) {
            normalLayout = (findViewById<View>(MomentViewIds.content_viewstub2) as ViewStub).inflate()
            normalLayout!!.findViewById<GradImageView>(MomentViewIds.game_main_close2).setOnClickListener(this)
            normalLayout!!.findViewById<GradImageView>(MomentViewIds.game_main_menu2).setOnClickListener(this)
            normalLayout!!.findViewById<GradTextView>(MomentViewIds.game_detail2).setOnClickListener(this)
            // mBadgeView2 must already exist from initViews. Both margins come out as 0 px, since
            // 0 dp is 0 at any density.
            mBadgeView2.attachTo(normalLayout!!.findViewById<GradImageView>(MomentViewIds.game_main_menu2))
            with(mBadgeView2.layoutParams as FrameLayout.LayoutParams) {
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mBadgeView2.resources.displayMetrics).toInt()
                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, mBadgeView2.resources.displayMetrics).toInt()
            }
            normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout2).setOnClickListener(this)
            normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout2).setOnClickListener(this)
            normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout2).setOnClickListener(this)
            normalLayout!!
                    .findViewById<WGRefreshLayout>(MomentViewIds.refresh_view2)
                    .isNestedScrollingEnabled = true
            // Pull-to-refresh calls applyLayout(false), so only the game config is requested
            // again, not the banner.
            normalLayout!!.findViewById<WGRefreshLayout>(MomentViewIds.refresh_view2).setOnRefreshListener(object : RefreshLayout.RefreshListener {
                override fun onRefresh() {
                    refreshLayout(this@GameCommunityActivity, false)
                }

                override fun onRefreshFinished() {

                }
            })

            if (isTitleClickable) {
                normalLayout!!.findViewById<ImageView>(MomentViewIds.title_arrow2).visibility = View.VISIBLE
                normalLayout!!.findViewById<TextView>(MomentViewIds.title_tv2).visibility = View.VISIBLE
                normalLayout!!.findViewById<ImageView>(MomentViewIds.title_icon2).visibility = View.VISIBLE
                // Opens the game-title page through OpenSDK with the user id, the game id and
                // gameName2 as query values, along with is_edit=0 and confirm_login=1. gameName2
                // is sent as an empty string before a bind method has set it.
                normalLayout!!.findViewById<TextView>(MomentViewIds.title_tv2).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val userId = ServiceLocator.get(SessionServiceProtocol::class.java).userId()

                        val uriStr = context.getString(StringResources.app_page_scheme) + "://gametitle_activity?myUserId=" + userId + "&game_id=" + gameId + "&game_name=" + (gameName2 ?: "") + "&is_edit=0&confirm_login=1"

                        OpenSDK.peekInstance().handle(context as Activity, uriStr)
                    }
                })
            } else {
                normalLayout!!.findViewById<ImageView>(MomentViewIds.title_arrow2).visibility = View.GONE
                normalLayout!!.findViewById<TextView>(MomentViewIds.title_tv2).visibility = View.GONE
                normalLayout!!.findViewById<ImageView>(MomentViewIds.title_icon2).visibility = View.GONE
            }
            // Each position of tabNames maps to a fixed feed: 0 is general, 1 elite, 2 developer.
            // Positions above 2 get no fragment here; loadTabs adds category fragments for them.
            fragments.clear()
            val count = tabNames.size
            for (i in 0 until count) {
                var bundle: Bundle
                var arguments: Bundle
                when (i) {
                    0 -> {
                        momentFragment = GameMomentFragment()
                        // The game feed reads its gameId as a String (GameFeedLoader, as the lobby
                        // passes it); the developer feed below reads a Long.
                        bundle = bundleOf("gameId" to gameId.toString(), "feedOrder" to FeedSortType.GENERAL.code)
                        arguments = momentFragment!!.buildArguments(PageInfoHelper.generalFlag, bundle)
                        // _ds_layout_res_id chooses the fragment layout: the plain layout's feeds
                        // use fragment_game_community_tab2, while the special layout's feeds and
                        // the category feeds use fragment_game_community_tab.
                        arguments.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab2)
                        momentFragment!!.arguments = arguments
                        fragments.add(momentFragment!!)
                    }
                    1 -> {
                        val fragment = GameMomentFragment()
                        bundle = bundleOf("gameId" to gameId.toString(), "feedOrder" to FeedSortType.ELITE.code)
                        arguments = fragment.buildArguments(PageInfoHelper.eliteFlag, bundle)
                        arguments.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab2)
                        fragment.arguments = arguments
                        fragments.add(fragment)
                    }
                    2 -> {
                        val fragment = DevepMomentFragment()
                        bundle = bundleOf("gameId" to gameId.toLong())
                        arguments = fragment.buildArguments(PageInfoHelper.devepFlag, bundle)
                        arguments.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab2)
                        // Of the three base feeds, only the developer feed gets the lazy-load flag
                        // through DSSmartLoadFragment.withLazyLoad.
                        DSSmartLoadFragment.withLazyLoad(arguments, true)
                        fragment.arguments = arguments
                        fragments.add(fragment)
                    }
                }
            }
            // On page 0 the sort button, pulldown and their click targets return, and the title
            // bar keeps room for them (height_discuss_margin). On any other page they are hidden
            // and made unclickable, and the margin shrinks to offset.
            normalLayout!!.findViewById<ViewPager>(MomentViewIds.viewpager2)
                    .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageSelected(position: Int) {
                            setSortType(this@GameCommunityActivity, position)
                            setShowBadge(this@GameCommunityActivity, position == 0)
                            if (isFirstTab(this@GameCommunityActivity)) {
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout2).visibility = View.VISIBLE
                                normalLayout!!.findViewById<View>(MomentViewIds.layout_pulldown2).visibility = View.VISIBLE
                                (normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams as RelativeLayout.LayoutParams)
                                        .rightMargin = context.resources.getDimension(MomentResources.height_discuss_margin).toInt()

                                // Assigning the same LayoutParams object back makes the view
                                // request a new layout; changing rightMargin on its own does not.
                                normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams = (normalLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar2)
                                        .layoutParams as RelativeLayout.LayoutParams)
                                normalLayout!!.findViewById<TextView>(MomentViewIds.moment_btn2)
                                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, MomentDrawableIds.popdown, 0)
                                setPopupShown(this@GameCommunityActivity, false)

                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout2).isClickable = true
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout2).isClickable = true
                                normalLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout2).isClickable = true

                            } else {

                                // Leaving page 0 also closes an open popup_layout2; coming back
                                // resets the arrow to popdown and clears popupShown.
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


    /**
     * Inflated from content_viewstub1 by initSpecialLayout when the banner or config flag is set.
     * It can exist beside normalLayout, because each stub is inflated independently.
     */
    private var specialLayout: View? = null

    /**
     * Game name from the last bind; it is sent in the title link and is null before either bind
     * method has run.
     */
    private var gameName2: String? = null

    /**
     * True while page 0 of either pager is selected; both page listeners write it, one directly
     * and one through setShowBadge.
     */
    private var isMomentTab = true

    /**
     * Reads gameId and from out of the launch URI's query. Example: gameId=123&from=2 gives gameId
     * 123 and fromSource 2. A missing or non-numeric gameId gives 0 and finishes the activity, and
     * so does a launch without a URI.
     */
    private fun parseIntentData() {
        deepLinkUri = activity!!.intent.data

        deepLinkUri?.apply {
            gameId = getQueryParameter("gameId")?.toIntOrNull() ?: 0

            if (gameId == 0) {
                activity?.finish()
                return
            }
            fromSource = getQueryParameter("from")?.toIntOrNull() ?: 0
            // The page-entry event is sent only for a non-zero game id and carries the game id,
            // the source and the fixed page id.
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02001005", Properties().apply {
                put("gameId", gameId)
                put("from", fromSource)
                put("pageId", "single_game_community_homepage")
            })
        } ?: run {
            activity?.finish()
            return
        }

    }

    /**
     * 添加专题内容区布局
     */
    private fun initSpecialLayout() {
        // The stub is inflated only once; later calls return here, so the listeners and fragments
        // are built only on the first bind of this layout.
        if (specialLayout != null) return

        specialLayout = (findViewById<View>(MomentViewIds.content_viewstub1) as ViewStub).inflate()
        specialLayout!!.apply {

            findViewById<GradImageView>(MomentViewIds.game_main_close).setOnClickListener(this@GameCommunityActivity)

            findViewById<GradImageView>(MomentViewIds.game_main_menu).setOnClickListener(this@GameCommunityActivity)
            findViewById<GradTextView>(MomentViewIds.game_detail).setOnClickListener(this@GameCommunityActivity)
            // badgeView is lateinit, so it must be assigned before this method runs or this line
            // throws.
            badgeView.attachTo(findViewById<GradImageView>(MomentViewIds.game_main_menu))

            (badgeView.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, badgeView.resources.displayMetrics).toInt()
                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, badgeView.resources.displayMetrics).toInt()
            }

            // appBarListener is attached only here, and only once because of the early return
            // above.
            findViewById<AppBarLayout>(MomentViewIds.appBarLayout).addOnOffsetChangedListener(appBarListener)
            findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).setOnClickListener(this@GameCommunityActivity)
            findViewById<RelativeLayout>(MomentViewIds.up_layout).setOnClickListener(this@GameCommunityActivity)
            findViewById<RelativeLayout>(MomentViewIds.down_layout).setOnClickListener(this@GameCommunityActivity)


            findViewById<WGRefreshLayout>(MomentViewIds.refresh_view).setNestedScrollingEnabled(true)
            findViewById<WGRefreshLayout>(MomentViewIds.refresh_view).setOnRefreshListener(object : RefreshLayout.RefreshListener {
                override fun onRefresh() {
                    // Like the plain layout, pull-to-refresh here re-requests only the game
                    // config.
                    this@GameCommunityActivity.refreshLayout(false)
                }

                override fun onRefreshFinished() {}
            })

            if (isTitleClickable) {
                findViewById<ImageView>(MomentViewIds.title_arrow).visibility = View.VISIBLE
                findViewById<TextView>(MomentViewIds.title_tv).visibility = View.VISIBLE
                findViewById<ImageView>(MomentViewIds.title_icon).visibility = View.VISIBLE

                findViewById<TextView>(MomentViewIds.title_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Unlike the plain layout's title link, this one sends a trace event with
                        // the game id before opening the title page.
                        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(this@GameCommunityActivity.context, "18003001", Properties().apply {
                            put("game_id", gameId)
                        })
                        val myUserId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
                        val schemeUrl = (this@GameCommunityActivity.context.getString(StringResources.app_page_scheme) + "://gametitle_activity?myUserId=" + myUserId + "&game_id=" + gameId + "&game_name=" + (gameName2 ?: "") + "&is_edit=0&confirm_login=1")
                        OpenSDK.peekInstance().handle(this@GameCommunityActivity.context as Activity, schemeUrl)
                    }

                })
            } else {
                findViewById<ImageView>(MomentViewIds.title_arrow).visibility = View.GONE
                findViewById<TextView>(MomentViewIds.title_tv).visibility = View.GONE
                findViewById<ImageView>(MomentViewIds.title_icon).visibility = View.GONE
            }
            // Clearing first means fragments built earlier for the plain layout are dropped from
            // the shared list and replaced by this layout's three base feeds.
            fragments.clear()
            for (i in 0 until tabNames.size) {
                if (i == 0) {
                    momentFragment = GameMomentFragment()

                    val args = momentFragment!!.buildArguments(OwnerMomentListPresenter.generalFlag, bundleOf(
                        "gameId" to gameId.toString(),
                        "feedOrder" to FeedSortType.GENERAL.code))
                    args.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab)
                    momentFragment!!.arguments = args
                    fragments.add(momentFragment!!)
                } else if (i == 1) {
                    val eliteMomentFragment = GameMomentFragment()
                    val args = eliteMomentFragment.buildArguments(OwnerMomentListPresenter.eliteFlag, bundleOf(
                        "gameId" to gameId.toString(),
                        "feedOrder" to FeedSortType.ELITE.code))
                    args.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab)
                    eliteMomentFragment.arguments = args
                    fragments.add(eliteMomentFragment)
                } else if (i == 2) {
                    val fragment = DevepMomentFragment()
                    val args = fragment.buildArguments(OwnerMomentListPresenter.devepFlag, bundleOf("gameId" to gameId.toLong()))
                    args.putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab)
                    DSSmartLoadFragment.withLazyLoad(args, true)
                    fragment.arguments = args
                    fragments.add(fragment)
                }
            }
            // Writes sortType, isMomentTab and popupShown directly, the same fields the plain
            // layout's listener sets through its helper functions.
            findViewById<ViewPager>(MomentViewIds.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {

                    // sortType records the selected page index, not a sort order.
                    sortType = position
                    isMomentTab = position == 0

                    if (isMomentTab) {
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).visibility = View.VISIBLE
                        specialLayout!!.findViewById<View>(MomentViewIds.layout_pulldown).visibility = View.VISIBLE
                        val params = specialLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar).layoutParams as RelativeLayout.LayoutParams
                        params.rightMargin = this@GameCommunityActivity.context.resources.getDimension(MomentResources.height_discuss_margin).toInt()
                        specialLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar).layoutParams = params
                        specialLayout!!.findViewById<TextView>(MomentViewIds.moment_btn).setCompoundDrawablesWithIntrinsicBounds(0, 0, MomentDrawableIds.popdown, 0)
                        popupShown = false
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).isClickable = true
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout).isClickable = true
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout).isClickable = true
                    } else {
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).visibility = View.GONE
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.popup_layout).visibility = View.GONE
                        specialLayout!!.findViewById<View>(MomentViewIds.layout_pulldown).visibility = View.GONE
                        val params = specialLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar).layoutParams as RelativeLayout.LayoutParams
                        params.rightMargin = this@GameCommunityActivity.context.resources.getDimension(MomentResources.offset).toInt()
                        specialLayout!!.findViewById<GameInfoTopBar>(MomentViewIds.title_bar).layoutParams = params
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.moment_btn_layout).isClickable = false
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.up_layout).isClickable = false
                        specialLayout!!.findViewById<RelativeLayout>(MomentViewIds.down_layout).isClickable = false
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }
    }

    private var mLoadingHelper: MessageBox? = null

    private var mMessageListener: MessageListener? = null

    internal var emptyStateHelper: PageHelper? = null

    private var titleView: View? = null

    private var headerOffset = 0

    fun needCompatStatusBar(): Boolean = false

    /**
     * Runs initViews again. Each run registers the banner factory anew, creates new badge views
     * and appends the three base tab names again.
     */
    protected fun setContentView(){
        initViews()
    }

    /**
     * Must run after parseIntentData, because GamePackageController receives the game id when it
     * is built. It must also run before any layout is inflated, because both inflate methods
     * attach the lateinit badges created here. The banner factory lambda reads gameId each time it
     * builds an item.
     */
    private fun initViews(){
        // banner items: big events and match info each get their own item view
        ViewBinderRegistry.getInstance().registerFactory(BannerBean::class.java, ItemFactory<BannerBean> { ctx, bean ->
            when (bean) {
                is BigEventBean -> BigEventItem(ctx, bean, gameId)
                is MatchInfo -> MatchItem(ctx, bean, gameId)
                else -> null
            }
        })
        contentView.findViewById<ImageView>(R.id.moment_publish).setOnClickListener (this)
        gamePackageHelper= GamePackageController(contentView.findViewById(R.id.game_package),gameId)
        StatusBarUtil.makeStatusBarTransparent(this)

        // Paired with VolumeMonitor.unregister in onDestroy.
        VolumeMonitor.register()
        emptyStateHelper= PageHelper(contentView.findViewById(R.id.empty_container_view))
        momentMenuHelper= MomentMenuHelper(this)
        badgeView= BadgeFactory.createBadgeView(context)
        mBadgeView2= BadgeFactory.createBadgeView(context)
        badgeView3= BadgeFactory.createBadgeView(context)
        contentView.findViewById<RelativeLayout>(R.id.back_whitelist).setOnClickListener ( this)
        // These three names line up with the three fixed feeds built by the inflate methods:
        // general, elite and developer, in that order.
        tabNames.add(ResourceUtils.getString(R.string.all_txt))
        tabNames.add(ResourceUtils.getString(R.string.feed_list_elite_name))
        tabNames.add(ResourceUtils.getString(R.string.fragment_moment_devep))
    }

    /**
     * Reached from the menu buttons and from the MENU_CLICK topic. The current red-point count is
     * handed to the menu helper before the moment menu is shown.
     */
    private fun refreshMomentMenu() {
        momentMenuHelper.setAnchor(redHotCount)
        momentMenuHelper.showMenu(context, TabType2.MOMENT.value)
    }

    /**
     * Looks up the personal child of the message tree once and attaches one count listener.
     * Repeated calls reuse both and only trigger another load. Counts reach the badge through
     * updateBadge.
     */
    private fun startMessageBox() {

        if (mLoadingHelper == null) {
            mLoadingHelper = MessageBoxManager.getInstance().getNode(getString(R.string.messagebox_tree))
                    ?.getChild(R.string.messagebox_personal)
        }

        if (mMessageListener == null) {
            mMessageListener = object : MessageListener {
                override fun onCountChanged(count: Int) {
                    updateBadge(count.toLong())
                }
            }
            mLoadingHelper?.addListener(mMessageListener!!)
        }
        mLoadingHelper?.load()
    }

    /**
     * Requires startMessageBox to have created mMessageListener first, otherwise the !! throws.
     * dispatchCreate always runs startMessageBox before onDestroy can call this.
     */
    private fun stopMessageBox() {
        mLoadingHelper?.removeListener(mMessageListener!!)
    }

    /**
     * Clears both layout flags before sending, so a refreshContent that runs before the flags are
     * set again chooses the plain layout.
     */
    private fun requestGameConfig(){
        hasConfig=false
        hasBanner=false
        val configReq = GameConfigParam(gameId, 1)
        // The reply goes to GameInfoCallback, which is given this activity; the cache key is built
        // from the request itself, so one game's cached config is not served for another.
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetGameConfigService::class.java).postReq(configReq)
        CacheHttp.enqueue(
                call,
                CachePolicy.CacheThenNetwork,

                GameInfoCallback(this),
                GameInfo::class.java,
                CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * Every outcome, after the loading view is hidden, ends in refreshContent through
     * updateEmptyState. Both callbacks return at once if the activity is already destroyed.
     */
    private fun requestLoopBanner(){
        val param = GameLoopBannerParam(0, gameId.toLong())
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetGameLoopBannerService::class.java)
                .postReq(param)

        CacheHttp.enqueue(call, CachePolicy.CacheThenNetwork, object: ResultCallback<GameLoopBannerInfo> {
            override fun onSuccess(call: Call<GameLoopBannerInfo>, response: GameLoopBannerInfo) {
                if (alreadyDestroyed()) {
                    return
                }
                hideLoading()
                if (response.result == 0) {

                    // Result 0 with neither events nor match info counts as no banner: the flag is
                    // cleared, the page is rebound, and the banner view keeps its current
                    // visibility.
                    if (response.event_list.isNullOrEmpty() && response.match_info == null) {
                        setListMode(false)
                        updateEmptyState()
                        return
                    } else {

                        // In this branch the expression is always true, because the empty case
                        // returned above.
                        setListMode(!response.event_list.isNullOrEmpty() || response.match_info != null)

                        updateEmptyState()

                        if(isBannerVisible()){
                            val mReportService = ServiceLocator.get(ReportServiceProtocol::class.java)
                            val props = Properties().apply {
                                put("gameId",gameId)
                                put("type",0)
                            }
                            mReportService.traceEvent(context as Activity, "02007001", props)
                            // The banner list holds the events first, then the single match info
                            // entry, if there is one, appended last.
                            val bannerInfoList = arrayListOf<Any>()
                            if (!response.event_list.isNullOrEmpty()) {
                                bannerInfoList.addAll(response.event_list!!)
                            }
                            response.match_info?.let {
                                // Takes the first gameTabs entry named like the live tab and
                                // stores its scheme in picUrl. Without such an entry, picUrl keeps
                                // its earlier value (initially empty), and an empty value leaves
                                // scheme_all as received.
                                for (i in gameTabs.indices) {
                                    if (gameTabs[i].name == ResourceUtils.getString(R.string.live_txt)) {
                                        setPageTitle(gameTabs[i].scheme)
                                        break
                                    }
                                }
                                //scheme 更换
                                if(!getSchemeAll().isNullOrEmpty()){
                                    it.scheme_all=getSchemeAll()
                                }
                                bannerInfoList.add(it)
                            }
                            // A new ObjectAdapter replaces the old one on each reply, so a cached
                            // result followed by a network result shows only the later list.
                            contentView.findViewById<BannerRecyclerView>(R.id.banner_recyclerview).apply {
                                adapter = ObjectAdapter(this@GameCommunityActivity.context).apply {
                                    addObjects(bannerInfoList)
                                }
                            }
                            contentView.findViewById<BannerRecyclerView>(R.id.banner_recyclerview).adapter!!.notifyDataSetChanged()

                        }
                    }
                    // Runs only for a non-empty result-0 reply; the other outcomes leave the
                    // banner view's visibility unchanged.
                    refreshBanner()
                } else {
                    // A non-zero result is handled like a network failure: no banner, then rebind.
                    setListMode(false)
                    updateEmptyState()
                }
            }

            // Failure clears the banner flag and rebinds, so a config that is already set still
            // keeps the special layout.
            override fun onFailure(call: Call<GameLoopBannerInfo>, code: Int, msg: String, error: Throwable) {
                if (alreadyDestroyed()) {
                    return
                }
                hideLoading()
                setListMode(false)
                updateEmptyState()
            }

        }, GameLoopBannerInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    private var pageDecorator: PageDecorator? = null

    private var pageHelper: PageHelper? = null

    private var firstShow = true

    // Requests the game's tab categories and fills the pager of whichever layout is present.
    private fun loadTabs() {
        val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(MomentTabService::class.java)
        val tabIds = arrayListOf<String>().apply { add(gameId.toString()) }
        // With a non-numeric user id, param is null and Gson writes the string "null", which is
        // still sent as the query.
        val param = ServiceLocator.getService(SessionServiceProtocol::class.java).userId().toLongOrNull()?.let { TabRequestParam(tabIds, it) }
        val paramStr = Gson().toJson(param)
        val call = api.query(paramStr)
        // Both callbacks end by binding fragments and tabNames to a pager, so the page still gets
        // its three base tabs when the category request fails.
        CacheHttp.execute(call!!, CachePolicy.CacheThenNetwork, object : HttpCallback<TabInfo> {
            override fun onFailure(call: Call<TabInfo>, code: Int, msg: String, t: Throwable) {
                // normalLayout is bound only while neither config nor banner is set; the return
                // stops specialLayout from also being bound.
                normalLayout?.takeIf { !hasConfig && !hasBanner }?.apply {
                    // Each binding builds a new adapter over the shared lists, links the top bar
                    // to the pager, selects currentTab, rebuilds the tab strip and notifies the
                    // adapter. The plain layout wins only while neither flag is set; the return
                    // keeps the special layout's pager from being bound too.
                    if (findViewById<ViewPager>(MomentViewIds.viewpager2) != null) {
                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter = TabPagerAdapter(supportFragmentManager, fragments, tabNames)
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager2))
                        findViewById<ViewPager>(MomentViewIds.viewpager2).currentItem = currentTab
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).populateTabs()
                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter!!.notifyDataSetChanged()
                        return
                    }
                }
                specialLayout?.apply {
                    if (findViewById<ViewPager>(MomentViewIds.viewpager) != null) {
                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter = TabPagerAdapter(supportFragmentManager, fragments, tabNames)
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager))
                        findViewById<ViewPager>(MomentViewIds.viewpager).currentItem = currentTab
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).populateTabs()
                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter!!.notifyDataSetChanged()
                    }
                }
            }

            // Category tabs are added only when the reply's result is 1, the nested data's result
            // is 0, and the first game_info entry carries cate_info. Any other reply falls through
            // to the binding after the nested blocks.
            override fun onSuccess(call: Call<TabInfo>, response: TabInfo) {
                response?.apply {
                    if (1 == result ){
                        data?.apply {
                            if (0 == result) {
                                data?.apply {
                                    game_info?.apply {
                                        if (size > 0) {
                                            game_info!![0].cate_info?.apply {
                                                // Categories are appended only while exactly the
                                                // three base fragments exist, so a second loadTabs
                                                // call does not add them twice; game id 26 never
                                                // gets category tabs. Example: two categories turn 3
                                                // tabs into 5, each new one a general feed filtered
                                                // by its game_category as tagid.
                                                if (fragments.size == 3 && gameId != 26) {
                                                    for (i in 0 until size) {
                                                        tabNames.add(this[i].category_name)
                                                        val fragment = GameMomentFragment()
                                                        fragment.arguments = fragment.buildArguments(OwnerMomentListPresenter.generalFlag, bundleOf(
                                                                "gameId".to(gameId.toString()),
                                                                "tagid".to(this[i].game_category),
                                                                "isTagFeed".to(true)
                                                        )).apply {
                                                            putInt("_ds_layout_res_id", MomentLayoutIds.fragment_game_community_tab)
                                                        }
                                                        fragments.add(fragment)
                                                    }
                                                }


                                                normalLayout?.takeIf { !hasConfig && !hasBanner }?.apply {
                                                    if (findViewById<ViewPager>(MomentViewIds.viewpager2) != null) {
                                                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter = TabPagerAdapter(supportFragmentManager, fragments, tabNames)
                                                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager2))
                                                        findViewById<ViewPager>(MomentViewIds.viewpager2).currentItem = currentTab
                                                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).populateTabs()
                                                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter!!.notifyDataSetChanged()
                                                        return
                                                    }
                                                }
                                                specialLayout?.apply {
                                                    if (findViewById<ViewPager>(MomentViewIds.viewpager) != null) {
                                                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter = TabPagerAdapter(supportFragmentManager, fragments, tabNames)
                                                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager))
                                                        findViewById<ViewPager>(MomentViewIds.viewpager).currentItem = currentTab
                                                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).populateTabs()
                                                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter!!.notifyDataSetChanged()
                                                    }
                                                }
                                                // Ends onSuccess after binding, so the fallback
                                                // binding below does not bind the pager a second
                                                // time.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when the reply has no usable categories; the lists are bound as they
                // stand.
                normalLayout?.takeIf { !hasConfig && !hasBanner }?.apply {
                    if (findViewById<ViewPager>(MomentViewIds.viewpager2) != null) {
                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter = TabPagerAdapter(supportFragmentManager, fragments, tabNames)
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager2))
                        findViewById<ViewPager>(MomentViewIds.viewpager2).currentItem = currentTab
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar2).populateTabs()
                        findViewById<ViewPager>(MomentViewIds.viewpager2).adapter!!.notifyDataSetChanged()
                        return
                    }
                }
                specialLayout?.apply {
                    if (findViewById<ViewPager>(MomentViewIds.viewpager) != null) {
                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter = TabPagerAdapter(supportFragmentManager, fragments, tabNames)
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).setViewPager(findViewById<ViewPager>(MomentViewIds.viewpager))
                        findViewById<ViewPager>(MomentViewIds.viewpager).currentItem = currentTab
                        findViewById<GameInfoTopBar>(MomentViewIds.title_bar).populateTabs()
                        findViewById<ViewPager>(MomentViewIds.viewpager).adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }, TabInfo::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    private var footerView: View? = null

    private var dataObserver: Any? = null

    private var isFollowed: Boolean = false

    private var initialTabIndex: Int = 0

    private var menuHelper: MomentMenuHelper? = null

    private var communityController: CommunityPageController? = null

    private var currentPosition: Int = 0

    private var hasResumed: Boolean = false

    private var isTabsLoaded: Boolean = false

    private var tabList: List<GameTab> = ArrayList()

    private var titles: ArrayList<String> = ArrayList()

    private var isFirstResume: Boolean = true

    private var tabName: String? = null

    /**
     * True between onResume and onPause; the layout listener in observeContentLayout does nothing
     * while it is false.
     */
    private var isRefreshEnabled: Boolean = false

    /**
     * Shows the loading view of emptyStateHelper; reloadPage hides it again.
     */
    private fun showLoadingState() {
        emptyStateHelper?.showLoading()
    }

    // Sets the scroll view's thresholds from the heights of the visible header sections.
    private fun observeContentLayout() {
        // Runs on every global layout pass, and only does work while isRefreshEnabled is true.
        // Hidden sections count as 0. Example: tools 120 px visible, tools2 gone, gift 80, banner
        // 300 and an offset of 20 px give thresholds of 520 and 520.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!isRefreshEnabled) return
                // Does nothing unless headerView is set and tools_layout is found in the content
                // view.
                if (context != null && headerView != null && contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout) != null) {
                    val toolsHeight = if (contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout).visibility == View.VISIBLE) contentView.findViewById<LinearLayout>(
                        MomentViewIds.tools_layout
                    ).height else 0
                    val tools2Height = if (contentView.findViewById<LinearLayout>(MomentViewIds.tools2_layout).visibility == View.VISIBLE) contentView.findViewById<LinearLayout>(
                        MomentViewIds.tools2_layout
                    ).height else 0
                    val giftHeight = if (contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).visibility == View.VISIBLE) contentView.findViewById<RelativeLayout>(
                        MomentViewIds.gift_layout
                    ).height else 0
                    val bannerHeight = if (contentView.findViewById<BannerRecyclerView>(MomentViewIds.banner_recyclerview).visibility == View.VISIBLE) contentView.findViewById<BannerRecyclerView>(
                        MomentViewIds.banner_recyclerview
                    ).height else 0
                    var max = toolsHeight + tools2Height + giftHeight + bannerHeight
                    max += context!!.resources.getDimension(MomentResources.offset).toInt()
                    contentView.findViewById<GameNestScrollView>(MomentViewIds.scrollView).setScrollThresholds(max, max)
                    contentView.findViewById<GameNestScrollView>(MomentViewIds.scrollView)
                        .setViewPager(contentView.findViewById<ViewPager>(MomentViewIds.viewpager))
                }
            }
        })
    }

    /**
     * Releases the shared video player before leaving, and replaces the exit animation with a
     * slide to the bottom, with no enter animation.
     */
    override fun finish() {
        VideoPlayerFactory.instance.release()
        overridePendingTransition(0, AnimRes.activity_slide_to_bottom)
        super.finish()
    }

    /**
     * Called by React Native when it does not consume back itself; it goes through normal back
     * handling, which can end in finish().
     */
    override fun invokeDefaultOnBackPressed() {
        onBackPressed()
    }

    /**
     * The order matters. The content view must be set before views are looked up, the game id must
     * be parsed before initViews hands it to GamePackageController, and the badges must exist
     * before any reply can inflate a layout. applyLayout(true) then requests both banner and
     * config.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(MomentLayoutIds.activity_game_community)
        parseIntentData()
        initViews()
        startMessageBox()
        applyLayout(true)
    }

    /**
     * needLoad true also reloads the banner. Pull-to-refresh passes false, so only the config is
     * requested again, while the banner flag keeps its last value.
     */
    private fun applyLayout(needLoad: Boolean): Unit {
        if (needLoad) {
            loadContent()
        }
        requestGameConfig()
    }

    /**
     * 点击事件
     * @param v View 点击元素
     */
    override fun onClick(v: View?) {
        // Buttons of both layouts share isTabVisible and isNeedRefresh, so a switch of layout
        // keeps the chosen order and popup state. The contentView properties come from the
        // synthetic view accessors of the activity_game_community layout.
        when (v?.id) {
            // Switches to default order only if newest is active: the up icon is shown, the popup
            // closes, and the label and feed order return to default.
            R.id.up_layout -> {
                if (!isTabVisible) {
                    isTabVisible = true
                    contentView.popup_iv1.visibility = View.VISIBLE
                    contentView.popup_iv2.visibility = View.GONE
                    contentView.popup_layout.visibility = View.GONE
                    contentView.moment_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                    contentView.moment_btn.text = R.string.default_txt.toResString()
                    momentFragment?.setFeedOrder(FeedSortType.GENERAL.code)
                }
            }
            R.id.up_layout2 -> {
                if (!isTabVisible) {
                    isTabVisible = true
                    contentView.popup_iv12.visibility = View.VISIBLE
                    contentView.popup_iv22.visibility = View.GONE
                    contentView.popup_layout2.visibility = View.GONE
                    contentView.moment_btn2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                    contentView.moment_btn2.text = R.string.default_txt.toResString()
                    momentFragment?.setFeedOrder(FeedSortType.GENERAL.code)
                }
            }
            // Switches to newest (TIME) order only if default is active; the down icon is shown
            // and the popup closes.
            R.id.down_layout -> {
                if (isTabVisible) {
                    isTabVisible = false
                    contentView.popup_iv2.visibility = View.VISIBLE
                    contentView.popup_iv1.visibility = View.GONE
                    contentView.popup_layout.visibility = View.GONE
                    contentView.moment_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                    contentView.moment_btn.text = R.string.newest_txt.toResString()
                    momentFragment?.setFeedOrder(FeedSortType.TIME.code)
                }
            }
            R.id.down_layout2 -> {
                if (isTabVisible) {
                    isTabVisible = false
                    contentView.popup_iv22.visibility = View.VISIBLE
                    contentView.popup_iv12.visibility = View.GONE
                    contentView.popup_layout2.visibility = View.GONE
                    contentView.moment_btn2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                    contentView.moment_btn2.text = R.string.newest_txt.toResString()
                    momentFragment?.setFeedOrder(FeedSortType.TIME.code)
                }
            }
            // Opens or closes the sort popup and flips the arrow between popup and popdown.
            R.id.moment_btn_layout -> {
                if (!isNeedRefresh) {
                    isNeedRefresh = true
                    contentView.popup_layout.visibility = View.VISIBLE
                    contentView.moment_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popup, 0)
                } else {
                    isNeedRefresh = false
                    contentView.popup_layout.visibility = View.GONE
                    contentView.moment_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)

                }
            }
            R.id.moment_btn_layout2 -> {
                if (!isNeedRefresh) {
                    isNeedRefresh = true
                    contentView.popup_layout2.visibility = View.VISIBLE
                    contentView.moment_btn2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popup, 0)
                } else {
                    isNeedRefresh = false
                    contentView.popup_layout2.visibility = View.GONE
                    contentView.moment_btn2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.popdown, 0)
                }
            }
            // Sends a trace event with the game id, then opens the shop page. game_category is 1
            // for game class 100 and 0 otherwise; gameClass is 0 until a bind method has run.
            R.id.game_detail, R.id.game_detail2 -> {
                ServiceLocator.getService(ReportServiceProtocol::class.java)
                        .traceEvent(getThemeContext() as Activity, "02002010", Properties().also {
                            it["gameId"] = gameId
                        })
                val url = if (gameClass == 100) {
                    "${getThemeContext()!!.getString(CoreStrings.app_page_scheme)}://moment_shop?gameId=${gameId}&confirm_login=1&from=1&webSource=1&game_category=1"
                } else {
                    "${getThemeContext()!!.getString(CoreStrings.app_page_scheme)}://moment_shop?gameId=${gameId}&confirm_login=1&from=1&webSource=1&game_category=0"
                }
                OpenSDK.peekInstance().handle(getThemeContext() as Activity, url)
            }
            // All close buttons end in finish(), which releases the player and sets the exit
            // animation.
            R.id.back_whitelist, R.id.game_main_close, R.id.game_main_close2 -> {
                getHostActivity()?.finish()
            }
            // hasRedHot is 0 when redHotCount is 0 and 1 for any other count.
            R.id.game_main_menu, R.id.game_main_menu2 -> {
                refreshMomentMenu()
                ServiceLocator.getService(ReportServiceProtocol::class.java)
                        .traceEvent(getThemeContext() as Activity, "02002006", Properties().also {
                            it["gameId"] = gameId
                            it["hasRedHot"] = if (redHotCount == 0L) 0 else 1
                        })
            }
            // Opens the publish page for this game with confirm_login=1 and logs an exposure event
            // with the game id as a string.
            R.id.moment_publish -> {
                val url = "${getThemeContext()!!.getString(CoreStrings.app_page_scheme)}://publish_moment?game_id=${gameId}&confirm_login=1"
                OpenSDK.peekInstance().handle(getThemeContext() as Activity, url)
                ExposeReporter.traceEvent("14001001", gameId.toString())
            }
        }
    }

    /**
     * Passing null instead of the saved state keeps the framework from restoring fragments, so the
     * pagers only ever hold the fragments built by the inflate methods and loadTabs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 不恢复保存的状态
        super.onCreate(null)
    }

    /**
     * Undoes the registrations made in initViews and startMessageBox.
     */
    override fun onDestroy() {
        VolumeMonitor.unregister()
        stopMessageBox()
        super.onDestroy()
    }

    /**
     * Stops the layout listener in observeContentLayout from recomputing thresholds while paused.
     */
    override fun onPause() {
        isRefreshEnabled = false
        super.onPause()
    }

    /**
     * Redraws the banner items on return, then enables threshold updates again.
     */
    override fun onResume() {
        if (contentView != null && contentView.banner_recyclerview != null
                && contentView.banner_recyclerview?.adapter != null) {
            contentView.banner_recyclerview?.adapter?.notifyDataSetChanged()
        }
        isRefreshEnabled = true
        super.onResume()
    }

    /**
     * TopicBus delivery, such as MENU_CLICK, is active only between onStart and onStop.
     */
    override fun onStart() {
        TopicBus.getInstance().register(this)
        super.onStart()
    }

    override fun onStop() {
        TopicBus.getInstance().unregister(this)
        super.onStop()
    }

    /**
     * 更新红点数量
     * @param count Long 红点数量
     */
    fun updateMessageCount(count: Long) {
        // Without a theme context nothing is stored. Otherwise the count goes to mBadgeView2 for
        // the plain layout or badgeView for the special one, with 99 as the limit and "99+" as the
        // text beyond it, so 42 shows 42 and 150 shows 99+.
        if (getThemeContext() == null) return
        redHotCount = count
        if (!hasConfig && !hasBanner) {
            if (mBadgeView2 != null) {
                mBadgeView2?.setCountWithLimit(count, 99, "99+")
            }
        } else {
            if (badgeView != null) {
                badgeView?.setCountWithLimit(count, 99, "99+")
            }
        }
    }

    /**
     * Delivered through TopicBus for the MENU_CLICK topic; the index is not used.
     */
    @Topic(topic = "MENU_CLICK")
    fun onMomentClick(index: Int) {
        refreshMomentMenu()
    }

    override val reportMode get() = ReportMode.EI_WITH_DURATION

    /**
     * Each page report carries the game id as a string and the same fixed page id that the entry
     * trace event uses.
     */
    override val extraProperties: Properties get() {
        return Properties().apply {
            setProperty("gameId", gameId.toString())
            setProperty("pageId", "single_game_community_homepage")
        }
    }

    private var isFirstLoad: Boolean = true

    /**
     * Binds the plain layout: name, background, top flag, up to three discussion avatars and the
     * count label, then top margins by screen height. It ends by stopping the pull-to-refresh
     * spinner, so a refresh started from this layout finishes when its data is bound.
     */
    private fun bindGameInfo(gameInfo: GameInfo) {
        this.gameClass = gameInfo.game_class
        val gameName = contentView.findViewById<GradTextView>(MomentViewIds.game_name2) as TextView
        gameName.text = gameInfo.game_name
        this.gameName2 = gameInfo.game_name
        // A null or empty background keeps whatever image the view already shows.
        if (gameInfo.game_background != null && "" != gameInfo.game_background) {
            RequestManager.with(context)
                    .load(gameInfo.game_background)
                    .into(contentView.findViewById<View>(MomentViewIds.normal_pic) as ImageView)
        }
        // Any non-zero top value counts as pinned.
        momentMenuHelper.updateGameTop(gameId.toLong(), gameInfo.top != 0)

        val users = gameInfo.user_info

        // Avatar cases exist for exactly 1, 2 and 3 users. With more users none of them runs, so
        // avatars and container width stay as they were while the count label still shows. One or
        // two avatars set the container to circle1_width or circle2_width.
        if (users != null && users.size > 0) {
            (contentView.findViewById<View>(MomentViewIds.discuss_member_layout2) as RelativeLayout).visibility =
                    View.VISIBLE

            (contentView.findViewById<View>(MomentViewIds.discuss_info2) as TextView).visibility =
                    View.VISIBLE

            // 根据人数显示头像 start
            if (users.size == 1) {
                (contentView.findViewById<View>(MomentViewIds.league_new12) as RoundedImageView).visibility =
                        View.VISIBLE
                val memberLayoutParams = (contentView.findViewById<View>(MomentViewIds.discuss_member_layout2) as RelativeLayout).layoutParams
                memberLayoutParams.width =
                        context.resources.getDimension(MomentResources.circle1_width).toInt()

                RequestManager.with(context)
                        .load(users[0].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView)
            }
            if (users.size == 2) {
                (contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView).visibility =
                        View.VISIBLE
                (contentView.findViewById<View>(MomentViewIds.league_new22) as ImageView).visibility =
                        View.VISIBLE

                val memberLayoutParams2 = (contentView.findViewById<View>(MomentViewIds.discuss_member_layout2) as RelativeLayout).layoutParams
                memberLayoutParams2.width =
                        context.resources.getDimension(MomentResources.circle2_width).toInt()

                RequestManager.with(context)
                        .load(users[1].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new22) as ImageView)
                RequestManager.with(context)
                        .load(users[0].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView)
            }
            if (users.size == 3) {
                (contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView).visibility =
                        View.VISIBLE
                (contentView.findViewById<View>(MomentViewIds.league_new22) as ImageView).visibility =
                        View.VISIBLE
                (contentView.findViewById<View>(MomentViewIds.league_new32) as ImageView).visibility =
                        View.VISIBLE

                RequestManager.with(context)
                        .load(users[2].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new32) as ImageView)
                RequestManager.with(context)
                        .load(users[1].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new22) as ImageView)
                RequestManager.with(context)
                        .load(users[0].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView)
            } // end 根据人数显示头像

            (contentView.findViewById<View>(MomentViewIds.discuss_info2) as TextView).text =
                    StringUtils.formatWanCount(gameInfo.discussion_num.toLong()) + "人在讨论"

            // The avatar cases change the width on the existing LayoutParams, which does not start
            // a layout by itself; this request applies it.
            refreshDiscussMembers()

        } else {
            (contentView.findViewById<View>(MomentViewIds.discuss_member_layout2) as RelativeLayout).visibility =
                    View.GONE

            (contentView.findViewById<View>(MomentViewIds.discuss_info2) as TextView).visibility =
                    View.GONE
        }
        // 大于3000时使用较高的顶部边距
        val headParams = contentView.findViewById<RelativeLayout>(MomentViewIds.head_layout2)
                .layoutParams as RelativeLayout.LayoutParams
        val discussParams = contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_layout2)
                .layoutParams as RelativeLayout.LayoutParams

        // Values of ScreenUtils.getScreenHeight() up to and including 3000 take the lower margins; only values strictly
        // above 3000 take the higher ones.
        if (ScreenUtils.getScreenHeight() > 3000) {
            headParams.topMargin =
                    context.resources.getDimension(MomentResources.higher_top_margin).toInt()
            discussParams.topMargin =
                    context.resources.getDimension(MomentResources.height_discuss_margin).toInt()
        } else {
            headParams.topMargin =
                    context.resources.getDimension(MomentResources.lower_top_margin).toInt()
            discussParams.topMargin =
                    context.resources.getDimension(MomentResources.lower_discuss_margin).toInt()
        }
        (contentView.findViewById<View>(MomentViewIds.head_layout2) as RelativeLayout).layoutParams = headParams
        (contentView.findViewById<View>(MomentViewIds.discuss_layout2) as RelativeLayout).layoutParams = discussParams
        (contentView.findViewById<View>(MomentViewIds.refresh_view2) as WGRefreshLayout).setRefreshing(false)
    }

    /**
     * Binds the special layout: name and toolbar colour, header image, top flag, avatars, the tool
     * grid from gameTabs and positions by screen height, then stops the refresh spinner.
     */
    private fun bindGameInfo2(gameInfo: GameInfo) {
        gameClass = gameInfo.game_class

        contentView.findViewById<GradTextView>(MomentViewIds.game_name).text = gameInfo.game_name
        gameName2 = gameInfo.game_name
        // Falls back to the default dark colour when background_color is null or a string
        // Color.parseColor rejects: the exception is caught and the default stays. A value such as
        // "#1a1a1a" is used as given.
        currentTab = Color.parseColor("#2d2d2d")
        try {
            currentTab = Color.parseColor(gameInfo.background_color)
        } catch (e: Exception) {
        }

        // The toolbar starts opaque in this colour; appBarListener later redraws it with an alpha
        // from the scroll offset.
        contentView.findViewById<Toolbar>(MomentViewIds.toolBar).setBackgroundColor(currentTab)

        if (gameInfo.game_background != null && "" != gameInfo.game_background) {
            RequestManager.with(context).load(gameInfo.game_background).into(contentView.findViewById<ArcImageView>(MomentViewIds.pic_top_bg))
        }

        momentMenuHelper.updateGameTop(gameId.toLong(), gameInfo.top != 0)//显示置顶icon
        // Same avatar rules as bindGameInfo: cases for exactly 1, 2 and 3 users, and more users
        // leave the avatars untouched. No requestLayout follows the width change here.
        if (gameInfo.user_info != null && gameInfo.user_info!!.size > 0) {

            contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout).visibility = View.VISIBLE
            contentView.findViewById<TextView>(MomentViewIds.discuss_info).visibility = View.VISIBLE

            if (gameInfo.user_info != null && gameInfo.user_info!!.size == 1) {
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1).visibility = View.VISIBLE
                val layoutParams1 = contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout).layoutParams
                layoutParams1.width = context.resources.getDimension(MomentResources.circle1_width).toInt()
                RequestManager.with(context).load(gameInfo.user_info!![0].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1))
            }

            if (gameInfo.user_info != null && gameInfo.user_info!!.size == 2) {
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1).visibility = View.VISIBLE
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new2).visibility = View.VISIBLE
                val layoutParams1 = contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout).layoutParams
                layoutParams1.width = context.resources.getDimension(MomentResources.circle2_width).toInt()

                RequestManager.with(context).load(gameInfo.user_info!![1].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new2))
                RequestManager.with(context).load(gameInfo.user_info!![0].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1))

            }
            if (gameInfo.user_info != null && gameInfo.user_info!!.size == 3) {
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1).visibility = View.VISIBLE
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new2).visibility = View.VISIBLE
                contentView.findViewById<RoundedImageView>(MomentViewIds.league_new3).visibility = View.VISIBLE

                RequestManager.with(context).load(gameInfo.user_info!![2].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new3))
                RequestManager.with(context).load(gameInfo.user_info!![1].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new2))
                RequestManager.with(context).load(gameInfo.user_info!![0].user_icon).error(MomentDrawableIds.default_head_icon).placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context)).into(contentView.findViewById<RoundedImageView>(MomentViewIds.league_new1))
            }

            contentView.findViewById<TextView>(MomentViewIds.discuss_info).text = "" + StringUtils.formatWanCount(gameInfo.discussion_num) + "人在讨论"
        } else {
            contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout).visibility = View.GONE
            contentView.findViewById<TextView>(MomentViewIds.discuss_info).visibility = View.GONE
        }

        // Tools are placed by index: entries 0 to 4 fill the first row, and entries 5 to 9 fill
        // the second row, shown only with six or more. Each click reports its index as order.
        if (gameTabs != null && gameTabs.size > 0) {

            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006001", Properties().apply {
                put("gameId", gameId)
            })

            contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout).visibility = View.VISIBLE
            if (gameTabs.size >= 1) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon1).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon1).text = gameTabs[0].name
                RequestManager.with(context as Activity).load(gameTabs[0].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon1))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout1).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The size is checked again at click time, because the listener reads the
                        // gameTabs field as it is then, not the list present when the listener was
                        // set.
                        if (gameTabs != null && gameTabs.size >= 1) {
                            // Opening the community entry clears the gift red point once:
                            // shopPopupShown is reset, badgeView shows 0, and today's date as
                            // yyyyMMdd is saved under HAS_PRESSED_REDPOINT and pressRedPoint.
                            if (gameTabs[0].name == ResourceUtils.getString(MomentStrings.game_community_activity)) {
                                if (shopPopupShown) {
                                    shopPopupShown = false
                                    badgeView?.apply {
                                        setCountWithLimit(0, 99, "99+")
                                    }
                                    val time = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))
                                    PreferenceUtils.putPreference(context, "HAS_PRESSED_REDPOINT", "pressRedPoint", time)
                                }
                            }

                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 0)
                                put("title", gameTabs[0].name)
                            })

                            // Schemes under the old or the current app scheme open inside the app
                            // through OpenSDK; any other scheme opens in WebViewActivity with the
                            // flag true.
                            if (gameTabs[0].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[0].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[0].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launch(context, gameTabs[0].scheme, true)
                            }
                        }
                    }
                })
            }
            if (gameTabs.size >= 2) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon2).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon2).text = gameTabs[1].name
                contentView.findViewById<ImageView>(MomentViewIds.iv_icon2).visibility = View.VISIBLE
                RequestManager.with(context as Activity).load(gameTabs[1].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon2))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout2).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                            put("gameId", gameId)
                            put("order", 1)
                            put("title", gameTabs[1].name)
                        })
                        if (gameTabs[1].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[1].scheme.startsWith(
                                        ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                            OpenSDK.peekInstance().handle(context as Activity, gameTabs[1].scheme)
                        } else {
                            //外部h5游戏相关简介
                            WebViewActivity.launch(context, gameTabs[1].scheme, true)
                        }

                    }
                })
            }
            if (gameTabs.size >= 3) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon3).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon3).text = gameTabs[2].name
                contentView.findViewById<ImageView>(MomentViewIds.iv_icon3).visibility = View.VISIBLE
                RequestManager.with(context as Activity).load(gameTabs[2].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon3))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout3).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                            put("gameId", gameId)
                            put("order", 2)
                            put("title", gameTabs[2].name)
                        })
                        if (gameTabs[2].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[2].scheme.startsWith(
                                        ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                            OpenSDK.peekInstance().handle(context as Activity, gameTabs[2].scheme)
                        } else {
                            //外部h5游戏相关简介
                            WebViewActivity.launch(context, gameTabs[2].scheme, true)
                        }
                    }
                })
            }
            if (gameTabs.size >= 4) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon4).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon4).text = gameTabs[3].name
                contentView.findViewById<ImageView>(MomentViewIds.iv_icon4).visibility = View.VISIBLE
                RequestManager.with(context as Activity).load(gameTabs[3].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon4))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout4).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                            put("gameId", gameId)
                            put("order", 3)
                            put("title", gameTabs[3].name)
                        })
                        if (gameTabs[3].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[3].scheme.startsWith(
                                        ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                            OpenSDK.peekInstance().handle(context as Activity, gameTabs[3].scheme)
                        } else {
                            //外部h5游戏相关简介
                            WebViewActivity.launch(context, gameTabs[3].scheme, true)
                        }
                    }
                })
            }
            if (gameTabs.size >= 5) {
                contentView.findViewById<TextView>(MomentViewIds.tv_icon5).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv_icon5).text = gameTabs[4].name
                contentView.findViewById<ImageView>(MomentViewIds.iv_icon5).visibility = View.VISIBLE
                RequestManager.with(context as Activity).load(gameTabs[4].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv_icon5))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon_layout5).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                            put("gameId", gameId)
                            put("order", 4)
                            put("title", gameTabs[4].name)
                        })
                        if (gameTabs[4].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[4].scheme.startsWith(
                                        ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                            OpenSDK.peekInstance().handle(context as Activity, gameTabs[4].scheme)
                        } else {
                            //外部h5游戏相关简介
                            WebViewActivity.launch(context, gameTabs[4].scheme, true)
                        }
                    }
                })
            }
            if (gameTabs.size >= 6) {
                // The second row appears only here, so observeContentLayout counts its height only
                // when there are at least six tools.
                contentView.findViewById<LinearLayout>(MomentViewIds.tools2_layout).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv2_icon1).visibility = View.VISIBLE
                contentView.findViewById<TextView>(MomentViewIds.tv2_icon1).text = gameTabs[5].name
                RequestManager.with(context as Activity).load(gameTabs[5].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon1))
                contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout1).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (gameTabs != null && gameTabs.size >= 6) {

                            // Same red-point clearing as the first tool, for a community entry in
                            // the sixth place.
                            if (gameTabs[5].name == ResourceUtils.getString(MomentStrings.game_community_activity)) {
                                if (shopPopupShown) {
                                    shopPopupShown = false
                                    badgeView?.apply {
                                        setCountWithLimit(0, 99, "99+")
                                    }
                                    val time = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))
                                    PreferenceUtils.putPreference(context, "HAS_PRESSED_REDPOINT", "pressRedPoint", time)
                                }
                            }
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 5)
                                put("title", gameTabs[5].name)
                            })
                            if (gameTabs[5].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[5].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[5].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launch(context, gameTabs[5].scheme, true)
                            }
                        }
                    }

                })
                if (gameTabs.size >= 7) {
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon2).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon2).text = gameTabs[6].name
                    contentView.findViewById<ImageView>(MomentViewIds.iv2_icon2).visibility = View.VISIBLE
                    RequestManager.with(context as Activity).load(gameTabs[6].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon2))
                    contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout2).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 6)
                                put("title", gameTabs[6].name)
                            })
                            if (gameTabs[6].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[6].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[6].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launch(context, gameTabs[6].scheme, true)
                            }
                        }
                    })
                }
                if (gameTabs.size >= 8) {
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon3).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon3).text = gameTabs[7].name
                    contentView.findViewById<ImageView>(MomentViewIds.iv2_icon3).visibility = View.VISIBLE
                    RequestManager.with(context as Activity).load(gameTabs[7].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon3))
                    contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout3).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 7)
                                put("title", gameTabs[7].name)
                            })
                            if (gameTabs[7].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[7].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[7].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launch(context, gameTabs[7].scheme, true)
                            }
                        }
                    })
                }
                if (gameTabs.size >= 9) {
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon4).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon4).text = gameTabs[8].name
                    contentView.findViewById<ImageView>(MomentViewIds.iv2_icon4).visibility = View.VISIBLE
                    RequestManager.with(context as Activity).load(gameTabs[8].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon4))
                    contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout4).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 8)
                                put("title", gameTabs[8].name)
                            })
                            if (gameTabs[8].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[8].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[8].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launch(context, gameTabs[8].scheme, true)
                            }
                        }
                    })
                }
                if (gameTabs.size >= 10) {
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon5).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(MomentViewIds.tv2_icon5).text = gameTabs[9].name
                    contentView.findViewById<ImageView>(MomentViewIds.iv2_icon5).visibility = View.VISIBLE
                    RequestManager.with(context as Activity).load(gameTabs[9].icon).into(contentView.findViewById<ImageView>(MomentViewIds.iv2_icon5))
                    contentView.findViewById<RelativeLayout>(MomentViewIds.icon2_layout5).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context as Activity, "02006002", Properties().apply {
                                put("gameId", gameId)
                                put("order", 9)
                                put("title", gameTabs[9].name)
                            })
                            if (gameTabs[9].scheme.startsWith(ResourceUtils.getString(MomentStrings.app_page_scheme_old) + "://") || gameTabs[9].scheme.startsWith(
                                            ResourceUtils.getString(MomentStrings.app_page_scheme) + "://")) {
                                OpenSDK.peekInstance().handle(context as Activity, gameTabs[9].scheme)
                            } else {
                                //外部h5游戏相关简介
                                WebViewActivity.launch(context, gameTabs[9].scheme, true)
                            }
                        }
                    })
                }
                // This block runs only with six or more tools, so badgeView3 goes onto badgeview2
                // here; both of its margins come out as 0 px.
                if (gameTabs.size > 5)
                    badgeView3.attachTo(contentView.findViewById(MomentViewIds.badgeview2))//显示消息提醒信息
                else
                    badgeView3.attachTo(contentView.findViewById<View>(MomentViewIds.badgeview))//显示消息提醒信息
                val lp2 = badgeView3.layoutParams as FrameLayout.LayoutParams
                lp2.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, badgeView3.resources.displayMetrics).toInt()
                lp2.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, badgeView3.resources.displayMetrics).toInt()
            } else {
                // With one to five tools the second row is hidden.
                contentView.findViewById<LinearLayout>(MomentViewIds.tools2_layout).visibility = View.GONE
            }
            updateToolsLayout()
        } else {
            // With no tools the first row is hidden too, which removes it from the thresholds that
            // observeContentLayout computes.
            contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout).visibility = View.GONE
        }


        //适配low适配
        var head = contentView.findViewById<RelativeLayout>(MomentViewIds.head_layout).getLayoutParams() as Toolbar.LayoutParams
        // head_layout sits in the Toolbar and discuss_layout in the CollapsingToolbarLayout, which
        // is why their LayoutParams are cast to those types; the casts throw if either parent
        // changes type.
        var discuss = contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_layout).getLayoutParams() as CollapsingToolbarLayout.LayoutParams
        //重置消息提醒和返回等组件的位置
        if (ScreenUtils.getScreenHeight() > 3000) {
            // Above 3000 px of screen height, the header sticks to the toolbar bottom and the
            // discuss block takes the higher margin; at 3000 and below, the header is centred
            // vertically with the lower margin.
            head.gravity = Gravity.BOTTOM
            discuss.topMargin = context.resources.getDimension(MomentResources.height_discuss_margin).toInt()
        } else {
            head.gravity = Gravity.CENTER_VERTICAL
            discuss.topMargin = context.resources.getDimension(MomentResources.lower_discuss_margin).toInt()

        }
        contentView.findViewById<RelativeLayout>(MomentViewIds.head_layout).setLayoutParams(head)
        contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_layout).setLayoutParams(discuss)

        val refreshLayout = contentView.findViewById<WGRefreshLayout>(MomentViewIds.refresh_view)
        refreshLayout.isRefreshing=false
    }

    // Returns the color with its alpha scaled by the given factor
    fun blendAlpha(srcColor: Int, bgAlpha: Float):Int{

        val red = Color.red(srcColor)
        val green = Color.green(srcColor)
        val blue = Color.blue(srcColor)
        val alpha = Color.alpha(srcColor)

        // Scales only the alpha channel and keeps red, green and blue. toInt truncates, so alpha
        // 255 at factor 0.5 gives 127 and at 0.999 gives 254; appBarListener passes factors below
        // 1 only.
        val nResultAlpha = ((alpha * bgAlpha).toInt())

        return Color.argb(nResultAlpha, red, green, blue)
    }

    // Loads the gift info, from the cache first and then from the network
    private fun loadGifts(gameId: Int) {
        // The parameter shadows the field: the request sends this.gameId as the game id and the
        // parameter as the 0/1 class flag from refreshContent. The reply goes to GiftInfoCallback
        // with a cache key built from the request.
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB)
                .create(GetGiftService::class.java)
                .query(this.gameId, gameId)
        CacheHttp.enqueue(call, CachePolicy.CacheThenNetwork, GiftInfoCallback(this)
                , GetGiftResponse::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    /**
     * Holds the activity's fragments and tabNames lists by reference, so entries appended later
     * change its count after a notify. getPageTitle indexes tabNames by the same position, so
     * tabNames needs at least getCount entries.
     */
    class TabPagerAdapter(manager: FragmentManager, private val list: ArrayList<Fragment>, private val tabs: ArrayList<String>) : FragmentPagerAdapter(manager) {

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position]
        }

        /**
         * Delegates unchanged: FragmentPagerAdapter reuses a fragment already added for the
         * position and calls getItem only when none exists.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            return item
        }
    }

    override val pageName: String get() {
        return "02001001"
    }

    /**
     * sortType holds the last selected page index of either pager. popupShown is cleared whenever
     * page 0 is selected.
     */
    private var sortType = 0
    private var popupShown = false

    /**
     * These helpers take the activity as a parameter, but every call site passes this activity, so
     * they read and write its own fields.
     */
    private fun setSortType(activity: GameCommunityActivity, position: Int) {
        activity.sortType = position
    }

    private fun setShowBadge(activity: GameCommunityActivity, show: Boolean) {
        activity.isMomentTab = show
    }

    private fun isFirstTab(activity: GameCommunityActivity): Boolean = activity.isMomentTab

    private fun setPopupShown(activity: GameCommunityActivity, shown: Boolean) {
        activity.popupShown = shown
    }

    /**
     * Both refreshLayout forms end in applyLayout; the pull-to-refresh listeners of both layouts
     * pass false.
     */
    private fun refreshLayout(activity: GameCommunityActivity, needLoad: Boolean) = activity.applyLayout(needLoad)

    internal fun refreshLayout(needLoad: Boolean) = applyLayout(needLoad)

    /**
     * The banner request is the content load that applyLayout(true) adds before the config
     * request.
     */
    private fun loadContent() = requestLoopBanner()

    private fun updateBadge(count: Long) = updateMessageCount(count)

    // Members the callbacks and listeners above name, over the fields they stand for: the view
    // context, the gift red point, the toolbar colour (currentTab), the collapsed flag (hasMore),
    // the banner flag (hasBanner) and the live tab's link (picUrl).
    internal val context: Context get() = this

    /**
     * parseIntentData reads the launch intent through this and finishes through it when the game
     * id is missing.
     */
    private val activity: Activity? get() = this

    /** The gift red point shows on the community tab until that tab is opened (GiftInfoCallback). */
    internal var shopPopupShown = false

    /** The community tab's link gets the game id and, past five tabs, moves to the sixth place. */
    internal var isSchemeRequired = true

    private fun getToolbarColor(activity: GameCommunityActivity): Int = activity.currentTab

    /**
     * isCollapsed and setHasMore read and write hasMore as the app bar's collapsed flag, for
     * appBarListener only.
     */
    private fun isCollapsed(activity: GameCommunityActivity): Boolean = activity.hasMore

    private fun setHasMore(activity: GameCommunityActivity, collapsed: Boolean) {
        activity.hasMore = collapsed
    }

    /**
     * Only hides the state view; the layout flags are left unchanged.
     */
    private fun hideLoading() = reloadPage()

    /**
     * The only writer of hasBanner; requestGameConfig also clears it directly before each config
     * request.
     */
    private fun setListMode(banner: Boolean) {
        hasBanner = banner
    }

    /**
     * Each banner outcome rebinds through refreshContent, so the layout follows hasBanner and
     * hasConfig as they stand at that moment.
     */
    private fun updateEmptyState() = refreshContent()

    private fun isBannerVisible(): Boolean = hasBanner

    private fun setPageTitle(scheme: String) {
        picUrl = scheme
    }

    private fun getSchemeAll(): String = picUrl

    /**
     * Only makes the banner view visible; nothing here hides it again after a later empty reply.
     */
    private fun refreshBanner() {
        contentView.findViewById<BannerRecyclerView>(MomentViewIds.banner_recyclerview).visibility = View.VISIBLE
    }

    private fun refreshDiscussMembers() {
        contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_member_layout2).requestLayout()
    }

    /**
     * Requests a new layout of the first tool row after bindGameInfo2 changes its children.
     */
    private fun updateToolsLayout() {
        contentView.findViewById<LinearLayout>(MomentViewIds.tools_layout).requestLayout()
    }
}
