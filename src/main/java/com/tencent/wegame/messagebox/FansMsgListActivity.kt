/*
 * Shows the new-fans list for the session's user id. A FansListContainer section controller hosts
 * a NewFansFragment, and two accumulator objects handle the results of pull-to-refresh and
 * load-more. initContent sets the layout, wires the views in initViews, then calls loadList(true),
 * which shows the loading page and resets refreshSponsor. FansRefreshSponsor.emitResult clears the
 * fans badge and shows an empty page, hides the page helper, or shows an error page with retry.
 * The load-more callback updates the refresh layout and hands its result to onDataLoaded, which
 * adds or removes the footer section. Both callbacks return early once the activity is destroyed.
 */
package com.tencent.wegame.messagebox

import android.support.v7.widget.RecyclerView
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.homepage.FooterController
import com.tencent.wegamex.service.business.SessionServiceProtocol
import lib.message.box.MessageCenter
import lib.message.box.MessageTree
import cache.http.CacheErrorCode
import app.controller.BaseController
import adapter.merge.RecyclerSectionController
import e.t.i.s.state.NegatedAccumulator
import e.t.i.s.state.ToggleAccumulator
import app.swipe.RefreshLayout
import app.device2.DensityUtils
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator

class FansMsgListActivity : AppBaseActivity() {

    //上拉加载控制器
    private lateinit var loadMoreSponsor: ToggleAccumulator
    //下拉刷新控制器
    private lateinit var refreshSponsor: NegatedAccumulator
    /**
     * Nullable because it is created only in initViews; every use goes through a safe call.
     */
    private var pageHelper: PageHelper? = null
    /**
     * Assigned only in FansListContainer.onAttached, so any read before the container attaches
     * throws.
     */
    private lateinit var fansController: NewFansFragment
    private val sessionService: SessionServiceProtocol = ServiceLocator.get(SessionServiceProtocol::class.java)
    //个人信息
    private var userId: String = ""
    /**
     * Footer section added to the container only while it has no parent, so it is never attached
     * twice.
     */
    private val emptyState = FooterController()
    private val containerVc = FansListContainer()


    /**
     * Handles the result of a full refresh: it clears the badge and picks the page state, then
     * always stops the refresh spinner.
     */
    inner class FansRefreshSponsor(controller: BaseController) : NegatedAccumulator(controller) {

        override fun emitResult(success: Boolean, hasMore: Boolean) {
            // Views may already be gone after destruction, so nothing is touched then.
            if (alreadyDestroyed()) {
                return
            }
            hideLoading()
            // The badge is cleared on both success and failure.
            clearFansBadge()
            if (success) {
                // When performCreate() returns true, the empty page is shown with the fans
                // message; otherwise the page helper is hidden so the list shows.
                if (fansController.performCreate()) {
                    pageHelper?.showEmpty(0, ResourceUtils.getString(MessageBoxRes.fans_msg_list_activity), null)
                } else {
                    pageHelper?.hide()
                }
            } else {
                val errorCode: Int
                val errorMessage: String
                // With no network the error page shows the DISCONNECT code and message; otherwise
                // it falls back to UNKNOWN.
                if (!NetworkUtils.isNetworkConnected(this@FansMsgListActivity)) {
                    errorCode = CacheErrorCode.DISCONNECT.code
                    errorMessage = CacheErrorCode.DISCONNECT.message
                } else {
                    errorCode = CacheErrorCode.UNKNOWN.code
                    errorMessage = CacheErrorCode.UNKNOWN.message
                }
                // The retry action reloads with the full-page loading state.
                pageHelper?.showEmpty(errorCode, errorMessage) {
                    loadList(true)
                }
            }
            contentView.findViewById<WGRefreshLayout>(MessageBoxIds.refreshLayout).isRefreshing = false
            // Load-more is enabled only when the refresh reported more data.
            contentView.findViewById<WGRefreshLayout>(MessageBoxIds.refreshLayout).setLoadEnabled(hasMore)
        }
    }

    inner class FansListContainer : RecyclerSectionController() {

        override fun onAttached() {
            super.onAttached()
            // A new NewFansFragment is created on each attach and added as a child section.
            fansController = NewFansFragment()
            addChild(fansController)
        }
    }

    private fun clearFansBadge() {
        // Any missing node or child in the chain skips the reset.
        MessageCenter.getInstance().getNode(getString(MessageBoxRes.messagebox_tree))?.getChild(MessageBoxRes.messagebox_fans)?.setCount(0)
    }

    override fun initContent() {
        super.initContent()
        setContentView(MessageBoxLayouts.activity_fanslist)
        initViews()
        loadList(true)
    }

    private fun initViews() {
        pageHelper = PageHelper(contentView.findViewById(MessageBoxIds.page_helper_root_view))
        setTitle(resources.getString(MessageBoxRes.fans_news))
        StatusBarUtil.setStatusBarColor2(window, resources.getColor(MessageBoxColorIds.C3))
        StatusBarUtil.setStatusBarDark(this, true)

        // Attaches the container to the stub; this must happen before fansController is used at
        // the end of initViews.
        addPageWithId(containerVc, MessageBoxIds.content_viewStub)
        userId = sessionService.userId()
        // Tapping the title bar scrolls the list back to its first row.
        titleBar.setOnClickListener {
            val view = containerVc.recyclerView
            scrollToPosition(view, 0)
        }
        refreshSponsor = FansRefreshSponsor(containerVc)
        // Load-more results stop the loading indicator, set load-more from hasMore, then go to
        // onDataLoaded.
        loadMoreSponsor = object : ToggleAccumulator(containerVc) {
            override fun emitResult(success: Boolean, hasMore: Boolean) {
                if (alreadyDestroyed()) {
                    return
                }
                contentView.findViewById<WGRefreshLayout>(MessageBoxIds.refreshLayout).setLoading(false)
                contentView.findViewById<WGRefreshLayout>(MessageBoxIds.refreshLayout).setLoadEnabled(hasMore)
                onDataLoaded(success, hasMore)
            }
        }
        // Load-more starts enabled; each later result sets it from hasMore.
        contentView.findViewById<WGRefreshLayout>(MessageBoxIds.refreshLayout).setLoadEnabled(true)
        contentView.findViewById<WGRefreshLayout>(MessageBoxIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                // A pull already shows its own indicator, so the full-page loading state is
                // skipped.
                loadList(false)
            }

            override fun onRefreshFinished() {
                // Resets the load-more accumulator once a refresh completes.
                loadMoreSponsor.reset()
            }
        })
        // Depends on FansListContainer.onAttached having run during addPageWithId; otherwise the
        // lateinit access throws.
        fansController.setUserId(userId)
    }

    private fun hideLoading() {
        pageHelper?.hide()
    }

    private fun loadList(withLoading: Boolean) {
        if (withLoading) {
            showLoading()
        }
        // Resetting the refresh accumulator starts the reload; its outcome arrives in
        // FansRefreshSponsor.emitResult.
        refreshSponsor.reset()
    }

    /**
     * The load-more callback passes hasMore as loadedAll, so the footer is added when hasMore is
     * false and removed when it is true. Failed loads change nothing.
     */
    fun onDataLoaded(success: Boolean, loadedAll: Boolean) {
        if (success) {
            if (!loadedAll) {
                if (!emptyState.hasParent()) {
                    containerVc.addViewSection(emptyState)
                }
            } else {
                if (emptyState.hasParent()) {
                    containerVc.removeChildController(emptyState)
                    // The footer is both removed from the container and detached, so hasParent()
                    // is false before the next add.
                    emptyState.detach()
                }
            }
            val recyclerView = containerVc.recyclerView
            // With more than 20 adapter items (21, for example), the list scrolls by another 40dp
            // to reveal new rows.
            if (null != recyclerView.adapter && recyclerView.adapter!!.itemCount > 20) {
                containerVc.recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(40))
            }
        }
    }

    /**
     * Uses a smooth scroll to the position when it is off screen. When the row is already visible,
     * it scrolls by that child's top offset so the row lines up with the top.
     */
    private fun scrollToPosition(recyclerView: RecyclerView, position: Int) {
        val firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // Turns the adapter position into a child index: with the first visible row at
            // position 3 and a target of 5, the child index is 2.
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < recyclerView.childCount) {
                val top = recyclerView.getChildAt(movePosition).top
                // A partly scrolled-off first row has a negative top, such as -30, so this scrolls
                // up by 30px.
                recyclerView.smoothScrollBy(0, top)
            }
        } else {
            recyclerView.smoothScrollToPosition(position)
        }
    }

    private fun showLoading() {
        pageHelper?.showLoading()
    }

}
