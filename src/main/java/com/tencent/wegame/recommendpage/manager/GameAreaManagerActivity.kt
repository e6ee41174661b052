/*
 * Shows a dialog-style page for managing game areas. It has a collapsing app bar that holds a
 * focus-games panel and a tab strip of area types, with an editable grid fragment below. The area
 * list from GetAreaListModel builds the tabs once. A tab the user picks is passed to the grid
 * through mergeAreaInfo, while selections arriving through onSelected only restyle the tabs and do
 * not call back into the grid. Login state decides whether the focus-games panel is shown.
 * GameAreaEditModel and the app bar's offset decide when the app bar may scroll, when
 * swipe-to-dismiss is allowed, and when a pending collapse callback fires.
 */
package com.tencent.wegame.recommendpage.manager

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.log2.Logger
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.SwipeDialogActivity
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.recommendpage.manager.protocol.AreaInfo
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRsp
import com.tencent.wegame.recommendpage.manager.report.ReportHelper
import com.tencent.wegame.recommendpage.manager.viewmodel.GameAreaEditModel
import com.tencent.wegame.recommendpage.manager.viewmodel.GetAreaListModel
import com.tencent.wegamex.service.business.SessionServiceProtocol
import kotlinx.android.synthetic.main.activity_game_manager_dialog.*
import app.service2.ServiceLocator

class GameAreaManagerActivity : SwipeDialogActivity(), OnSelectedListener, ListCallback {
    companion object {
        fun getColumnCount(context: Context): Int {
            return 0
        }
    }

    /**
     * Created in addGridFragment at the end of dispatchCreate; the tab listener dereferences it
     * with !!, so tab selection relies on that having run.
     */
    var gridFragment: EditAbleGameAreaGridFragment? = null
        private set
    private var focusGamesFragment: FocusGamesFragment? = null
    /**
     * Last app bar offset reported by the offset listener; AppBarLayout offsets run from 0
     * (expanded) down to minus the total scroll range.
     */
    private var verticalOffset = 0
    /**
     * Pending callback from onResult, fired once the app bar reaches COLLAPSED and then cleared,
     * so it runs at most once; a newer onResult call overwrites it.
     */
    var expandedListener: OnDoneCallback? = null
    /**
     * Last visibility value received from GameAreaEditModel, used to react only to changes rather
     * than to repeated values.
     */
    private var focusGamesShown = false
    val tag = "GameAreaManagerActivity"

    private fun bindCloseButton() {
        findViewById<FrameLayout>(R.id.close).setOnClickListener {
            hostActivity?.finish()
        }
    }

    private fun initViews() {
        bindCloseButton()
    }

    /**
     * Uses replace, so any fragment already in the grid container is swapped out rather than
     * stacked.
     */
    private fun addGridFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        gridFragment = EditAbleGameAreaGridFragment()
        transaction.replace(R.id.gamearea_gridfragment, gridFragment!!)
        transaction.commit()
    }

    /**
     * Gives the focus-games container a bottom margin only while it is shown, and zero when the
     * user is logged out.
     */
    private fun updateFocusGamesMargin(show: Boolean) {
        val container = findViewById<FrameLayout>(R.id.focus_games_framelayout)
        val params = container.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = if (show) resources.getDimensionPixelSize(R.dimen.focus_games_framelayout_margin_bottom) else 0
    }

    /**
     * Starts as EXPANDED and is updated by the offset listener; isSwipeEnabled and
     * onFocusGamesVisibilityChanged read it.
     */
    private var appBarState = AppBarStateListener.OffsetState.EXPANDED

    /**
     * Acts only on transitions. Going from hidden to shown pins the panel by clearing the scroll
     * flags. Going from shown to hidden restores scrolling at once only when the bar is expanded;
     * otherwise the offset listener restores it when the offset returns to 0.
     */
    private fun onFocusGamesVisibilityChanged(isShown: Boolean) {
        if (!focusGamesShown && isShown) {
            setAppBarScrollFlags(false)
        } else if (focusGamesShown && !isShown) {
            //收起时允许appbar move
            if (appBarState == AppBarStateListener.OffsetState.EXPANDED) {
                setAppBarScrollFlags(true)
            }
        }
        focusGamesShown = isShown
    }

    /**
     * A flag of 0 keeps the container from scrolling with content, and SCROLL lets it collapse;
     * requestLayout is needed for the new flags to take effect.
     */
    private fun setAppBarScrollFlags(canScroll: Boolean) {
        //update params
        val params = focus_games_framelayout?.layoutParams as? AppBarLayout.LayoutParams
        params?.scrollFlags = if (canScroll) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
        focus_games_framelayout?.requestLayout()
    }


    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_game_manager_dialog)
        initViews()

        // Opens the search page through its app scheme with a fade transition and reports the
        // exposure.
        findViewById<FrameLayout>(R.id.search_layout).setOnClickListener {
            OpenSDK.peekInstance().handle(this@GameAreaManagerActivity,
                    getString(R.string.app_page_scheme) + "://" + "game_zone_entrance_search")
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
            ReportHelper.reportExposure(this@GameAreaManagerActivity)
        }
        // The observer reruns on every session state change, so logging in or out shows or hides
        // the focus-games panel while the page is open.
        val sessionService = ServiceLocator.getService<SessionServiceProtocol>(SessionServiceProtocol::class.java)
        sessionService.getSessionState().observe(this, Observer {
            updateFocusGamesFragment(sessionService)
        })


        // Builds the tabs from the first successful response, then detaches itself so later
        // responses do not rebuild them; a failed response leaves the observer attached for the
        // next one.
        ViewModelProviders.of(this).get(GetAreaListModel::class.java).observe(this, object : Observer<GetAreaListRsp> {
            override fun onChanged(rsp: GetAreaListRsp?) {
                if (rsp!!.isSuccess()) {
                    populateTabs(rsp)
                    ViewModelProviders.of(this@GameAreaManagerActivity).get(GetAreaListModel::class.java).removeObserver(this)
                }
            }
        })
        // A null value is ignored; true or false means the focus-games content is shown or hidden.
        ViewModelProviders.of(this).get(GameAreaEditModel::class.java).observe(this, Observer {
            it?.run { onFocusGamesVisibilityChanged(this) }
        })


        // Records the state and offset on every move. At offset 0, with no focus games shown,
        // scrolling is re-enabled, which completes the deferred case from
        // onFocusGamesVisibilityChanged.
        appbar_view.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.OffsetState, verticalOffset: Int) {
                Logger.debug(tag, "addOnOffsetChangedListener smoothMoveToPosition verticalOffset:$verticalOffset, state:$state" +
                        ",setExpandedListener:$expandedListener")
                appBarState = state
                setVerticalOffset(verticalOffset)
                if (verticalOffset == 0 && !focusGamesShown)
                    setAppBarScrollFlags(true)
                // Completes a collapse requested through onResult that was still animating when it
                // was requested.
                if (state == AppBarStateListener.OffsetState.COLLAPSED) {
                    expandedListener?.onDone()
                    expandedListener = null
                }
            }
        })
        addGridFragment()
    }

    /**
     * The fragment is hidden rather than removed on logout, so the same instance is shown again on
     * the next login; it is created with replace only the first time.
     */
    private fun updateFocusGamesFragment(sessionService: SessionServiceProtocol) {
        if (sessionService.isUserLoggedIn() == false) {
            if (focusGamesFragment != null) {
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.hide(focusGamesFragment!!)
                transaction.commit()
            }
            updateFocusGamesMargin(false)
            return
        } else {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            if (focusGamesFragment == null) {
                focusGamesFragment = FocusGamesFragment()
                transaction.replace(R.id.focus_games_framelayout, focusGamesFragment!!)
            } else
                transaction.show(focusGamesFragment!!)
            updateFocusGamesMargin(true)
            transaction.commit()
        }
    }

    /**
     * Swipe-to-dismiss needs an expanded app bar. A logged-in user also needs the focus-games
     * fragment to report sort state 0, so swiping is blocked while it is sorting or absent.
     */
    override fun isSwipeEnabled(): Boolean {
        if (ServiceLocator.getService<SessionServiceProtocol>(SessionServiceProtocol::class.java).isUserLoggedIn()) {
            if (appBarState == AppBarStateListener.OffsetState.EXPANDED) {//展开状态
                return focusGamesFragment?.getSortState() == 0
            }
            return false
        }
        //未登录的状态
        return appBarState == AppBarStateListener.OffsetState.EXPANDED
    }

    override fun computeTopPadding(context: Context): Int {
        return getColumnCount(context)
    }

    fun setVerticalOffset(verticalOffset: Int) {
        this.verticalOffset = verticalOffset
    }

    /**
     * Expanding returns straight after the request. For a collapse, the callback either runs now
     * or waits for the offset listener.
     */
    override fun onResult(expanded: Boolean, setExpandedListener: OnDoneCallback, log: String) {
        appbar_view.setExpanded(expanded)
        Logger.debug(tag, "setExpanded " + expanded + ",smoothMoveToPosition " + log)
        if (expanded) return
        // Already collapsed when the magnitude reaches the range, e.g. an offset of -300 with a
        // totalScrollRange of 300, so the callback runs immediately.
        if (Math.abs(verticalOffset) >= appbar_view.totalScrollRange) {//已经折叠好了
            Logger.debug(tag, "setExpanded smoothMoveToPosition COLLAPSED")
            setExpandedListener.onDone()
        } else {
            Logger.debug(tag, "setExpanded smoothMoveToPosition listener COLLAPSED")
            expandedListener = setExpandedListener
        }
    }

    /**
     * A request for the tab that is already selected is ignored.
     */
    override fun onSelected(position: Int) {
        if (tablayout.selectedTabPosition == position) {
            //相同跳过
            return
        }

        Logger.debug(tag, "onChangePosition smoothMoveToPosition position:$position" + ", prePosition:" + tablayout.selectedTabPosition)
        // The listener is detached so that selecting the tab here does not reach onTabSelected and
        // send mergeAreaInfo back to the grid; because of that, both the old and new tabs are
        // restyled by hand.
        tablayout.removeOnTabSelectedListener(tabSelectedListener)
        updateTabStyle(tablayout.getTabAt(tablayout.selectedTabPosition), false)
        val tab = tablayout.getTabAt(position)
        tab?.select()
        updateTabStyle(tab, true)
        tablayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Called once from the list observer; every area becomes a tab with a custom view and carries
     * its AreaInfo as the tag.
     */
    private fun populateTabs(rsp: GetAreaListRsp) {
        tablayout.removeAllTabs()
        val count = rsp.areas.size
        rsp.areas.forEachIndexed { i, areaInfo ->
            val tab = tablayout.newTab()
            val view = LayoutInflater.from(themeContext).inflate(R.layout.area_tab_item, tablayout, false) as View
            val tv_tab: TextView = view.findViewById(R.id.tv_tab) as TextView
            tab.customView = view
            tab.tag = areaInfo
            //判断是否超过最大长度
            if (areaInfo.areaTypeName.length > 4) {
                tv_tab.text = String.format("%s...", areaInfo.areaTypeName.substring(0, 3))
            } else {
                tv_tab.text = areaInfo.areaTypeName
            }
            //重置Tab左右边距
            if (i == 0) { //第一个
                view.setPadding(AreaLayoutUtil.getItemSpacing(themeContext), view.paddingTop, 0, view.paddingBottom)
            } else if (i == count - 1) { //最后一个
                view.setPadding(themeContext.resources.getDimensionPixelSize(R.dimen.area_manager_tab_divider), view.paddingTop, AreaLayoutUtil.getItemSpacing(themeContext), view.paddingBottom)
            } else { //普通Tab
                view.setPadding(themeContext.resources.getDimensionPixelSize(R.dimen.area_manager_tab_divider), view.paddingTop, 0, view.paddingBottom)
            }
            val view_indicator = view.findViewById<View>(R.id.view_indicator)
            //手动触发Tab选中
            applyTabSelection(tv_tab, view_indicator, i == 0)
            tablayout.addTab(tab)
        }
        // Attached only after all tabs exist, so building the strip never calls mergeAreaInfo.
        tablayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Reacts to user-driven tab changes: it restyles the tabs and sends the chosen AreaInfo to the
     * grid.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            Logger.debug(tag, "onTabUnselected smoothMoveToPosition tab:" + tab?.tag)
            updateTabStyle(tab, false)
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            Logger.debug(tag, "onTabSelected smoothMoveToPosition tab:" + tab?.tag + ", isTouchScrolling:" + gridFragment!!.isTouchScrolling)
            updateTabStyle(tab, true)
            // Reset before merging, so the grid treats the move as tab-driven rather than as its
            // own touch scroll.
            gridFragment!!.isTouchScrolling = false
            gridFragment?.mergeAreaInfo(tab?.tag as AreaInfo)
        }

    }

    private fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        val tv_tab = tab?.customView?.findViewById<TextView>(R.id.tv_tab)
        val view_indicator = tab?.customView?.findViewById<View>(R.id.view_indicator)
        applyTabSelection(tv_tab, view_indicator, selected)
    }

    /**
     * Selected tabs get bold text, the larger size and a visible indicator; unselected tabs stay
     * INVISIBLE, not GONE, so the tab keeps its layout height.
     */
    private fun applyTabSelection(tv_tab: TextView?, view_indicator: View?, selected: Boolean) {
        tv_tab?.paint?.setFakeBoldText(selected)
        if (selected) {
            tv_tab?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.aream_tab_item_selected_size))
            view_indicator?.visibility = View.VISIBLE
        } else {
            tv_tab?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.aream_tab_item_size))
            view_indicator?.visibility = View.INVISIBLE
        }
    }
}
