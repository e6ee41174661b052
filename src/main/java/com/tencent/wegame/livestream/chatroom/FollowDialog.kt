/*
 * Shows a dialog with the room owner's avatar and a button that follows or unfollows the live
 * room. A click removes the dialog's own view from its parent, shows a loading dialog, sends a
 * network-only follow or unfollow request and reports the click. FollowResultCallback then
 * dismisses the loading dialog. On result 0 it posts a FollowEvent carrying the toggled state; on
 * any other outcome it shows a toast.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.dialog.BaseDialog
import com.tencent.wegame.framework.common.dialog.DialogHolder
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Module
import com.tencent.wegame.livestream.chatroom.view.FollowEvent
import com.tencent.wegame.livestream.protocol.AttentionOptParam
import com.tencent.wegame.livestream.protocol.AttentionOptProtocol
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.livestream.protocol.RecommendOptResponse
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class FollowDialog(context: Context, private val roomInfo: ChatInfoDetail) : BaseDialog(context, LayoutIds.live_follow_tips_dialog_full_sreen) {

    override fun bind(holder: DialogHolder, isFirstTime: Boolean) {
        val imageView = holder.getView<ImageView>(LivestreamViewIds.iv_head)

        // The default head icon is used both while the avatar loads and when it fails to load.
        RequestManager.with(imageView.context)
                .load(roomInfo?.owner_pic)
                .error(LivestreamDrawableIds.default_head_icon)
                .placeholder(LivestreamDrawableIds.default_head_icon)
                .transform(ImageTransform(imageView.context))
                .into(imageView)

        holder.getView<TextView>(LivestreamViewIds.tv_follow).setOnClickListener {
            detachFromParent(holder)
            // An is_subcribe value of 1 means the room is already followed; any other value counts
            // as not followed, so the request will ask to follow.
            val hasFollow = roomInfo?.is_subcribe == 1
            // A missing live_id falls back to 0, which is still sent in the request.
            requestFollow(context, roomInfo?.live_id ?: 0, hasFollow)

            // The last argument is the action being taken: true for follow, false for unfollow.
            reportClickSubscribeAnchorDetail(roomInfo, Module.chat_room_pop, !hasFollow)
        }
    }

    /**
     * The safe cast yields null when the parent is absent or is not a ViewGroup, and then nothing
     * is removed.
     */
    private fun detachFromParent(holder: DialogHolder) {
        val pp = holder.convertView.parent as? ViewGroup
        pp?.removeView(holder.convertView)
    }

    private fun requestFollow(context: Context, liveId: Long, hasFollow: Boolean) {
        val loadingDialog = LoadingDialog(context)
        loadingDialog.show()

        // opt(!hasFollow) selects follow when the room is not yet followed, and unfollow when it
        // already is.
        val opt = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(AttentionOptProtocol::class.java)
                .set(AttentionOptParam(liveId.toString()).opt(!hasFollow))

        val key = CacheHttp.buildCacheKey(opt!!.request(), "")

        CacheHttp.enqueue(opt, CachePolicy.NetworkOnly, FollowResultCallback(loadingDialog, context, liveId, hasFollow), RecommendOptResponse::class.java, key)
    }

    /**
     * Keeps the room id and the previous follow state so that a success can announce the toggled
     * state.
     */
    class FollowResultCallback(private val dialog: LoadingDialog?, private val context: Context?, private val id: Long, private val hasFollow: Boolean) : ResultCallback<RecommendOptResponse> {
        /**
         * A failure only closes the loading dialog and shows msg when it is non-empty. No event is
         * posted, so listeners keep the old state.
         */
        override fun onFailure(call: Call<RecommendOptResponse>, errCode: Int, msg: String, t: Throwable) {
            dialog?.dismiss()
            if (!TextUtils.isEmpty(msg))
                ToastUtil.showToast(msg)
        }

        override fun onSuccess(call: Call<RecommendOptResponse>, result: RecommendOptResponse) {
            // With a null context it returns before dismissing, so the loading dialog stays on
            // screen.
            context ?: return

            dialog?.dismiss()
            // A result of 0 counts as success, for example hasFollow true posts FollowEvent(id,
            // false). Any other code shows the server message, or the default error text when that
            // message is null.
            if (result.result == 0) {
                EventBus.getDefault().post(FollowEvent(id, !hasFollow))
            } else {
                ToastUtil.showToast(result.msg ?: ChatRoomVideoHelper.defaultErrorMessage())
            }
        }
    }
}
