/*
 * Extension functions that keep a feed list's adapter in step with like, comment and delete
 * events. Each one finds the feed whose iid matches by scanning the adapter's items. It then
 * changes that FeedBean in place and asks the adapter to rebind or drop that row. A receiver that
 * is not an ObjectAdapter is silently ignored.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.tencent.wegame.livestream.util.LiveNameHolder
import com.tencent.wegame.moment.fmmoment.models.CommentForm
import com.tencent.wegame.moment.fmmoment.models.FeedBean

import app.adapter.data.DataItem
import app.adapter.data.ObjectAdapter

fun RecyclerView.Adapter<*>.updateGreatState(target_iid: String, canGreat: Int, greatNum: Int) {
    if (this is ObjectAdapter) {
        val pos = findFeedPosition(target_iid)
        if (pos < 0) {
            return
        }

        val feed = getItem(pos) as? DataItem<FeedBean> ?: return
        feed.data?.apply {
            this.can_great = canGreat
            this.great_num = greatNum
            // The payload makes this a partial rebind of the row rather than a full one.
            notifyItemChanged(pos, LiveNameHolder("MomentLikeEventEx"))
        }
    }
}

fun RecyclerView.Adapter<*>.updateCommentCount(data: Map<String, Any?>) {
    if (this is ObjectAdapter) {
        // A missing or non-String "iid" throws here; a missing optype becomes 0, but a non-numeric
        // one throws.
        val iid = data["iid"] as String
        val optype = (data["optype"] as? String)?.toInt() ?: 0

        val pos = findFeedPosition(iid)
        if (pos < 0) {
            return
        }

        val feed = getItem(pos) as? DataItem<FeedBean> ?: return
        feed.data?.apply {
            // Only optype 1 adds; 0 or any other value subtracts, with no floor, so 0 becomes -1.
            this.comm_num += (if (optype == 1) 1 else -1)
            notifyItemChanged(pos, LiveNameHolder("MomentCommentEventEx"))
        }
    }
}

fun RecyclerView.Adapter<*>.updateCommentLikeState(target_iid: String, commentId: String, userRemark: Int, totalUp: Int) {
    if (this is ObjectAdapter) {
        val pos = findFeedPosition(target_iid)
        if (pos < 0) {
            return
        }

        val feed = getItem(pos) as? DataItem<FeedBean> ?: return
        val comment = feed.data?.findHotComment(commentId) ?: return
        comment.totalup = totalUp
        comment.user_remark = userRemark
        notifyItemChanged(pos, LiveNameHolder("MomentCommentLikeEventEx"))
    }
}

fun RecyclerView.Adapter<*>.removeFeedItem(data: Map<String, Any?>) {
    if (this is ObjectAdapter) {
        val iid = data["iid"] as String

        val pos = findFeedPosition(iid)
        if (pos < 0) {
            return
        }

        val feed = getItem(pos) as? DataItem<FeedBean> ?: return
        feed.data?.apply {
            // index among the data items, without the header rows
            val idx = pos - headers.size
            // For example, pos 3 with two headers removes data index 1.
            removeItem(idx)
        }
    }
}

fun RecyclerView.Adapter<*>.removeHotComment(feedId: String, commentId: String) {
    if (this is ObjectAdapter) {

        val pos = findFeedPosition(feedId)
        if (pos < 0) {
            return
        }

        val feed = getItem(pos) as? DataItem<FeedBean> ?: return
        feed.data?.apply {
            // Leaves the feed unchanged unless its first hot comment has this id; on a match the
            // whole list is cleared.
            findHotComment(commentId) ?: return
            hot_comment_list = null
            // Clamps at zero, so a count of 0 stays 0.
            comm_num = Math.max(comm_num - 1, 0)
            notifyItemChanged(pos)
        }
    }
}

/**
 * Returns the first matching position, or -1; TextUtils.equals also matches two null ids.
 */
private fun ObjectAdapter.findFeedPosition(iid: String): Int {
    for (i in 0 until itemCount) {
        val feed = (getItem(i) as? DataItem<*>)?.data as? FeedBean
        if (feed != null && TextUtils.equals(iid, feed.iid)) {
            return i
        }
    }
    return -1
}

private fun FeedBean.findHotComment(commentId: String): CommentForm? {
    // Only the first entry is checked, and a null or empty list yields null.
    return if ((this.hot_comment_list?.size ?: 0) > 0) {
        val comment = this.hot_comment_list!![0]
        if (comment.id == commentId) {
            return comment
        } else null
    } else null
}
