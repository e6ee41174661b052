/*
 * Renders one group chat message as a sender name followed by " : " and the message text, with
 * emoji handling from EmojiHelper. The name is coloured C2 when the sender's uuid matches the
 * signed-in user and C7_60alpha otherwise. An optional identity tag is driven by the JSON in
 * data.ext, parsed into GroupChatMsgExt, and tapping the tag opens the sender's person page
 * through OpenSDK.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.view.IdentityTag
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveColorRes
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamViewIds
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder

class GroupChatMsgItem(context: Context, bean: GroupChatMsg) : DataItem<GroupChatMsg>(context, bean) {
    override fun getLayoutId(): Int {
        return LayoutIds.item_chat_time
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val tv_messgae: TextView = viewHolder.findView(LivestreamViewIds.tv_messgae)
        val isCurrentUser = TextUtils.equals(data.sender_uuid, CoreContext.getUserId())

        // A null nick name falls back to the normal_msg_item string, so the coloured prefix is
        // never null.
        val nick_name = data.nick_name ?: ResourceUtils.getString(LiveStreamStringIds.normal_msg_item)
        val span = SpannableStringBuilder(nick_name)
        val color = if (isCurrentUser) tv_messgae.getContext().resources.getColor(LiveColorRes.C2) else tv_messgae.getContext().resources.getColor(LiveColorRes.C7_60alpha)
        // The span covers only the nick name, because the " : " text is appended after it at the
        // exclusive end.
        span.setSpan(ForegroundColorSpan(color), 0, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        span.append(" : " + (data.text ?: ""))
        EmojiHelper.setEmojiTextCompat(tv_messgae.getContext(), tv_messgae, span)

        val itemView = viewHolder.itemView
        val leftRight = WindowUtil.dpToPx(itemView.context, 15f)
        // Only the first row gets top padding of 15dp, so the list starts with a gap but rows sit
        // tightly below it.
        if (position == 0) {
            itemView.setPadding(leftRight, leftRight, leftRight, 0)
        } else {
            itemView.setPadding(leftRight, 0, leftRight, 0)
        }

        val tag = viewHolder.findView<IdentityTag>(LivestreamViewIds.identity_tag)
        if (tag != null) {
            // Hidden first on every bind, because a recycled holder may still show the previous
            // message's tag.
            tag.visibility = View.GONE
            try {
                // An empty ext returns from bindView itself, so the tag stays hidden and gets no
                // click listener.
                if (TextUtils.isEmpty(data.ext)) return
                val ext = CoreContext.getEventDispatcher().fromJson(data.ext, GroupChatMsgExt::class.java)
                val titleShow = if (ext != null) ext.title_show else null
                // Only the first icon is shown; a missing title_show or icon list counts as zero
                // icons and keeps the tag hidden.
                val iconCount = titleShow?.icons?.size ?: 0
                if (iconCount > 0) {
                    tag.visibility = View.VISIBLE
                    val iconBean = titleShow?.icons?.get(0)
                    val width = if (iconBean != null) iconBean.width else 0
                    val height = if (iconBean != null) iconBean.hight else 0
                    val url = iconBean?.url ?: ""
                    val amount = if (titleShow != null) titleShow.value else 0
                    val type = if (titleShow != null) titleShow.num_type else 0
                    tag.showIdentity(width, height, url, amount, type)
                }
                // The listener is attached even when there are no icons, as long as ext parsed
                // without an exception.
                tag.setOnClickListener(PersonPageClickListener(tag))
            } catch (e: Exception) {
            }

        }
    }


    private inner class PersonPageClickListener internal constructor(private val tag: IdentityTag) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (TextUtils.isEmpty(data.sender_uuid)) return
            // tag.context is cast to Activity, so the tag must be inflated under an Activity
            // context.
            OpenSDK.getInstance().handle(tag.context as Activity, "wegame://person_page?userId=" + data.sender_uuid)
        }
    }
}
