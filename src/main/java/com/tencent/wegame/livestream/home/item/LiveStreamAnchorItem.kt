/*
 * Binds one anchor cell in a follow/recommend row: avatar, name, platform icon, live indicators
 * and a follow/unfollow button. Clicking the cell opens the anchor's chat room. Clicking the
 * button calls `requestFollow`. On success it flips `is_followed` and posts a
 * `payload_update_add_icon` change. The payload form of `bindView` then redraws only the button
 * through `bindFollowIcon`. Tab-level values come from a `(String) -> Any?` function stored under
 * the `ctx_data_provider` extra.
 */
package com.tencent.wegame.livestream.home.item

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.lifecycle.DestroyStatus
import app.service2.ServiceLocator
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.dslist.notifyItemChanged
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamInfo
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Module
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.attention.LiveAttentionInfo
import com.tencent.wegame.livestream.protocol.setFollowState
import com.tencent.wegame.livestream.protocol.showAttentionProtocol
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import org.jetbrains.anko.imageResource

class LiveStreamAnchorItem(context: Context, bean: LiveStreamInfo) : DataItem<LiveStreamInfo>(context, bean) {

    @Suppress("UNCHECKED_CAST")
    private fun getContextData(key: String): Any? {
        // Returns null when no provider function is registered or the extra has another type.
        return (getExtra("ctx_data_provider") as? ((String) -> Any?))?.invoke(key)
    }

    private fun getTabFragmentName(): String {
        // Falls back to an empty name when the provider is absent or holds a non-String.
        return getContextData(Property.tab_fragment_name.name) as? String ?: ""
    }

    override fun onClick2() {
        super.onClick2()

        // The bean must actually be a `LiveAttentionInfo`, or this cast throws before the room
        // opens.
        reportClickAnchorHead(data as LiveAttentionInfo)

        val openSDK = OpenSDK.peekInstance()
        val activity = context as Activity
        val scheme = context.resources.getString(LiveStreamStringIds.app_page_scheme)

        // Builds a `chat_room` link from the live id, tagged with the `my_follows_outside` module
        // as its source.
        openSDK.handle(activity, "$scheme://chat_room?videoId=${data.live_id}&from=${Module.my_follows_outside.name}")
    }

    companion object {

    }

    override fun getLayoutId(): Int {
        return LayoutIds.listitem_live_follow_or_recommend_anchor
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        super.bindView(holder, position)

        RequestManager.with(context).load(data.owner_pic)
                .placeholder(LivestreamDrawableIds.default_head_icon)
                .error(LivestreamDrawableIds.default_head_icon)
                .dontAnimate()
                .circleCrop()
                .into(holder.findView<ImageView>(LivestreamViewIds.image))

        // The avatar cover is hidden only for a followed anchor who is not live (`is_opened !=
        // 1`). Every other combination shows it.
        holder.findView<View>(LivestreamViewIds.image_cover).visibility = if (data.is_followed && data.is_opened != 1) View.INVISIBLE else View.VISIBLE


        val liveView = holder.findView<LottieAnimationView>(LivestreamViewIds.online_status)
        // The live animation shows only when the anchor is followed and live. It starts 200 ms
        // later inside a posted runnable, looping forever, while the view becomes visible at once.
        if (!data.is_followed || data.is_opened != 1) {
            liveView.visibility = View.GONE
        } else {
            liveView.postDelayed({
                liveView.setAnimation("online.json", LottieAnimationView.CacheStrategy.Weak)
                liveView.repeatCount = ValueAnimator.INFINITE
                liveView.playAnimation()
            }, 200)
            liveView.visibility = View.VISIBLE
        }

        // Same condition as the live animation: followed and `is_opened == 1`.
        holder.findView<View>(LivestreamViewIds.online_status_cover).visibility = if (data.is_followed && data.is_opened == 1) View.VISIBLE else View.GONE

        // A followed anchor hides the add button but keeps its space (INVISIBLE, not GONE).
        holder.findView<View>(LivestreamViewIds.add_icon_view).visibility = if (data.is_followed) View.INVISIBLE else View.VISIBLE
        holder.findView<TextView>(LivestreamViewIds.anchor_name_view).text = data.owner_name
        holder.findView<ImageView>(LivestreamViewIds.platform_icon_view).imageResource = ServiceLocator.getService(LiveStreamServiceProtocol::class.java).getLivePlatformIconResId(data.live_type)

        bindFollowIcon(holder, position)
    }

    /**
     * `it` is true to follow and false to unfollow. On success the local flag is toggled, not set
     * to `it`, and only the follow button is refreshed through the payload. On failure the
     * server's tips message is toasted.
     */
    private fun requestFollow(it: Boolean) {
        setFollowState(getTabFragmentName(), data.live_id, it, object : DataLoader.LoadCallback<Boolean> {
            override fun onResult(retCode: Int, tipsMsg: String, result: Boolean) {
                // Drops the result if the hosting screen is already destroyed, so no views or
                // state are touched after teardown.
                if ((context as? DestroyStatus)?.alreadyDestroyed() == true) return
                if (retCode == 0) {
                    data.is_followed = !data.is_followed
                    this@LiveStreamAnchorItem.notifyItemChanged("payload_update_add_icon")
                } else {
                    ToastUtil.showToast(tipsMsg)
                }
            }
        })
    }

    /**
     * With a non-null payload list only the follow button is rebound, and only when the marker
     * from `requestFollow` is present. A null list falls through to a full bind.
     */
    override fun bindView(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        if (payloads != null) {
            if (payloads.contains("payload_update_add_icon")) {
                bindFollowIcon(holder, position)
            }
        } else {
            super.bindView(holder, position, payloads)
        }
    }

    private fun bindFollowIcon(holder: ItemViewHolder, position: Int) {
        val imageView = holder.findView<ImageView>(LivestreamViewIds.add_icon_view)
        // Unfollowing first goes through the `showAttentionProtocol` confirmation, while following
        // is sent immediately.
        imageView.imageResource = if (data.is_followed) LivestreamDrawableIds.recommend_done else LivestreamDrawableIds.recommend_add
        imageView.setOnClickListener {
            reportClickSubscribeAnchorInfo(data)
            if (data.is_followed) {
                showAttentionProtocol(imageView.context) {
                    requestFollow(false)
                }
            } else {
                requestFollow(true)
            }
        }
    }

}
