/*
 * Hosts a paged comment list as a child section inside a recycler and adds one header at position
 * 0 with a title and the formatted total of comments. It subscribes to EventBus while attached and
 * applies each CommentEvent whose iid equals topicId: categories 1 and 3 change the total, insert
 * a comment or update praise fields, and category 2 passes a reply to the child controller.
 * setArgument must run before events can be handled, because it sets topicId, the display mode and
 * the input controller that handleEvent writes totals to. setCounts only seeds the totals, and the
 * header shows commentsTotal the next time it binds.
 */
package com.tencent.wegame.comment

import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.merge.PlaceholderViewHolder
import adapter.merge.RecyclerSectionController
import adapter.merge.SpecialViewTypeDelegate
import app.device2.DensityUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.framework.common.url.NumberFormatter
import com.tencent.wegame.service.business.CommentTypes.CommentSourceType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CommentListView : RecyclerSectionController() {

    private var praiseTotal = 0
    /**
     * Shown in the header and kept in step with the input controller; it goes up or down by one
     * for each add or delete event.
     */
    private var commentsTotal = 0
    /**
     * Events are dropped until this is set, so handlers never run before setArgument.
     */
    private var topicId: String? = null

    /**
     * Assigned only in setArgument, together with topicId, so the topicId check in onEvent keeps
     * handleEvent from reading it too early.
     */
    private lateinit var mBaseInputMethodViewController: CommentInputController

    /**
     * Owns the comment adapter that handleEvent searches and updates; it is added as a child in
     * onAttached.
     */
    private val mCommentsNewController = PagedCommentFragment()
    /**
     * DIALOG hides divider lines, in the empty view and in the header.
     */
    private var displayMode = DisplayMode.ACTIVITY

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val manager = LinearLayoutManager(context)
        // Auto-measure lets the recycler size itself to its content.
        manager.isAutoMeasureEnabled = true
        return manager
    }

    override fun createEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.item_empty_comment, null)
    }

    fun reload() {
        mCommentsNewController.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the end of onAttached.
        EventBus.getDefault().unregister(this@CommentListView)
    }

    /**
     * category picks the branch in onEvent; action picks the step in handleEvent or is passed to
     * updateReply; iid must equal topicId.
     */
    class CommentEvent(
        val category: Int,
        val action: Int,
        val iid: String,
        val commentInfo: CommentListFragment.Comment
    )

    /**
     * Counts the items of the merged recycler adapter, not only those of the child list.
     */
    fun updateEmptyViewVisibility() {
        var adapter = recyclerView.adapter
        if (adapter != null && adapter.itemCount == 0) {

            when (displayMode) {
                DisplayMode.ACTIVITY -> {
                    emptyView.visibility = View.VISIBLE
                }
                DisplayMode.DIALOG -> {
                    emptyView.visibility = View.VISIBLE
                    emptyView.findViewById<View>(R.id.divider_line).visibility = View.GONE
                }
            }

        } else {
            emptyView.visibility = View.GONE
            // Each call that finds items nudges the list 60 dp down, for example 180 px at density
            // 3.
            recyclerView.smoothScrollBy(0, DensityUtils.dp2px(60))
        }
    }

    /**
     * Delivered on the main thread because the handlers change views and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(commentEvent: CommentEvent) {
        // A null or empty topicId drops every event; for example, topicId "a" with iid "b" is
        // ignored.
        if (TextUtils.isEmpty(topicId) || topicId != commentEvent.iid) {
            return
        }
        // Any category other than 1, 2 or 3 is ignored.
        when (commentEvent.category) {
            1 -> handleEvent(commentEvent)
            2 -> addComment(commentEvent)
            3 -> handleEvent(commentEvent)
        }

    }

    override fun onAttached() {
        super.onAttached()
        mergedAdapter.setSpecialHandler(object : SpecialViewTypeDelegate() {

            override fun createHeaderViewHolder(group: ViewGroup?): RecyclerView.ViewHolder {
                return createCountViewHolder()
            }

            override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int) {
                holder!!.itemView.tag = position

                if (position == 0) {
                    val title = ResGet.getString(R.string.all_comment_view_controller_1)
                    val commentCount = NumberFormatter.formatCount(commentsTotal)

                    // Here isEmpty is true when the child list holds at least one comment;
                    // bindCountView hides the divider in DIALOG mode only when it is false.
                    val isEmpty = mCommentsNewController.adapter.itemCount > 0

                    bindCountView(holder, title, commentCount, isEmpty)
                }
            }
        })
        initViews()
        addChild(mCommentsNewController)
        val recyclerView = recyclerView
        recyclerView.setBackgroundColor(context.resources.getColor(R.color.C3))
        // Registered last, so events are handled only after the header handler is set and the
        // child controller is added.
        EventBus.getDefault().register(this@CommentListView)
    }

    fun updateCount(appId: Int) {
        // Only forwards appId to the child controller; the totals here stay as they are.
        mCommentsNewController.setAppId(appId)
    }

    /**
     * gameId defaults to "0" and modeType to ACTIVITY; the same input controller goes to both the
     * child and this view.
     */
    fun setArgument(type: CommentSourceType, source_id: String?, iid: String?, baseInputMethodViewController : CommentInputController,
                    modeType: DisplayMode = DisplayMode.ACTIVITY, gameId: String = "0") {
        this.topicId = iid
        mCommentsNewController.setArguments(source_id, iid, baseInputMethodViewController, type, gameId)
        displayMode = modeType
        mBaseInputMethodViewController = baseInputMethodViewController
    }

    fun setCounts(praise: Int, comments: Int) {
        praiseTotal = praise
        // Does not rebind the header; the new total shows on its next bind.
        commentsTotal = comments
    }

    enum class DisplayMode(val type: Int) {
        ACTIVITY(1), DIALOG(2)
    }

    /**
     * Action 1 inserts at the top and increments, 2 decrements, and 3 and 4 copy praise state and
     * count onto matching items. Each path except a duplicate insert ends by updating the empty
     * view.
     */
    private fun handleEvent(event: CommentEvent) {
        // A comment whose sourceId is already listed returns at once, so the total and the empty
        // view stay unchanged; a total of 10 stays 10.
        if (event.action == 1) {
            for (comment in mCommentsNewController.adapter.items) {
                if (comment.sourceId == event.commentInfo.sourceId) {
                    return
                }
            }

            // With no duplicate, a total of 10 becomes 11, is pushed to the input controller, and
            // the new comment is placed at index 0 before scrolling to the top.
            commentsTotal += 1
            mBaseInputMethodViewController.setCommentsTotal(commentsTotal)
            mCommentsNewController.adapter.notifyItemChanged(-1)
            mCommentsNewController.setComment(0, event.commentInfo)
            recyclerView.smoothScrollToPosition(0)
        } else if (event.action == 2) {
            // Nothing is removed from the adapter here; only the total and the input controller
            // change.
            commentsTotal -= 1
            mBaseInputMethodViewController.setCommentsTotal(commentsTotal)
            mCommentsNewController.adapter.notifyItemChanged(-1)
        } else if (event.action == 3) {
            // i follows the adapter position, and every matching item is notified, not only the
            // first.
            var i = 0
            for (comment in mCommentsNewController.adapter.items) {
                // Items are matched by their sourceId against the event's pageId, not its
                // sourceId.
                if (comment.sourceId == event.commentInfo.pageId) {
                    comment.praiseState = event.commentInfo.praiseState
                    comment.praiseCount = event.commentInfo.praiseCount
                    mCommentsNewController.adapter.notifyItemChanged(i)
                }
                i++
            }
        } else if (event.action == 4) {
            var i = 0
            for (comment in mCommentsNewController.adapter.items) {
                if (comment.sourceId == event.commentInfo.pageId) {
                    comment.praiseState = event.commentInfo.praiseState
                    comment.praiseCount = event.commentInfo.praiseCount
                    mCommentsNewController.adapter.notifyItemChanged(i)
                }
                i++
            }
        }

        updateEmptyViewVisibility()
    }

    private fun addComment(event: CommentEvent) {
        // For category 2 the action code goes to the child controller unchanged.
        mCommentsNewController.updateReply(event.commentInfo, event.action)
    }

    override fun applyLayoutManager(recyclerView: RecyclerView) {
        super.applyLayoutManager(recyclerView)
        recyclerView.isHorizontalScrollBarEnabled = false
        recyclerView.isVerticalScrollBarEnabled = false
        // With nested scrolling off, this recycler does not take part in nested scrolling with its
        // parents.
        recyclerView.isNestedScrollingEnabled = false
    }

    private fun createCountViewHolder(): RecyclerView.ViewHolder {
        val viewRoot = LayoutInflater.from(context).inflate(R.layout.comment_count_title, null)
        return PlaceholderViewHolder(viewRoot)
    }

    /**
     * Looks up views by their child index in comment_count_layout: index 0 is the title, index 1
     * the count and index 2 the clickable popup trigger. Reordering that layout breaks these
     * casts.
     */
    private fun bindCountView(holder: RecyclerView.ViewHolder, title: CharSequence?, count: CharSequence?, isEmpty: Boolean) {
        val vg = holder.itemView.findViewById<RelativeLayout>(R.id.comment_count_layout) as ViewGroup

        val titleTextView = vg.getChildAt(0) as TextView

        val countLayout = holder.itemView.findViewById<RelativeLayout>(R.id.comment_count_layout) as ViewGroup
        val commentNumTextView = countLayout.getChildAt(1) as TextView
        commentNumTextView.text = count
        // INVISIBLE rather than GONE keeps the count's space in the layout when the count is
        // empty.
        if (TextUtils.isEmpty(count)) {
            commentNumTextView.visibility = View.INVISIBLE
        } else {
            commentNumTextView.visibility = View.VISIBLE
        }

        titleTextView.text = title

        val dividerLine = holder.itemView.findViewById<View>(R.id.divider_line)
        // The divider is reset to visible first because holders are reused, and then hidden only
        // in DIALOG mode when isEmpty is false.
        dividerLine.visibility = View.VISIBLE
        if (displayMode == DisplayMode.DIALOG && !isEmpty) {
            val dividerLine = holder.itemView.findViewById<View>(R.id.divider_line)
            dividerLine.visibility = View.GONE
        }

        val vg2 = holder.itemView.findViewById<RelativeLayout>(R.id.comment_count_layout) as ViewGroup
        val imageView = vg2.getChildAt(2) as TextView
        // Each click inflates a new, focusable popup, and touches outside it close it.
        imageView.setOnClickListener {
            val inflater = LayoutInflater.from(context)
            val layout = inflater?.inflate(R.layout.item_comment_catogery_popwindow, null)

            val popupWindow = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow.setBackgroundDrawable(ColorDrawable())
            popupWindow.isTouchable = true
            popupWindow.isOutsideTouchable = true
            if (!popupWindow.isShowing) {
                val location: IntArray = calculatePopupWindowPos(imageView, layout)
                // Moves the popup 20 px left of the computed spot.
                location[0] = location[0] - 20
                popupWindow.showAtLocation(imageView, Gravity.TOP or Gravity.START, location[0], location[1])
            }
        }

    }

    private fun calculatePopupWindowPos(anchor: View, content: View?): IntArray {
        // Below the anchor, right-aligned to it; above it when the screen has no room below.
        val anchorLoc = IntArray(2)
        anchor.getLocationOnScreen(anchorLoc)
        // Example: anchor at (900, 1700), 60×40, content 200×300, screen height 1920. x =
        // 900+60−200 = 760; below = 1740; 1920−1740 = 180 < 300, so y = 1700−300 = 1400. A null
        // content measures as 0×0.
        content?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = content?.measuredWidth ?: 0
        val height = content?.measuredHeight ?: 0
        val screenHeight = anchor.resources.displayMetrics.heightPixels
        val x = anchorLoc[0] + anchor.width - width
        val below = anchorLoc[1] + anchor.height
        val y = if (screenHeight - below < height) anchorLoc[1] - height else below
        return intArrayOf(x, y)
    }

    private fun initViews() {

    }

}
