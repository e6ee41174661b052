/*
 * A match variant of the live title bar that adds an online-viewer count label at the start of the
 * row and makes back finish the activity. dealTitleView keeps one label across calls, removing it
 * and re-adding it at index 0 so repeated calls never stack copies. The label swaps visibility
 * with back and title between full screen and not. Its count starts from ChatInfoDetail.watch_num
 * and is refreshed by LiveNumInfoResult events, received through the base class's EventBus
 * registration, which also write the new count back into the detail. The share URL adds game,
 * season and program ids, each defaulting to -1.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.LiveNumInfoResult
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WGMatchLiveVideoTitleView(context: Context, builder: VideoBuilder) : WGLiveVideoTitleView(context, builder) {

    /**
     * Created on the first dealTitleView call and reused after that; while it is null, count
     * events are ignored.
     */
    private var tvOnlineNum: TextView? = null

    override fun dealTitleView(zoomIn: Boolean) {
        super.dealTitleView(zoomIn)

        if (!DeviceUtils.isFullScreen(context as? Activity)) {
            mBack.visibility = View.GONE
            tvOnlineNum?.visibility = View.VISIBLE
            mTitle.visibility = View.INVISIBLE
        } else {
            tvOnlineNum?.visibility = View.GONE
            mBack.visibility = View.VISIBLE
            mTitle.visibility = View.VISIBLE
        }

        // The label is detached before addView, since Android refuses to add a view that still has
        // a parent.
        if (tvOnlineNum != null) {
            removeView(tvOnlineNum)
        } else {
            tvOnlineNum = TextView(context)
        }
        tvOnlineNum?.let { onlineNum ->
            onlineNum.setCompoundDrawablesWithIntrinsicBounds(LivestreamDrawableIds.icon_live_user_num, 0, 0, 0)
            onlineNum.setTextColor(Color.parseColor("#fffec400"))
            val chatInfoDetail = videoBuilder.extras["chatRoomInfo"] as? ChatInfoDetail
            onlineNum.text = "${chatInfoDetail?.watch_num}"
            onlineNum.compoundDrawablePadding =
                DeviceUtils.dpToPx(onlineNum.context, 3f)
            // Together with the next line, this sets the left and then the right padding to 8dp
            // while keeping top and bottom.
            onlineNum.setPadding(DeviceUtils.dpToPx(onlineNum.context, 8f), onlineNum.paddingTop, onlineNum.paddingRight, onlineNum.paddingBottom)
            onlineNum.setPadding(onlineNum.paddingLeft, onlineNum.paddingTop, DeviceUtils.dpToPx(onlineNum.context, 8f), onlineNum.paddingBottom)
            onlineNum.textSize = 10f
            onlineNum.typeface = Typeface.DEFAULT_BOLD
            onlineNum.setBackgroundResource(LivestreamDrawableIds.match_live_online_num_bg)
            // A label that was just created has no layout params yet, so gravity and margin take
            // effect only when reused params are of the LinearLayout type.
            val lp = onlineNum.layoutParams as? LinearLayout.LayoutParams
            onlineNum.gravity = Gravity.CENTER

            lp?.apply {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = DeviceUtils.dpToPx(onlineNum.context, 8f)
            }
        }
        // Index 0 puts the count first in the row.
        addView(tvOnlineNum, 0)
        mBack?.setOnClickListener {
            (context as Activity).finish()
        }
    }

    /**
     * A missing id is written as -1. For example, extras without game_id give "&game_id=-1" in the
     * URL.
     */
    override fun getShareUrl(): String {
        if (videoBuilder?.extras != null) {
            val chatInfo = videoBuilder?.extras!!["chatRoomInfo"] as? ChatInfoDetail
            if (chatInfo != null){
                val game_id = videoBuilder?.extras!!["game_id"] ?: -1L
                val season_id = videoBuilder?.extras!!["season_id"] ?: -1L
                val program_id = videoBuilder?.extras!!["program_id"] ?: -1L
                return "${ApiConfig.baseUrl}/app/live/homepage/index.html?liveid=${chatInfo.live_id}&game_id=$game_id&season_id=$season_id&program_id=$program_id"
            }else{
                return ""
            }
        }
        return ""
    }


    /**
     * Updating the detail as well lets the next dealTitleView rebuild show the latest count, not
     * the initial one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveNumInfoEvent(followEvent: LiveNumInfoResult) {
        tvOnlineNum?.also {
            it.text = "${followEvent.watch_num}"
            val chatInfoDetail = videoBuilder.extras["chatRoomInfo"] as? ChatInfoDetail
            chatInfoDetail?.also {detail->
                detail.watch_num = followEvent.watch_num
            }
        }


    }

}
