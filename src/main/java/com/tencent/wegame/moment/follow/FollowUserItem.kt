/*
 * Shows one user row in a follow list: name, counts, description, round avatar, source icon and a
 * follow button, and opens the user's profile when the row is tapped. The button's tag holds the
 * follow state as a Boolean. bindView sets it from the user's status, the click listener flips it
 * before sending the request, and FollowCallback writes it again, along with the button's look,
 * when the result comes back.
 */
package com.tencent.wegame.moment.follow

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.followitem.UserInfo
import com.tencent.wegame.moment.fmmoment.helper.FollowButtonHelper
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegamex.service.business.SessionServiceProtocol

class FollowUserItem(context: Context, bean: UserInfo) : AdapterItem(context) {

    val userInfo: UserInfo = bean

    override fun getLayoutId(): Int {
        return MomentLayoutIds.layout_user_follow
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        // 名称
        val name = itemView.findViewById(MomentViewIds.follow_user_name) as TextView
        bindText(name, userInfo.nick)
        // 关注数，粉丝数，动态数
        val info = itemView.findViewById(MomentViewIds.follow_user_info) as TextView
        // For example, watch_num 3, fans_num 10 and sended_feeds_num 2 give "3 关注  10 粉丝  2 动态".
        // This text is never empty, so this line is never hidden.
        bindText(info, "${userInfo.watch_num} 关注  ${userInfo.fans_num} 粉丝  ${userInfo.sended_feeds_num} 动态")
        // 描述
        val desc = itemView.findViewById(MomentViewIds.follow_user_desc) as TextView
        bindText(desc, UserInfo.getDisplayDesc(userInfo))
        // 头像
        RequestManager.with(context).load(userInfo.faceurl).placeholder(MomentDrawableIds.default_head_icon).error(MomentDrawableIds.default_head_icon).circleCrop().into(itemView.findViewById(MomentViewIds.follow_user_avatar) as ImageView)
        // 来源icon
        val icon = MomentViewHelper.getUserIconRes(userInfo.type)
        (itemView.findViewById(MomentViewIds.follow_user_type) as ImageView).setImageResource(icon)
        // 是否关注
        val isFollow = userInfo.status != 0
        // Any nonzero status counts as followed. The same value goes into the tag so the click
        // listener can read it.
        FollowButtonHelper().updateFollowButton(itemView.findViewById(MomentViewIds.follow_user_btn) as TextView, isFollow)
        (itemView.findViewById(MomentViewIds.follow_user_btn) as TextView).tag = isFollow
        (itemView.findViewById(MomentViewIds.follow_user_btn) as TextView).setOnClickListener(clickListener)
        // The row click casts context to Activity, so the item must be built with an Activity
        // context. It opens the person page for this uid and traces an event.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val uid = userInfo.uid
                OpenSDK.peekInstance().handle(context as Activity, "wegame://person_page?userId=" + uid)
                ExposeReporter.traceEvent("01004014")
            }
        })
    }

    /**
     * Null or empty text hides the view, so the row closes up instead of showing a blank line.
     */
    private fun bindText(view: TextView, text: String?) {
        if (TextUtils.isEmpty(text)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    /**
     * There is one listener per item. Clicks from any view other than the follow button are
     * ignored.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v == null) {
                return
            }
            if (v.id == MomentViewIds.follow_user_btn) {
                val service = ServiceLocator.get(SessionServiceProtocol::class.java)
                val uuid = service.userId()
                // A missing or non-Boolean tag reads as not followed. The tag is flipped before
                // the request goes out, so a second tap reads the new state.
                val oldFollow = v.tag as? Boolean ?: false
                (v as TextView).tag = !oldFollow
                // The target state is passed along, and FollowCallback redraws this same button
                // with the state reported back.
                FollowButtonHelper().onFollowClick(v, uuid, userInfo.uid, !oldFollow,
                        FollowCallback(v))
            }
        }
    }
}
