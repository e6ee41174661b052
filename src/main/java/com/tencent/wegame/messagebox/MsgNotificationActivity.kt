package com.tencent.wegame.messagebox

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import adapter.merge.RecyclerSectionController
import app.controller.ViewController
import app.swipe.RefreshLayout
import app.util.MessageListener
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import e.t.i.s.state.NegatedAccumulator
import e.t.i.s.state.ToggleAccumulator
import lib.message.box.MessageCenter
import lib.message.box.MessageTree

/**
 * The message box (the msgbox link from the Me tab, the main screen and moments): a header with
 * comments, likes and new fans, each with its unread count, which opens that list; below it the
 * system messages (MessageAdapterController), pulled down to refresh and paged at the end. Opening
 * it asks the server for the unread count again (MsgNotificationManager).
 */
class MsgNotificationActivity : AppBaseActivity() {
    private val container = RecyclerSectionController()
    private val messages = MessageAdapterController()
    private lateinit var refreshSponsor: NegatedAccumulator
    private lateinit var loadMoreSponsor: ToggleAccumulator

    private val refreshLayout get() = contentView.findViewById<WGRefreshLayout>(MessageBoxIds.refreshLayout)

    override fun initContent() {
        super.initContent()
        setContentView(MessageBoxLayouts.activity_msg_box)
        setTitle(getString(MessageBoxRes.msg_notification_activity))
        StatusBarUtil.setStatusBarDark(this, true)
        addPageWithId(container, MessageBoxIds.content_viewStub)
        container.addViewSection(Header())
        container.addChild(messages)
        refreshSponsor = object : NegatedAccumulator(container) {
            override fun emitResult(ready: Boolean, done: Boolean) {
                if (alreadyDestroyed()) return
                refreshLayout.isRefreshing = false
                refreshLayout.setLoadEnabled(done)
            }
        }
        loadMoreSponsor = object : ToggleAccumulator(container) {
            override fun emitResult(ready: Boolean, done: Boolean) {
                if (alreadyDestroyed()) return
                refreshLayout.setLoading(false)
                refreshLayout.setLoadEnabled(done)
            }
        }
        refreshLayout.setOnRefreshListener(object : RefreshLayout.RefreshListener {
            override fun onRefresh() {
                refreshSponsor.reset()
            }

            override fun onRefreshFinished() {
                loadMoreSponsor.reset()
            }
        })
        refreshSponsor.reset()
        MsgNotificationManager.getInstance(this)?.refresh()
    }

    /** The three entries of the header; each shows its branch's unread count while it has one. */
    private inner class Header : ViewController() {
        private val listeners = ArrayList<Pair<MessageTree, MessageListener>>()

        override fun onAttached() {
            super.onAttached()
            setLayoutResource(MessageBoxLayouts.msgbox_header)
            contentView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            entry(MessageBoxIds.comment_msg_layout, MessageBoxIds.comment_unreadnum, MessageBoxRes.messagebox_comment, CommentMsgListActivity::class.java)
            entry(MessageBoxIds.like_msg_layout, MessageBoxIds.like_unreadnum, MessageBoxRes.messagebox_like, LikeMsgListActivity::class.java)
            entry(MessageBoxIds.fans_msg_layout, MessageBoxIds.fans_unreadnum, MessageBoxRes.messagebox_fans, FansMsgListActivity::class.java)
        }

        private fun entry(layoutId: Int, countId: Int, nodeName: Int, list: Class<*>) {
            findView(layoutId).setOnClickListener { startActivity(Intent(this@MsgNotificationActivity, list)) }
            val count = findView(countId) as TextView
            val node = MessageCenter.getInstance().getNode(getString(MessageBoxRes.messagebox_tree))?.getChild(nodeName) ?: return
            val listener = object : MessageListener {
                override fun onCountChanged(count2: Int) {
                    count.visibility = if (count2 > 0) View.VISIBLE else View.GONE
                    count.text = if (count2 > 99) "99+" else count2.toString()
                }
            }
            node.addListener(listener)
            listeners.add(node to listener)
            listener.onCountChanged(node.getCount())
        }

        override fun onDestroy() {
            super.onDestroy()
            for ((node, listener) in listeners) node.removeListener(listener)
        }
    }
}
