/*
 * Handles the room info request for ChatRoomActivity. On success it stores the ChatInfoDetail as
 * chatInfo and drives playback, anchor display, chat room joining and delayed tasks from it.
 * Failure and a non-zero result both show an empty state whose retry action reloads with
 * roomIdParam. chatInfo is assigned before any of the later steps read it, so they all see the new
 * data.
 */
package com.tencent.wegame.livestream.chatroom

import android.view.View
import android.widget.ImageView
import app.log2.Logger
import cache.http.ResultCallback
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.chatroom.view.FollowEvent
import com.tencent.wegame.livestream.chatroom.view.WGLiveAnchorInfoView
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.core.update.threadpool.MainHandler as ThreadUtil
import retrofit2.Call
import org.greenrobot.eventbus.EventBus

class RoomInfoCallback internal constructor(private val activity: ChatRoomActivity) : ResultCallback<ChatInfoDetail> {

    /**
     * A destroyed activity ignores the response, as onSuccess does.
     */
    override fun onFailure(call: Call<ChatInfoDetail>, code: Int, msg: String, t: Throwable) {
        if (activity.alreadyDestroyed()) {
            return
        }
        Logger.info("ChatRoomActivity", "getRoomInfo onFailure")
        // The retry closure shows loading, keeps the back button visible and requests the room
        // info again.
        activity.stateViewHelper?.showEmpty(-1, msg) {
            activity.stateViewHelper?.showLoading()
            activity.findViewById<ImageView>(R.id.iv_empty_back).visibility = View.VISIBLE
            activity.loadRoomInfo(activity.roomIdParam)
        }
        // The back button is shown at once as well, since the empty state hides the normal toolbar
        // area.
        activity.findViewById<ImageView>(R.id.iv_empty_back).visibility = View.VISIBLE
    }

    override fun onSuccess(call: Call<ChatInfoDetail>, response: ChatInfoDetail) {
        if (activity.alreadyDestroyed()) {
            return
        }
        Logger.debug("ChatRoomActivity", "getRoomInfo onResponse")
        // A non-zero result gets the same retry flow as a network failure, with a generic error
        // text.
        if (response.result != 0) {
            activity.stateViewHelper?.showEmpty(-1, ChatRoomVideoHelper.getErrorText()) {
                activity.stateViewHelper?.showLoading()
                activity.findViewById<ImageView>(R.id.iv_empty_back).visibility = View.VISIBLE
                activity.loadRoomInfo(activity.roomIdParam)
            }
            activity.findViewById<ImageView>(R.id.iv_empty_back).visibility = View.VISIBLE
        } else {
            Logger.debug("ChatRoomActivity", "getRoomInfo onResponse result:$response")
            activity.stateViewHelper?.hide()
            activity.findViewById<ImageView>(R.id.iv_empty_back).visibility = View.GONE
            // 设置房间信息
            activity.chatInfo = response
            val urlSize = activity.chatInfo?.stream_urls?.urls?.size ?: 0
            // When the response already contains stream URLs, playback starts directly. Otherwise
            // fallback content is loaded.
            if (urlSize > 0) {
                activity.playLiveStream()
                //直接调用播放
                activity.startPlayer()
            } else {
                val liveType = activity.chatInfo?.live_type ?: -1
                // A live_type of 6 loads game or recommended content. Any other type, or a missing
                // one (read as -1), loads recommended lives for gameid, which defaults to -1.
                if (liveType == 6) {
                    activity.loadGameOrRecommend()
                } else {
                    val gameId = activity.chatInfo?.gameid ?: -1
                    activity.loadRecommendLive(gameId)
                }
            }
            // Following is true only when is_subcribe equals 1.
            activity.setFollowState(activity.chatInfo?.is_subcribe == 1)
            // Other listeners are told the follow state for this live id.
            EventBus.getDefault().post(FollowEvent(activity.chatInfo?.live_id, activity.isFollowing()))
            val data = activity.chatInfo
            // The anchor view is bound and shown only when live_id is present.
            if (data != null && data.live_id != null) {
                with(activity.findViewById<WGLiveAnchorInfoView>(R.id.anchor_info_view)) {
                    bindAnchorInfo(
                            data.owner_pic, data.owner_name, data.game_name, data.gameid, "10", data.live_type)
                    liveId = data.live_id!!
                    setFollowState(activity.isFollowing())
                    chatRoomInfo = activity.chatInfo
                    visibility = View.VISIBLE
                }
            }
            // A missing chat_roomid becomes 0, which means the room has no chat.
            activity.chatRoomId = activity.chatInfo?.chat_roomid ?: 0
            // Joining happens only for a non-zero room id with chat rooms enabled. Otherwise the
            // chat area shows a disabled-state message.
            if (activity.chatRoomId != 0L && ChatRoomManagerEx.isChatRoomEnabled()) {
                activity.chatStateHelper?.showLoading()
                activity.joinChatRoom(activity.chatInfo!!)
            } else {
                activity.updateChatState(false, false, ResGet.getString(R.string.chat_room_activity_5), null)
            }
            // The live id is stored as a string extra, or null when absent.
            activity.getVideoBuilder()?.extras?.put("liveId", activity.chatInfo?.live_id?.toString())
            // The player runnable is posted 500 ms later on the main handler.
            ThreadUtil.getHandler().postDelayed(activity.playerRunnable, 500)
            if (!activity.isFollowing()) {
                // A user who is not yet following gets the tip runnable after 60000 ms, which is
                // one minute.
                ThreadUtil.getHandler().postDelayed(activity.getShowTipRunnable(), 60000)
            }
        }
    }
}
