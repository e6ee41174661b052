/*
 * Shows one followed or recommended anchor as a row (avatar, nickname, description, platform icon,
 * follow button) and lets the user follow or unfollow them. bind stores the LiveAttentionInfo,
 * fills the views, attaches the shared click listener and then calls refreshAttentionButton to
 * style the button from is_followed. A click goes through AttentionClickListener: network check,
 * login check, then a confirm dialog before unfollowing or a direct toggleFollow before following,
 * both ending in sendFollowRequest. The requesting flag stops overlapping requests: it is set
 * before the call and cleared in both callbacks. When the server returns result 0, is_followed is
 * flipped in place and the button is redrawn.
 */
package com.tencent.wegame.livestream.attention

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import app.ui2.ViewBackgroundUtils
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.livestream.LiveColorRes
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.protocol.AttentionOptParam
import com.tencent.wegame.livestream.protocol.AttentionOptProtocol
import com.tencent.wegame.livestream.protocol.RecommendOptResponse
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call
import retrofit2.Response

/**
 * 关注控件
 */
class AttentionHolder(
    val context: Context,
    // 订阅/取消订阅 按钮文本
    private val attentionView: TextView,
    private val iconView: ImageView,
    // 主播 昵称
    private val nickView: TextView,
    // 主播 房间信息
    private val descView: TextView,
    private val platformIconView: ImageView
) {

    /**
     * One listener for the holder's lifetime, reused by every bind; it keeps a reference to this
     * holder and reads attentionInfo only when clicked, so it always acts on the most recently
     * bound info.
     */
    private val clickListener = AttentionClickListener(this)

    /**
     * If non-null, receives the current info each time sendFollowRequest is about to send a
     * request, before the requesting flag is set.
     */
    private var listener: AttentionInfoListener? = null

    /**
     * Null until the first bind. sendFollowRequest flips is_followed directly on this object, so
     * the info instance passed to bind is itself changed after a successful request.
     */
    private var attentionInfo: LiveAttentionInfo? = null

    // 避免 重复请求
    private var requesting = false

    /**
     * followerTxt picks the description source: true shows live_desc, false shows attentionStatus.
     * hideEmptyDesc only decides whether an empty description hides descView or leaves it visible
     * and blank.
     */
    fun bind(info: LiveAttentionInfo, hideEmptyDesc: Boolean, followerTxt: Boolean) {
        // For a destroyed Activity the method returns before changing any view or starting an
        // image load, and attentionInfo keeps its previous value.
        if (context is Activity && context.isDestroyed) {
            return
        }

        attentionInfo = info

        // With an empty owner_pic no load is started, so iconView keeps whatever image it already
        // had.
        if (!TextUtils.isEmpty(info.owner_pic)) {
            RequestManager.with(context).load(info.owner_pic).placeholder(LivestreamDrawableIds.default_head_icon)
                .transform(ImageTransform(context)).into(iconView)
        }

        nickView.text = info.owner_name

        var desc = if (followerTxt) {
            info.live_desc
        } else {
            attentionStatus
        }

        // Null is turned into "" so descView never receives a null text.
        if (TextUtils.isEmpty(desc)) {
            desc = ""
        }
        descView.text = desc

        // Hidden only when both conditions hold; an empty description with hideEmptyDesc false
        // stays VISIBLE and blank.
        if (TextUtils.isEmpty(desc) && hideEmptyDesc) {
            descView.visibility = View.GONE
        } else {
            descView.visibility = View.VISIBLE
        }

        val liveStreamService: LiveStreamServiceProtocol = ServiceLocator.getService(LiveStreamServiceProtocol::class.java)
        ViewBackgroundUtils.setImageResource(platformIconView, liveStreamService.getLivePlatformIconResId(info.live_type))

        attentionView.setOnClickListener(clickListener)

        // Runs last, after attentionInfo has been set, because the button style is read from it.
        refreshAttentionButton()
    }

    private fun refreshAttentionButton() {
        // True means "not followed yet": the button shows subscribe_txt on C1 with C7 text.
        // Otherwise it shows subscribed_txt on D4D4D4 with C5 text. A null attentionInfo also gets
        // the followed style.
        val toBeTransFollowed = attentionInfo != null && !attentionInfo!!.is_followed

        ViewBackgroundUtils.setBackgroundColor(
            attentionView,
            context.resources.getColor(if (toBeTransFollowed) LiveColorRes.C1 else LiveColorRes.D4D4D4)
        )

        ViewBackgroundUtils.setTextColor(
            attentionView,
            context.resources.getColor(if (toBeTransFollowed) LiveColorRes.C7 else LiveColorRes.C5)
        )

        attentionView.text =
                ResourceUtils.getString(if (toBeTransFollowed) LiveStreamStringIds.subscribe_txt else LiveStreamStringIds.subscribed_txt)
    }

    /**
     * 如果是已经关注过了，那么就显示 订阅人数，和最近直播时间
     * 如果没关注过，那么 就显示直播间标题。
     */
    private val attentionStatus: String?
        get() {
            if (attentionInfo == null) {
                return null
            }

            var ret: String? = null
            // Followed example: follow_num 25000 and a positive last_start_time give "<follower
            // text> / <relative time>开播". formatFollowNum always wraps its result in subscibe_num,
            // so the later branches apply only if that string comes out empty.
            if (attentionInfo!!.is_followed) {
                val followNum = formatFollowNum(attentionInfo!!.follow_num)
                val lastStartTime = formatLastStartTime(attentionInfo!!.last_start_time)

                if (!TextUtils.isEmpty(followNum) && !TextUtils.isEmpty(lastStartTime)) {
                    ret = "$followNum / $lastStartTime"
                } else if (!TextUtils.isEmpty(followNum)) {
                    ret = followNum
                } else {
                    ret = lastStartTime
                }
            } else {
                ret = attentionInfo!!.live_desc
            }

            return ret
        }

    /**
     * 关注按钮的点击操作类
     */
    internal class AttentionClickListener(private val holder: AttentionHolder) : View.OnClickListener {

        /**
         * 取消订阅的 点击监听
         */
        class UnfollowConfirmListener constructor(private val owner: AttentionClickListener) :
            DialogInterface.OnClickListener {

            /**
             * Starts the asynchronous request and closes the dialog at once; the button changes
             * later, when the response arrives.
             */
            override fun onClick(dialog: DialogInterface, which: Int) {
                toggleFollow(owner.holder)
                dialog.dismiss()
            }
        }

        /**
         * 关闭 dialog
         */
        class DismissDialogListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }

            companion object {

                /**
                 * Shared, stateless instance used for every dialog's negative button.
                 */
                val DISMISS = DismissDialogListener()
            }
        }

        override fun onClick(v: View) {

            // When offline, a toast is shown and nothing else happens: no login prompt and no
            // request.
            if (!NetworkUtils.isNetworkAvailable(holder.context)) {
                ToastUtil.showToast(ResourceUtils.getString(LiveStreamStringIds.bad_network))
                return
            }

            val sessionService =
                ServiceLocator.getService(SessionServiceProtocol::class.java)
            // 如果没有登陆，需要弹出登陆框
            if (!sessionService.isUserLoggedIn()) {
                // Not logged in: the user is asked to log in and this click ends there; following
                // needs another tap after login.
                val loginService = ServiceLocator.getService(LoginServiceProtocol::class.java)
                loginService.askToForceLogin(
                    holder.context as Activity, null
                )
                return
            }

            // attentionInfo is non-null here because this listener is only attached inside bind,
            // after attentionInfo is set. Only an unfollow needs confirming; a follow goes
            // straight to toggleFollow.
            if (holder.attentionInfo!!.is_followed) {
                val builder = AlertDialogBuilder.create(holder.context)
                builder.setMessage(ResourceUtils.getString(LiveStreamStringIds.live_stream_attention_holder))
                builder.setPositiveButton(
                    ResourceUtils.getString(LiveStreamStringIds.ok),
                    UnfollowConfirmListener(this)
                )
                builder.setNegativeButton(
                    ResourceUtils.getString(LiveStreamStringIds.live_stream_attention_holder_1),
                    DismissDialogListener.DISMISS
                )
                builder.show()
            } else {
                toggleFollow(holder)
            }
        }
    }

    fun getAttentionInfo(): LiveAttentionInfo? {
        return attentionInfo
    }

    companion object {

        /**
         * Companion helpers give nested and outer code access to the holder's private state and
         * methods.
         */
        internal fun setRequesting(holder: AttentionHolder, isRequesting: Boolean) {
            holder.requesting = isRequesting
        }

        internal fun refreshAttentionButton(holder: AttentionHolder) {
            holder.refreshAttentionButton()
        }

        /**
         * 处理关注/取消关注
         */
        fun toggleFollow(holder: AttentionHolder) {
            // The direction is not a parameter; sendFollowRequest works it out from the current
            // is_followed.
            holder.sendFollowRequest()
        }
    }

    private fun sendFollowRequest() {
        // While a request is in flight, further taps, including a confirmed unfollow, are silently
        // dropped.
        if (requesting) {
            return
        }

        if (listener != null) {
            listener!!.onInfoSelected(attentionInfo!!)
        }

        // Set before the call is issued so that a quick second tap cannot send a duplicate
        // request; both callbacks clear it.
        requesting = true

        // 统计 点击关注按钮
        reportClickSubscribeAnchorInfo(attentionInfo!!)

        val attentionOptProtocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(
            AttentionOptProtocol::class.java
        )
        val attentionOptParam = AttentionOptParam(attentionInfo!!.live_id.toString())
        // opt(!is_followed) asks to follow when not followed and to unfollow when followed, with
        // live_id sent as a string.
        val apiCall = attentionOptProtocol.set(attentionOptParam.opt(!attentionInfo!!.is_followed))
        CallExecutor.execute(apiCall, object : ResponseCallback<RecommendOptResponse> {
            override fun onSuccess(
                call: Call<RecommendOptResponse>,
                response: Response<RecommendOptResponse>
            ) {
                if (response.body() != null) {
                    // Only result 0 counts as success. The local flag is flipped instead of
                    // reloading, so the button matches the server without another fetch.
                    if (response.body()!!.result == 0) {
                        if (attentionInfo != null) {
                            attentionInfo!!.is_followed = !attentionInfo!!.is_followed
                        }
                        refreshAttentionButton()
                    } else {
                        ToastUtil.showToast(
                            ResourceUtils.getString( LiveStreamStringIds.live_stream_attention_holder_2))
                    }
                } else {
                    ToastUtil.showToast(
                        ResourceUtils.getString(LiveStreamStringIds.live_stream_attention_holder_2))
                }

                // Cleared after every success-path branch, including an empty body or a non-zero
                // result, so the button can be used again.
                setRequesting(this@AttentionHolder, false)
            }

            override fun onFailure(call: Call<RecommendOptResponse>, t: Throwable) {
                ToastUtil.showToast(
                    ResourceUtils.getString(LiveStreamStringIds.live_stream_attention_holder_2))
                setRequesting(this@AttentionHolder, false)
            }
        })
    }

    private fun formatLastStartTime(startTime: Long): String {

        var lastStartTime = ""
        // startTime is in seconds and is multiplied by 1000 for milliseconds (1,700,000,000
        // becomes 1,700,000,000,000). Zero or negative values return "", which attentionStatus
        // then leaves out.
        if (startTime > 0) {
            lastStartTime = DurationFormatter.formatRelativeTime(
                startTime * 1000L, System.currentTimeMillis()
            )
            if (!TextUtils.isEmpty(lastStartTime)) {
                // The suffix is added only when the formatter returns text, so an empty result
                // stays empty.
                lastStartTime += "开播"
            }
        }
        return lastStartTime
    }

    private fun formatFollowNum(followNum: Long): String {

        var sFollowNum = followNum.toString() + ""
        // Strictly greater: 10000 is shown as "10000", while 25000 passes 2.5f to the string_utils
        // format. The result is then wrapped in subscibe_num either way.
        if (followNum > 10000) {
            sFollowNum = String.format(
                ResourceUtils.getString(
                    LiveStreamStringIds.string_utils
                ), followNum / 10000.0f
            )
        }

        return ResourceUtils.getString(
            LiveStreamStringIds.subscibe_num,
            sFollowNum
        )
    }
}
