/*
 * Shows a user's fans or follows list, chosen by the launching intent's query parameters, inside a
 * pull-to-refresh layout that supports load-more. The list section attaches a FansListFragment.
 * Two accumulators end the refresh and load-more spinners and use each result to enable or disable
 * further loading. loadData checks connectivity first: when offline it shows a network-error page
 * with a retry button, and otherwise it shows the content and resets the refresh accumulator.
 * Tapping the title bar scrolls the list back to its first item.
 */
package com.tencent.wegame.individual

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.controllers.FansListFragment
import com.tencent.wegame.individual.controllers.NetworkErrorController
import adapter.merge.RecyclerSectionController
import e.t.i.s.state.NegatedAccumulator
import e.t.i.s.state.ToggleAccumulator
import app.swipe.RefreshLayout
import com.tencent.wegame.framework.common.netstate.NetworkUtils

class FansActivity : AppBaseActivity() {
    private var guestId: String? = null

    private var userId: String? = null

    private var showFans: Boolean = false

    private lateinit var refreshHandler: NegatedAccumulator

    private lateinit var loadMoreHandler: ToggleAccumulator

    private val stateView = NetworkErrorController()
    private var pageHelper: PageHelper? = null

    private val listSection = object : RecyclerSectionController() {
        override fun onAttached() {
            super.onAttached()

            // fansController is lateinit and set only here, so setupViews can use it only after
            // addPageWithId has attached this section.
            fansController = FansListFragment()
            addChild(fansController)
        }
    }

    private lateinit var fansController: FansListFragment

    override fun initContent() {
        super.initContent()
        setContentView(R.layout.activity_fans)

        pageHelper = PageHelper(contentView.findViewById<View>(R.id.page_helper_root_view))

        parseIntent()

        setupViews()

        // This call must follow setupViews, which assigns the lateinit refreshHandler that
        // loadData resets.
        loadData(true)
    }

    private fun parseIntent() {
        val data = intent.data
        data?.let {
            guestId = data.getQueryParameter("guestId")
            userId = data.getQueryParameter("userId")
            // If guestId or userId is missing, parsing returns early and showFans stays false.
            guestId ?: return

            userId ?: return

            // isFans of 1 shows fans and 2 shows follows; any other value keeps the default of
            // false, which means follows.
            if ("1" == data.getQueryParameter("isFans")) {
                showFans = true
            } else if ("2" == data.getQueryParameter("isFans")) {
                showFans = false
            }
        }
    }

    private fun setupViews() {
        if (showFans) {
            // When guestId equals userId, including when both are null, the first title is used;
            // otherwise the ta_ variant is used.
            if (guestId == userId) {
                setTitle(getString(R.string.txt_fans))
            } else {
                setTitle(getString(R.string.ta_txt_fans))
            }
        } else {
            if (guestId == userId) {
                setTitle(getString(R.string.follows_txt))
            } else {
                setTitle(getString(R.string.ta_follows_txt))
            }
        }

        titleBar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val view: RecyclerView = listSection.recyclerView
                smoothScrollToItem(view, 0)
            }
        })

        @Suppress("DEPRECATION")
        StatusBarUtil.setStatusBarColor2(window, resources.getColor(R.color.C3))
        StatusBarUtil.setStatusBarDark(this, true)

        addPageWithId(listSection, R.id.content_viewStub)

        fansController.setSelfPage(showFans)

        refreshHandler = object : NegatedAccumulator(listSection) {
            override fun emitResult(lastState: Boolean, result: Boolean) {
                if (alreadyDestroyed()) {
                    return
                }

                hideLoadingState()

                // A true result from performCreate shows the no-data empty page; false hides the
                // page helper so the list is visible.
                if (fansController.performCreate()) {
                    pageHelper?.showEmpty(0, ResourceUtils.getString(R.string.no_data_info), null)
                } else {
                    pageHelper?.hide()
                }

                val refreshLayout = contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout)
                refreshLayout.setRefreshing(false)

                // The result decides whether load-more stays enabled after a refresh.
                contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(result)
            }
        }

        loadMoreHandler = object : ToggleAccumulator(listSection) {
            override fun emitResult(lastState: Boolean, result: Boolean) {
                if (alreadyDestroyed()) {
                    return
                }

                val refreshLayout = contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout)
                refreshLayout.setLoading(false)

                contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(result)
            }
        }

        // Load-more starts enabled until a refresh or load result says otherwise.
        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setLoadEnabled(true)

        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefreshFinished() {
                // Resets the load-more accumulator once a pull refresh finishes.
                loadMoreHandler.reset()
            }

            override fun onRefresh() {
                // A pull refresh passes false, so the page helper's loading view is not shown over
                // the refresh spinner.
                loadData(false)
            }

        })

        fansController.setUserId(guestId)
        fansController.setMyUserId(userId)
    }

    private fun loadData(checkNet: Boolean) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError()
            return
        }

        showContent()

        // checkNet controls only whether the loading view is shown; connectivity is checked on
        // every call above.
        if (checkNet) {
            showLoadingState()
        }

        refreshHandler.reset()
    }

    private fun showContent() {
        startPage(stateView)

        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
    }

    private fun showNetworkError() {
        // Attaches the error page into network_viewStub and hides the list. Its retry button
        // reruns loadData(true), which shows the loading view again if the device is connected.
        addPageWithId(stateView, R.id.network_viewStub)

        contentView.findViewById<WGRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.icon_refresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadData(true)
            }
        })
    }

    private fun showLoadingState() {
        pageHelper?.showLoading()
    }

    private fun hideLoadingState() {
        pageHelper?.hide()
    }

    private fun smoothScrollToItem(view: RecyclerView, pos: Int) {
        // The layout positions of the first and last attached children bound the visible range.
        val firstItem = view.getChildLayoutPosition(view.getChildAt(0))
        val lastItem = view.getChildLayoutPosition(view.getChildAt(view.childCount - 1))

        when {
            // Targets above or below the visible range use smoothScrollToPosition.
            pos < firstItem -> view.smoothScrollToPosition(pos)
            pos <= lastItem -> {
                // For a visible target, the list scrolls by that child's top offset to bring it to
                // the top. For example, first 3 and pos 5 give index 2, and a top of 240 scrolls
                // 240 pixels.
                val index = pos - firstItem

                if (index in 0 until view.childCount) {
                    val top = view.getChildAt(index).top

                    view.smoothScrollBy(0, top)
                }
            }
            else -> view.smoothScrollToPosition(pos)
        }
    }
}
