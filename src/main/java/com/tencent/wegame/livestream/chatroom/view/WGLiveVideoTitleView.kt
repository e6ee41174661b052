/*
 * Builds the title bar of a live chat-room video player, with the anchor's name and avatar in a
 * right-hand menu and a subscribe button. The follow state lives in mIsFollow and is mirrored into
 * the ChatInfoDetail stored in the builder's extras under "chatRoomInfo". A button click goes
 * through FollowClickListener, which sends a logged-out user to login, reports the click, and then
 * runs follow() directly or after a confirm dialog. follow() sends a toggle request and, on
 * success, flips the state and posts a FollowEvent. Each instance registers on EventBus in init
 * and unregisters in release, so other title views for the same live id stay in step.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveColorRes
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Module
import com.tencent.wegame.livestream.chatroom.ChatRoomVideoHelper
import com.tencent.wegame.livestream.protocol.AttentionOptParam
import com.tencent.wegame.livestream.protocol.AttentionOptProtocol
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.RecommendOptResponse
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.event.ControllerAction
import com.tencent.wegame.videoplayer.common.View.VideoTitleView
import app.device2.DensityUtils
import cache.http.CallExecutor
import cache.http.ResponseCallback
import retrofit2.Call
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class WGLiveVideoTitleView(context: Context, builder: VideoBuilder) :
    VideoTitleView(context, builder) {

    /**
     * Kept in step with the chat info's is_subcribe and the button look by setFollowState.
     */
    var mIsFollow: Boolean = false

    init {
        // Inflated without a parent; setRightMenuView attaches it below.
        val rightMenu = View.inflate(context, LayoutIds.wg_title_rigth_menu_layout, null)
        // The builder must carry extras, or this throws. A missing or non-string userName or
        // headUrl becomes an empty string.
        builder.extras!!.also { map ->
            val userName = (map["userName"] as? String) ?: ""
            val headUrl = (map["headUrl"] as? String) ?: ""
            rightMenu.findViewById<TextView>(LivestreamViewIds.tv_anchor_name)!!.text = userName
            //put anchor's headurl and name
            try {
                // The avatar is loaded with color C3 and a 1dp width passed to ImageTransform; an
                // exception while starting the load is only printed, so the title view is still
                // built.
                RequestManager.with(context).load(headUrl)
                    .transform(
                        ImageTransform(
                            context,
                            resources.getColor(LiveColorRes.C3),
                            DensityUtils.dp2px(context, 1f).toFloat()
                        )
                    )
                    .into(rightMenu.findViewById<ImageView>(LivestreamViewIds.iv_head)!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setRightMenuView(rightMenu)

        mTitle.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL//标题左对齐

        // Null when extras hold no ChatInfoDetail under this key; then the click is not reported
        // and the button starts unsubscribed.
        val chatInfoDetail: ChatInfoDetail? = videoBuilder.extras["chatRoomInfo"] as? ChatInfoDetail

        findViewById<TextView>(LivestreamViewIds.tv_sub)?.setOnClickListener(
            FollowClickListener(
                this,
                context,
                chatInfoDetail
            )
        )

        // Only is_subcribe == 1 counts as subscribed; any other value, or no detail, shows the
        // subscribe state.
        setFollowState(chatInfoDetail?.is_subcribe == 1)

        // Undone in release(); until then the bus keeps a reference to this view.
        EventBus.getDefault().register(this)
    }

    /**
     * Holds the title view so mIsFollow is read at click time, not at construction.
     */
    private class FollowClickListener(
        private val titleView: WGLiveVideoTitleView,
        private val context: Context,
        private val detail: ChatInfoDetail?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val auth = CoreContext.getAuthManager()
            // A logged-out user is sent to the login page through the app's own scheme, and
            // nothing else happens: no report and no request.
            if (!auth.isAuthorized) {
                OpenSDK.getInstance().handle(
                    context as Activity,
                    (context as Activity).resources.getString(LiveStreamStringIds.app_page_scheme)+"://app_login"
                )

                return
            }

            detail?.also {
                // The reported flag is the intended action: true when about to follow, false when
                // about to unfollow.
                reportClickSubscribeAnchorDetail(
                    it,
                    Module.live_detail_landscape,
                    !titleView.mIsFollow
                )
            }

            // Both branches end in follow(), which toggles; only unfollowing needs the user's
            // confirmation first.
            if (titleView.mIsFollow) {
                showUnSubscribeConfirm()
            } else {
                titleView.follow()
            }
        }

        /**
         * The positive button runs follow() while mIsFollow is still true, so it sends the
         * unfollow request.
         */
        private fun showUnSubscribeConfirm() {
            val toDialog = AlertDialogBuilder.CommonAlertDialog(context)
            toDialog.setNegativeText(ResourceUtils.getString(LiveStreamStringIds.common_cancel))
            toDialog.setMessageText(
                ResourceUtils.getString(LiveStreamStringIds.w_g_live_anchor_info_view)
            )
            toDialog.setPositiveListener(UnfollowConfirmListener(this, toDialog))
            toDialog.setNegativeListener(UnfollowCancelListener(toDialog))
            toDialog.show()
        }

        private class UnfollowConfirmListener(
            private val followClickListener: FollowClickListener,
            private val dialog: AlertDialogBuilder.CommonAlertDialog
        ) : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                // The confirm dialog closes before follow() opens its own loading dialog.
                dialog.dismiss()
                followClickListener.titleView.follow()
            }

        }

        private class UnfollowCancelListener(
            private val dialog: AlertDialogBuilder.CommonAlertDialog
        ) : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                dialog.dismiss()
            }

        }
    }

    /**
     * Toggles rather than sets. For example, with mIsFollow false the request carries opt(true);
     * on result 0 the state becomes true and FollowEvent(liveId, true) is posted.
     */
    public fun follow() {
        val dialog = LoadingDialog(context)
        dialog.show()

        // Stays disabled until either callback re-enables it, so a second request cannot start
        // while one is pending.
        findViewById<TextView>(LivestreamViewIds.tv_sub)!!.isEnabled = false

        val chatInfoDetail = videoBuilder?.extras!!
        // The liveId extra is the id sent in the request and the id later posted in the event.
        val anchorId: Any? = chatInfoDetail["liveId"]

        val request = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(AttentionOptProtocol::class.java).set(
                AttentionOptParam(anchorId.toString()).opt(!mIsFollow).tipsState(true)
            )

        CallExecutor.execute(request, object : ResponseCallback<RecommendOptResponse> {
            override fun onFailure(
                call: Call<RecommendOptResponse>,
                throwable: Throwable
            ) {
                findViewById<TextView>(LivestreamViewIds.tv_sub)?.isEnabled = true

                dialog.dismiss()
                ToastUtil.showToast(ChatRoomVideoHelper.getNetErrorMessage())
            }

            override fun onSuccess(
                call: Call<RecommendOptResponse>,
                response: Response<RecommendOptResponse>
            ) {
                context ?: return
                findViewById<TextView>(LivestreamViewIds.tv_sub)?.isEnabled = true

                dialog.dismiss()
                val body = response?.body()
                // Only result 0 changes state. Any other result, or a missing body, shows the
                // server's msg or the generic network error and leaves the state as it was.
                if (body?.result == 0) {
                    // Recomputed from mIsFollow when the callback runs.
                    val isFollow = !mIsFollow
                    setFollowState(isFollow)

                    // Other title views showing the same live id pick this up in onFollowEvent.
                    EventBus.getDefault()
                        .post(FollowEvent((anchorId as String).toLong(), isFollow))
                } else {
                    ToastUtil.showToast(
                        body?.msg ?: ChatRoomVideoHelper.getNetErrorMessage()
                    )
                }
            }
        })
    }

    /**
     * Outside full screen, the action view is hidden and "more" shows the more icon; in full
     * screen, the action view is shown with the settings icon. The click listener is replaced on
     * every call.
     */
    override fun dealTitleView(zoomIn: Boolean) {
        super.dealTitleView(zoomIn)

        if (!DeviceUtils.isFullScreen(context as? Activity)) {
            mActionView.visibility = View.GONE
            mMore.setImageResource(LivestreamDrawableIds.video_more_icon)
        } else {
            mActionView.visibility = View.VISIBLE
            mMore.setImageResource(LivestreamDrawableIds.video_setting_icon)
        }
        mMore.visibility = View.VISIBLE

        mMore.setOnClickListener {
            // In landscape, "more" opens the controller's settings and reports it; otherwise it
            // shares the room with getShareUrl(), and only when chat info is present.
            if (DeviceUtils.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                viewControlListener.UIClickResponse(ControllerAction.MORE_CLICK)
                reportChatRoomSettings()
            } else {
                (videoBuilder?.extras!!["chatRoomInfo"] as? ChatInfoDetail)?.also { chatInfo ->
                    ChatRoomVideoHelper.shareRoom(context, chatInfo, getShareUrl())
                }
            }
        }

        mTitle.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL//标题居左
        mTitle.setPadding(0, 0, DeviceUtils.dpToPx(context, 11f), 0)
    }

    /**
     * Returns an empty string when no chat info is present; subclasses override it to add query
     * parameters.
     */
    open fun getShareUrl(): String {
        (videoBuilder?.extras!!["chatRoomInfo"] as? ChatInfoDetail)?.also { chatInfo ->
            return ApiConfig.baseUrl + "/app/live/homepage/index.html?liveid=${chatInfo.live_id}"
        }
        return ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(followEvent: FollowEvent) {
        // Skips another anchor's event and a redundant refresh, including the echo of this view's
        // own post from follow().
        if (followEvent.id != null && followEvent.id.toString() == videoBuilder.extras["liveId"]?.toString() && followEvent.isFollow != mIsFollow) {
            setFollowState(followEvent.isFollow)
        }
    }

    /**
     * Only changes the look of the button; mIsFollow and the chat info are left unchanged, which
     * setFollowState handles.
     */
    fun refreshStateView(isFollow: Boolean) {
        findViewById<TextView>(LivestreamViewIds.tv_sub)?.setBackgroundColor(
            Color.parseColor(
                if (isFollow) "#d9d9d9"
                else "#ffbf37"
            )
        )
        findViewById<TextView>(LivestreamViewIds.tv_sub)?.text = ResourceUtils.getString(
            if (isFollow) LiveStreamStringIds.subscribed_txt
            else LiveStreamStringIds.subscribe_txt
        )
    }

    /**
     * Pairs with the register call in init.
     */
    override fun release() {
        super.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The single place where the field, the shared chat info and the button are updated together.
     */
    fun setFollowState(isFollow: Boolean) {
        mIsFollow = isFollow
        val detail = videoBuilder.extras["chatRoomInfo"] as? ChatInfoDetail
        detail?.is_subcribe = if (isFollow) 1 else 0

        refreshStateView(isFollow)
    }
}
