/*
 * Keeps a RecyclerView adapter in step with outside events. TopicBus topics update comment counts
 * and remove deleted feeds, a CommentEvent removes hot comments, and PraiseManager callbacks
 * update feed and comment likes. register and unregister must be called as a pair, or updates stop
 * or keep arriving.
 */
package com.tencent.wegame.moment.fmmoment.listener

import android.support.v7.widget.RecyclerView
import com.tencent.wegame.comment.CommentListView
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.moment.praise.PraiseListener
import com.tencent.wegame.moment.praise.PraiseManager
import com.tencent.wegame.moment.fmmoment.helper.removeFeedItem
import com.tencent.wegame.moment.fmmoment.helper.removeHotComment
import com.tencent.wegame.moment.fmmoment.helper.updateCommentCount
import com.tencent.wegame.moment.fmmoment.helper.updateCommentLikeState
import com.tencent.wegame.moment.fmmoment.helper.updateGreatState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentEventListener(private val mAdapter: RecyclerView.Adapter<*>) : PraiseListener {

    fun register() {
        TopicBus.getInstance().register(this)
        // Subscribes to praise types "1" and "2", the only keys that onPraiseChanged handles.
        PraiseManager.getInstance()
            .register(this, listOf("1", "2"))
    }

    fun unregister() {
        TopicBus.getInstance().unregister(this)
        PraiseManager.getInstance().unregister(this)
    }

    @Topic(topic = "MomentCommentEventEx")
    fun onCommentEvent(data: Map<String, Any>) {
        mAdapter.updateCommentCount(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(commentEvent: CommentListView.CommentEvent) {
        // Only categories 1 and 2 with action 2 remove a hot comment; every other event is
        // ignored.
        if ((commentEvent.category == 1 || commentEvent.category == 2) && commentEvent.action == 2) {
            mAdapter.removeHotComment(commentEvent.iid, commentEvent.commentInfo.sourceId)
        }
    }

    @Topic(topic = "MomentFeedDelete")
    fun onFeedDelete(data: Map<String, Any>) {
        mAdapter.removeFeedItem(data)
    }

    override fun onPraiseChanged(source: Boolean, event: String, id: String, isAdd: Boolean, count: Int, data: Map<String, Any>?) {
        // For "1", isAdd true maps to state 0 and false to 1. For "2", isAdd true maps to 1. A
        // comment like needs data, and a missing commentId becomes "".
        when (event) {
            "1" -> mAdapter.updateGreatState(id, if (!isAdd) 1 else 0, count)
            "2" -> {
                if (data == null) return
                val commentId = data["commentId"] as? String ?: ""
                mAdapter.updateCommentLikeState(id, commentId, if (isAdd) 1 else 0, count)
            }
        }
    }
}
