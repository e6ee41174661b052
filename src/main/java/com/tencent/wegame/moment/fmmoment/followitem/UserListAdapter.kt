/*
 * Shows a list of UserInfo entries in a RecyclerView, one row each, with avatar, type icon,
 * description, nickname and a follow button. The caller supplies the list through setData, and
 * bind reads rows from it by position. Each bind stores the row position on the button. The single
 * shared click listener reads that position back to find the user, then sends the follow toggle
 * through FollowButtonHelper. When the callback returns, the listener writes the new state into
 * the UserInfo so later binds show it.
 */
package com.tencent.wegame.moment.fmmoment.followitem

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.recycler.BaseRecyclerAdapter as BaseListAdapter
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.helper.FollowButtonHelper
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.service.business.RequestCallback
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

class UserListAdapter(mRecyclerView: RecyclerView) : BaseListAdapter<FollowItemViewHolder>(mRecyclerView) {
    /**
     * Both binding and the click listener index into this list, so it must not change size between
     * a bind and a click without a refresh.
     */
    private var userList = ArrayList<UserInfo>()

    override fun getItemCount(): Int {
        return  userList.size
    }

    /**
     * Keeps the caller's list by reference and raises no change notification here. The caller must
     * trigger the RecyclerView refresh itself.
     */
    fun setData(data : ArrayList<UserInfo>) {
         userList = data
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): FollowItemViewHolder {
        val view = LayoutInflater.from(context).inflate(MomentLayoutIds.layout_follow_user_view, parent, false)
        return FollowItemViewHolder(view)
    }

    /**
     * Nothing in a row is cleared before filling. Every view is set on each bind, so a recycled
     * row carries no state from its previous user.
     */
    override fun onBindViewHolder(holder: FollowItemViewHolder, position: Int) {
        var itemView = holder!!.itemView
        var userInfo = userList[position]

        RequestManager.with(context)
            .load(userInfo.faceurl)
            .placeholder(MomentDrawableIds.default_head_icon)
            .error(MomentDrawableIds.default_head_icon)
            .circleCrop()
        .into(itemView.findViewById<ImageView>(MomentViewIds.follow_user_avatar))

        // MomentViewHelper maps the numeric user type to a drawable, so each type value shows its
        // own badge.
        val typeIcon: Int = MomentViewHelper.getUserIconRes(userInfo.type)
        itemView.findViewById<ImageView>(MomentViewIds.follow_user_type).setImageResource(typeIcon)
        // The description follows UserInfo.getDisplayDesc: the vdesc text first, then the first
        // game's desc, then an empty string.
        itemView.findViewById<TextView>(MomentViewIds.follow_user_desc).setText(UserInfo.getDisplayDesc(userInfo))
        itemView.findViewById<TextView>(MomentViewIds.follow_user_name).setText(userInfo.nick)
        // This stores isFollow as the button's plain tag. The keyed tag on the next line is
        // separate and holds the row position that the click listener reads.
        itemView.findViewById<TextView>(MomentViewIds.follow_user_btn).setTag(userInfo.isFollow)

        // Recycling means one button serves many rows over time. Storing the position on each bind
        // is how the shared listener learns which user was tapped.
        itemView.findViewById<TextView>(MomentViewIds.follow_user_btn).setTag(MomentViewIds.position, position)
        itemView.findViewById<TextView>(MomentViewIds.follow_user_btn).setOnClickListener(clickListener)

        val helper = FollowButtonHelper()
        // This redraws the button from the stored isFollow, so a state set by an earlier callback
        // shows up when the row scrolls back into view.
        helper.updateFollowButton(itemView.findViewById(MomentViewIds.follow_user_btn), userInfo.isFollow)
    }

    /**
     * One listener instance is shared by every row's button. Nothing is captured per row; all
     * context comes from the view's tag.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val index = view.getTag(MomentViewIds.position) as? Int
            // A missing tag, or a position beyond the list after setData gave a shorter list, ends
            // the click without a request.
            if (index == null || index < 0 || index >= userList.size) return

            val sessionService =  ServiceLocator.get(SessionServiceProtocol::class.java)
            // The signed-in user's id comes from the session service and is passed as the
            // follower.
            val userId = sessionService.userId()
            var user = userList[index]


            val helper = FollowButtonHelper() // 点击关注
                // The requested state is the inverse of the stored one. For example, isFollow
                // false asks to follow, and true asks to unfollow.
                helper.onFollowClick(view as TextView, userId, user.uid, !user.isFollow, object: RequestCallback {
                    override fun onFollowResult(errorCode: Int, msg: String, isFollow: Boolean) {
                        // The stored state takes whatever the callback reports, whatever errorCode
                        // is. The button is redrawn here only when errorCode is not 1.
                        user.isFollow = isFollow
                        if(errorCode != 1) {
                            view?.let {
                                val helper = FollowButtonHelper()
                                helper.updateFollowButton(it as TextView, user.isFollow)
                            }
                        }
                    }
                })
        }
    }
}
