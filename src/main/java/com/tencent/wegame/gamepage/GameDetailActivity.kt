/*
 * Game detail screen built on a pager with swiping turned off: page 0 is always GameShopFragment,
 * and page 1, when shown, is a data page picked by gameId. dispatchCreate must run its steps in
 * order: parseIntent fills the fields, setupActionBar and setupTabs read them, and setupViewPager
 * hands the fragments list that setupTabs filled to the adapter. The action bar has a transparent
 * theme, used on the game 1 and 26 data pages while their header is expanded, and an opaque theme
 * whose background alpha follows the shop page's scroll offset. ActionBarStyleEvent from EventBus
 * switches between the two themes at any time.
 */
package com.tencent.wegame.gamepage

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.h5.ValueCallback2
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.view.MyViewPager
import com.tencent.wegame.framework.common.tabs.TabsPagerAdapter as TabPagerAdapter
import com.tencent.wegame.login.LoginStateHelper
import app.log2.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor

class GameDetailActivity : BaseFragmentActivity(), GameAchievementFragment.ViewStateCallback{
    /**
     * 1 and 26 get dedicated data fragments and the transparent action bar theme; any other value
     * gets GameAchievementFragment.
     */
    private var gameId : Int = 0
    private var gameType : Int = 0 // 游戏类型
    private var tabId : Int  = 0           // 当前选择的 tabIndex
    private var hasDataTab : Boolean = false  // 是否显示数据页tab
    private var url : String? = null            // 游戏入口 url

    /**
     * Last shop scroll offset, clamped by updateActionBarAlpha to the range 0..actionBarHeight.
     */
    private var scrollOffset : Float = 0f

    /**
     * Stays 0 until setupActionBar's posted block measures the laid-out container.
     */
    private var actionBarHeight = 0f
    /**
     * Kept so applyActionBarTheme can restore the scroll-based fade when it returns to the opaque
     * theme.
     */
    private var actionBarAlpha = 0

    /**
     * Pager pages in order: index 0 is the shop and index 1, when present, is the data page, which
     * is what tabId refers to.
     */
    private val fragments = ArrayList<Fragment>()

    private var gameShopFragment : Fragment? = null
    private var dataFragment : Fragment? = null
    /**
     * True only when the screen was opened with tabId 1; it keeps the data tab visible and is
     * passed to GameAchievementFragment.
     */
    private var dataTabDefault : Boolean = false

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) { }

        override fun onPageSelected(position: Int) {
            tabId = position

            // The casts depend on setupTabs creating DNFDataFragment for game 1 and
            // LOLDataFragment for game 26.
            val isTravel = hasDataTab && tabId == 1
                    && (gameId == 26 && !(dataFragment as LOLDataFragment).isCollapsed() || gameId == 1 && !(dataFragment as DNFDataFragment).isAppBarCollapsed())

            applyActionBarTheme(isTravel)

            // The selected tab gets the small (T3) size and the other tab gets the big (T4) size.
            val big = resources.getDimension(R.dimen.T4)
            val small = resources.getDimension(R.dimen.T3)
            contentView.findViewById<TextView>(WeGameResourceIds.gameTab).setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (position == 0) small else big))
            contentView.findViewById<TextView>(WeGameResourceIds.dataTab).setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (position == 1) small else big))
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }
    }

    private fun setupActionBar() {
        // init actionbar
        contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).post{
            contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).background.alpha = 0
            actionBarHeight = contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).height.toFloat()
        }

        // Same test as onPageSelected, but without checking whether the header is collapsed.
        applyActionBarTheme(hasDataTab && (tabId == 1) && (gameId == 1 || gameId == 26))
    }

    private fun setupTabs() {
        // The shop fragment gets gameId, gameType and url, and its scroll callback drives
        // updateActionBarAlpha.
        gameShopFragment = GameShopFragment().apply {
            val data = Bundle().apply {
                putInt("gameId", gameId)
                putInt("gameType", gameType)
                putString("url", url)
            }
            setScrollListener(object : ValueCallback2 {
                override fun onValue(value: Int) {
                    updateActionBarAlpha(value)
                }
            })
            arguments = data
        }
        this@GameDetailActivity.fragments.add(gameShopFragment as GameShopFragment)

        contentView.findViewById<TextView>(WeGameResourceIds.gameTab).setOnClickListener { contentView.findViewById<MyViewPager>(WeGameResourceIds.view_pager).currentItem = 0 }

        // disable swiping between pages
        contentView.findViewById<MyViewPager>(WeGameResourceIds.view_pager).setScrollEnable(false)

        if (hasDataTab) {
            contentView.findViewById<TextView>(WeGameResourceIds.dataTab).setOnClickListener { contentView.findViewById<MyViewPager>(WeGameResourceIds.view_pager).currentItem = 1 }

            // Game 1 gets DNFDataFragment, game 26 gets LOLDataFragment, and any other game gets
            // the achievement fragment with this activity as its view-state callback.
            dataFragment = when (gameId) {
                1 -> DNFDataFragment()
                26 -> LOLDataFragment()
                else -> GameAchievementFragment.newInstance(this@GameDetailActivity, dataTabDefault)
            }

            // Extras from start() are forwarded unchanged; a deep link gets a rebuilt bundle; if
            // the intent has neither, the fragment gets no arguments.
            if (intent.extras != null) {
                dataFragment?.arguments = intent.extras
            } else if (intent.data != null) {
                val data = Bundle().apply {
                    putInt("gameId", gameId)
                    putInt("tabId", tabId)
                    putString("url", url)
                    putInt("gameType", gameType)
                }
                dataFragment?.arguments = data
            }

            // Added after the shop fragment, so the data page is always at index 1.
            this@GameDetailActivity.fragments.add(dataFragment!!)

            // For games other than 1 and 26 the tab stays hidden unless the screen was opened on
            // it; onVisibleChanged can show it later.
            if (!dataTabDefault && !(gameId == 26 || gameId == 1))
                contentView.findViewById<TextView>(WeGameResourceIds.dataTab).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(WeGameResourceIds.dataTab).visibility = View.GONE
        }
    }

    /**
     * Reads from the intent extras, or from the URI query parameters when the intent carries data.
     */
    private fun parseIntent() {
        val uri = intent.data
        if (uri == null) {
            gameId = intent.getIntExtra("gameId", 0)
            tabId = intent.getIntExtra("tabId", 0)
            url = intent.getStringExtra("url")
            gameType = intent.getIntExtra("gameType", 0)
            dataTabDefault = if (tabId == 1) true else false
            hasDataTab = intent.getBooleanExtra("hasDataTab", false)
        } else {
            // A missing or non-numeric parameter becomes 0, so gameId=abc gives 0.
            gameId = uri.getQueryParameter("gameId")?.toIntOrNull() ?: 0
            tabId = uri.getQueryParameter("tabId")?.toIntOrNull() ?: 0
            hasDataTab = uri.getBooleanQueryParameter("hasDataTab", false)
            // Deep links drop the data tab for logged-out users, which start() also does on the
            // extras path.
            if (!LoginStateHelper.isUserLoggedIn()) {
                hasDataTab = false
            }
            gameType = uri.getQueryParameter("gameType")?.toIntOrNull() ?: 0
            dataTabDefault = if (tabId == 1) true else false
            url = uri.getQueryParameter("url")
        }

    }

    /**
     * Transparent theme: clear background, white back icon, both tabs in C3. Opaque theme: C3
     * background at actionBarAlpha, black back icon, selected tab in C7 and the other in C6.
     */
    private fun applyActionBarTheme(isTransparent: Boolean) {
        if (isTransparent) {
            StatusBarUtil.setStatusBarDark(hostActivity, false)
            contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).setBackgroundColor(Color.TRANSPARENT)
            // setBackgroundColor replaces the background color along with its alpha, so the alpha
            // is set again right after it.
            contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).background.alpha = 0
            contentView.findViewById<ImageView>(WeGameResourceIds.backButton).setImageResource(R.drawable.actionbar_back_white)

            contentView.findViewById<TextView>(WeGameResourceIds.gameTab).textColor = resources.getColor(R.color.C3)
            contentView.findViewById<TextView>(WeGameResourceIds.dataTab).textColor = resources.getColor(R.color.C3)
        } else {
            StatusBarUtil.setStatusBarDark(hostActivity, true)
            contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).setBackgroundColor(resources.getColor(R.color.C3))
            // Restores the fade level from the last shop scroll rather than showing the bar fully
            // opaque.
            contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).background.alpha = actionBarAlpha
            contentView.findViewById<ImageView>(WeGameResourceIds.backButton).setImageResource(R.drawable.actionbar_back_black)

            val unselectColor = resources.getColor(R.color.C6)
            val selectColor = resources.getColor(R.color.C7)

            contentView.findViewById<TextView>(WeGameResourceIds.gameTab).textColor = if (tabId == 0) selectColor else unselectColor
            contentView.findViewById<TextView>(WeGameResourceIds.dataTab).textColor = if (tabId == 1) selectColor else unselectColor
        }
    }

    /**
     * Must run after setupTabs, because the adapter takes the fragments list as it stands at this
     * point.
     */
    private fun setupViewPager() {
        contentView.findViewById<MyViewPager>(WeGameResourceIds.view_pager).adapter = TabPagerAdapter(fragments, this@GameDetailActivity.supportFragmentManager)
        // A limit of 2 keeps both pages alive when the user switches tabs.
        contentView.findViewById<MyViewPager>(WeGameResourceIds.view_pager).offscreenPageLimit = 2
        contentView.findViewById<MyViewPager>(WeGameResourceIds.view_pager).addOnPageChangeListener(pageChangeListener)
        // Opens on the tab requested by the intent.
        contentView.findViewById<MyViewPager>(WeGameResourceIds.view_pager).currentItem = tabId

        contentView.findViewById<ImageView>(WeGameResourceIds.backButton).setOnClickListener { finish() }
    }

    override val pageName: String get() {
        return EventTracer.eventName(UserEventIds.PageId.game_detail_page)
    }

    /**
     * Pairs with the register call at the end of dispatchCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionBarStyleEvent) {
        logger.info("receive event bus data")
        applyActionBarTheme(event.isEnabled);
    }

    /**
     * The order matters: the layout must exist before any findViewById call, and parseIntent must
     * run before the setup steps that read its fields.
     */
    override fun dispatchCreate() {
        super.dispatchCreate()

        StatusBarUtil.makeStatusBarTransparent(hostActivity)
        setContentView(R.layout.activity_game_detail)
        parseIntent()
        setupActionBar()
        setupTabs()
        setupViewPager()

        EventBus.getDefault().register(this)
    }

    /**
     * Callback from GameAchievementFragment. When visible is true the data tab is shown; when it
     * is false the tab is hidden unless the screen was opened on the data tab.
     */
    override fun onVisibleChanged(visible: Boolean) {
        if(!visible && !dataTabDefault) {
            contentView.findViewById<TextView>(WeGameResourceIds.dataTab).visibility = View.GONE
        } else if (visible){
            contentView.findViewById<TextView>(WeGameResourceIds.dataTab).visibility = View.VISIBLE
        }
    }

    /**
     * Example with actionBarHeight 200: value 100 gives alpha 127, value 300 gives 255, and -5
     * gives 0. Before the height is measured it is 0, so any positive value gives 255 and 0 gives
     * NaN, which converts to 0.
     */
    private fun updateActionBarAlpha(value: Int) {
        if (value.toFloat() > actionBarHeight) {
            contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).background.alpha = 255
            scrollOffset = actionBarHeight
        } else if (value < 0) {
            contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).background.alpha = 0
            scrollOffset = 0f
        } else {
            scrollOffset = value.toFloat()
            actionBarAlpha = (scrollOffset / actionBarHeight * 255).toInt()
            contentView.findViewById<RelativeLayout>(WeGameResourceIds.actionbarContainer).background.alpha = actionBarAlpha
        }
    }

    companion object {
        private  val logger = Logger.TaggedLogger("MainActivity", "GameDetailActivity")

        /**
         * Sends the screen's arguments as intent extras; a logged-out user never gets the data
         * tab, whatever hasDataTab says.
         */
        fun start(context: Context, gameId: Int?, tabId: Int, hasDataTab: Boolean, gameType: Int = 0) {
            var showData = if (LoginStateHelper.isUserLoggedIn()) hasDataTab else false

            AnkoInternals.internalStartActivity(
                    context,
                    GameDetailActivity::class.java,
                    arrayOf<Pair<String, Any?>>("gameId" to gameId, "tabId" to tabId, "hasDataTab" to showData, "gameType" to gameType))
        }
    }
}
