package com.tencent.wegame.messagebox.messageitem

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.url.TimeFormatter
import com.tencent.wegame.messagebox.DrawableResources
import com.tencent.wegame.messagebox.MessageBoxIds
import com.tencent.wegame.messagebox.MessageBoxLayouts
import com.tencent.wegame.messagebox.bean.CommentMsg
import com.tencent.wegame.messagebox.bean.MsgUserInfo
import com.tencent.wegame.messagebox.bean.filter.MessageSubtypeChecker
import com.tencent.wegame.messagebox.feed.comment.CommentSpanHelper
import com.tencent.wegame.messagebox.feed.comment.FeedCardBinder

/** One comment on my content: who wrote it and when, the comment, and the feed it is on. */
class CommentMessageItem(context: Context, bean: CommentMsg) : DataItem<CommentMsg>(context, bean) {

    override fun getLayoutId(): Int = MessageBoxLayouts.item_comment_msg

    override fun bindView(holder: ItemViewHolder, position: Int) {
        MessageItems.bindUser(context, holder, data.userInfo)
        holder.findView<TextView>(MessageBoxIds.time).text = MessageItems.timeOf(data.timestamp, data.nowtime)
        CommentSpanHelper.bind(data.commentInfo, holder.findView(MessageBoxIds.comment_text)) {}
        FeedCardBinder.bindFeed(context, holder, data.feedInfo, MessageSubtypeChecker.isFeedMessage(data.msgsubtype)) {}
    }
}

/** What the message items share: the sender's head and nick, which open the sender's page, and the time. */
internal object MessageItems {
    fun bindUser(context: Context, holder: ItemViewHolder, user: MsgUserInfo?) {
        val head = holder.findView<ImageView>(MessageBoxIds.user_head)
        RequestManager.with(context).load(user?.user_pic ?: "").placeholder(DrawableResources.default_head_icon).into(head)
        val name = holder.findView<TextView>(MessageBoxIds.user_name)
        name.text = user?.user_nick ?: ""
        val open = View.OnClickListener {
            if (user != null && !TextUtils.isEmpty(user.user_scheme)) OpenSDK.getInstance().handle(context as Activity, user.user_scheme)
        }
        head.setOnClickListener(open)
        name.setOnClickListener(open)
    }

    /** A missing server time counts as now. */
    fun timeOf(timestamp: Long?, now: Long?): String =
            if (timestamp == null) "" else TimeFormatter.formatRelativeTime(timestamp, now ?: System.currentTimeMillis() / 1000)
}
