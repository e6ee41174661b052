/*
 * Shows a swipe-dismissable dialog with a comment list and an input fragment for one item.
 * dispatchCreate sets the layout, reads the parameters, attaches the list and the input to their
 * stubs, and only then starts auth monitoring, which reloads the list after a login. The refresh
 * layout serves load-more only: mLoadMoreSponsor passes load results to onLoadStateChanged, which
 * switches further loading on or off and updates the empty view.
 */
package com.tencent.wegame.comment

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.tencent.wegame.core.AuthMonitor
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.SwipeDialogActivity
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.service.business.CommentTypes.CommentSourceType
import com.tencent.wglogin.datastruct.AuthEvent
import com.tencent.wglogin.wgauth.AuthRequest
import app.log2.Logger
import app.swipe.RefreshLayout
import e.t.i.s.state.ToggleAccumulator

internal class CommentDialogActivity : SwipeDialogActivity() {
    private var type: Int = 0
    private lateinit var iid: String
    private lateinit var uid: String
    private var commentNum: Int = 0
    private var hotCommentNum: Int = 0

    /**
     * The input fragment is handed to the list in initViews and is also added as its own page.
     */
    private var commentInput: HeaderlessCommentFragment = HeaderlessCommentFragment()
    private var containerVc: CommentListView = NestedScrollCommentList()
    private lateinit var mGameId: String

    private lateinit var authMonitor: AuthMonitor

    /**
     * Assigned near the end of initViews, after the refresh listener that calls reset on it has
     * been registered.
     */
    lateinit var mLoadMoreSponsor: ToggleAccumulator

    companion object {
        private val logger = Logger.TaggedLogger("CommentDialogActivity", "CommentDialogActivity")
    }

    /**
     * Extras are used when the intent has no data URI; otherwise the same keys are read as URI
     * query parameters. A missing string becomes "" and a missing number becomes 0.
     */
    private fun parseIntentParams() {
        val uri = intent.data
        if (uri == null) {
            iid = intent.getStringExtra("iid") ?: ""
            uid = intent.getStringExtra("uid") ?: ""
            commentNum = intent.getIntExtra("comment_num", 0)
            hotCommentNum = intent.getIntExtra("hot_comm_num", 0)
            type = intent.getIntExtra("type", 0)
            mGameId = intent.getStringExtra("gameId") ?: ""
        } else {
            iid = uri.getQueryParameter("iid") ?: ""
            uid = uri.getQueryParameter("uid") ?: ""
            commentNum = uri.getQueryParameter("comment_num")?.toInt() ?: 0
            hotCommentNum = uri.getQueryParameter("hot_comm_num")?.toInt() ?: 0
            type = uri.getQueryParameter("type")?.toInt() ?: 0
            mGameId = uri.getQueryParameter("gameId") ?: ""
        }
    }

    private fun reloadComments() {
        containerVc.reload()
    }

    private fun registerAuthMonitor() {
        // Stopped in onDestroy.
        authMonitor = CoreContext.createAuthMonitor()

        authMonitor.startAuth(
            object : AuthMonitor.AuthListener {
                override fun onAuthResult(request: AuthRequest?) {
                    if (request == null) {
                        return
                    }
                    // A new login reloads the list. A cleared login goes to onAuthCleared, and
                    // other event types are ignored.
                    when (request.getType()) {
                        AuthEvent.EventType.AUTH_CREATED -> reloadComments()
                        AuthEvent.EventType.AUTH_CLEARED -> onAuthCleared()
                        else -> {
                        }
                    }
                }

            })
    }

    fun initViews() {
        parseIntentParams()

        // Converts the raw int into the source type that both the list and the input take.
        val type = CommentSourceType.fromType(this.type)

        findViewById<ImageView>(ViewIds.dialog_close).setOnClickListener {
            finish()
        }

        containerVc.setArgument(type, uid, iid, commentInput, CommentListView.DisplayMode.DIALOG, mGameId)
        addPageWithId(containerVc, ViewIds.viewStub)
        containerVc.setCounts(hotCommentNum, commentNum)

        addPageWithId(commentInput, ViewIds.viewstub_input)
        commentInput.onPraiseStateChanged(true)
        // An empty uid or gameId is sent as 0; for example, uid "" gives 0 and "42" gives 42.
        commentInput.setCommentTarget(
            if (uid.isEmpty()) 0 else uid.toInt(),
            iid,
            type,
            if (mGameId.isEmpty()) 0 else mGameId.toInt()
        )
        commentInput.setCommentsTotal(commentNum)

        // Pull-to-refresh is off and only load-more is on. The listener resets the accumulator
        // each time a load finishes.
        findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setRefreshEnabled(false)
        findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setLoadEnabled(true)
        findViewById<WGRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefreshFinished() {
                mLoadMoreSponsor.reset()
            }

            override fun onRefresh() {

            }
        })
        // Load results from proxyController are routed to onLoadStateChanged.
        mLoadMoreSponsor = object : ToggleAccumulator(proxyController) {
            override fun emitResult(isEmpty: Boolean, loadSuccess: Boolean) {
                onLoadStateChanged(isEmpty, loadSuccess)
            }
        }
        mLoadMoreSponsor.reset()
    }

    /**
     * Swipe-to-dismiss is allowed only when the adapter has no items or the first laid-out child
     * sits at top 0. For example, a child with top -30 means the list is scrolled and blocks the
     * swipe.
     */
    override fun isSwipeEnabled(): Boolean {
        val topView = containerVc.recyclerView.getChildAt(0)

        return (containerVc.recyclerView.adapter != null && containerVc.recyclerView.adapter!!.itemCount == 0)
                || (topView != null && topView.top == 0)
    }

    override fun onDestroy() {
        super.onDestroy()

        authMonitor.stopAuth()
    }

    @SuppressLint("ResourceType")
    override fun dispatchCreate() {
        // The content view must be set before initViews, whose findViewById lookups would
        // otherwise find nothing.
        super.dispatchCreate()
        setContentView(LayoutIds.activity_comment_dialog)
        initViews()
        registerAuthMonitor()
    }

    /**
     * Stops the loading indicator, keeps load-more enabled only after a successful load, and
     * rechecks the empty view. For example, loadSuccess false turns load-more off.
     */
    fun onLoadStateChanged(isEmpty: Boolean, loadSuccess: Boolean) {
        findViewById<WGRefreshLayout?>(ViewIds.refreshLayout)?.setLoading(false)
        findViewById<WGRefreshLayout?>(ViewIds.refreshLayout)?.setLoadEnabled(loadSuccess)
        containerVc.updateEmptyViewVisibility()
    }

    private class NestedScrollCommentList : CommentListView() {
        /**
         * Keeps the base layout manager and then turns nested scrolling on for the list inside the
         * swipe dialog.
         */
        override fun applyLayoutManager(recyclerView: RecyclerView) {
            super.applyLayoutManager(recyclerView)
            recyclerView.isNestedScrollingEnabled = true
        }
    }

    private fun onAuthCleared() {
    }
}
