/*
 * Binds one like message into its list row. The adapter inflates the row from getLayoutId and
 * calls bindView for each position. bindView reads every value from the item's bean and keeps
 * nothing between binds. The five head slots come from the bean's user list, and FeedCardBinder
 * draws the liked content.
 */
package com.tencent.wegame.messagebox.messageitem

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.messagebox.DrawableResources
import com.tencent.wegame.messagebox.MessageBoxIds
import com.tencent.wegame.messagebox.MessageBoxLayouts
import com.tencent.wegame.messagebox.MessageBoxRes
import com.tencent.wegame.messagebox.bean.LikeMsg
import com.tencent.wegame.messagebox.bean.filter.MessageSubtypeChecker
import com.tencent.wegame.messagebox.feed.comment.FeedCardBinder

/**
 * Likes on one piece of my content: the heads of up to five likers, the first liker's nick with
 * how many liked in all, when, and the feed (or comment) they liked.
 */
class LikeMessageItem(context: Context, bean: LikeMsg) : DataItem<LikeMsg>(context, bean) {

    override fun getLayoutId(): Int = MessageBoxLayouts.item_like_msg

    override fun bindView(holder: ItemViewHolder, position: Int) {
        val heads = intArrayOf(MessageBoxIds.user_head1, MessageBoxIds.user_head2, MessageBoxIds.user_head3,
                MessageBoxIds.user_head4, MessageBoxIds.user_head5)
        // Slot i shows the i-th liker. Slots past the end of the user list are hidden with GONE,
        // so three likers leave slots four and five collapsed.
        for (i in heads.indices) {
            val head = holder.findView<ImageView>(heads[i])
            val user = data.userList.getOrNull(i)
            head.visibility = if (user == null) View.GONE else View.VISIBLE
            if (user != null) RequestManager.with(context).load(user.user_pic).placeholder(DrawableResources.default_head_icon).into(head)
        }
        // The count shown is never below the number of heads received: a userTotal of 0 with 2
        // users gives 2.
        val total = Math.max(data.userTotal, data.userList.size)
        holder.findView<TextView>(MessageBoxIds.users_name).text = data.userList.firstOrNull()?.user_nick ?: ""
        // Above one liker, the plural string is formatted with the total. A total of one or zero
        // uses the single form.
        holder.findView<TextView>(MessageBoxIds.users_tip).text =
                if (total > 1) ResourceUtils.getString(MessageBoxRes.msg_like_users_info, total) else ResourceUtils.getString(MessageBoxRes.msg_like_users_info_1)
        holder.findView<TextView>(MessageBoxIds.time).text = MessageItems.timeOf(data.timestamp, data.nowtime)
        FeedCardBinder.bindFeed(context, holder, data.feedInfo, MessageSubtypeChecker.isFeedMessage(data.msgsubtype)) {}
    }
}
