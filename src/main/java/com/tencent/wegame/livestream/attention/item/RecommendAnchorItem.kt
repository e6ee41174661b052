/*
 * List row for a recommended anchor: it binds the head picture, live status, name, platform icon
 * and follower count, and lets the user follow or unfollow. The follow state lives in the local
 * following flag. It starts false and changes only when a setFollowState request reports success.
 * A button click calls requestFollow, which shows a blocking progress dialog and sends the
 * request. The callback dismisses the dialog, then either stores the new state and notifies the
 * list with PAYLOAD_UPDATE_FOLLOW_STATE, or shows the returned message. That payload routes the
 * rebind through the three-argument bindView, so only the follow button is redrawn.
 */
package com.tencent.wegame.livestream.attention.item

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.dslist.notifyItemChangedByItem
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.LiveRecommendAnchorBean
import com.tencent.wegame.livestream.protocol.setFollowState
import com.tencent.wegame.livestream.protocol.showAttentionProtocol
import app.lifecycle.DestroyStatus
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.ui2.ViewBackgroundUtils

class RecommendAnchorItem(context: Context, bean: LiveRecommendAnchorBean) : DataItem<LiveRecommendAnchorBean>(context, bean) {

    companion object {
        /**
         * Payload key telling the partial bindView to refresh only the follow button.
         */
        const val PAYLOAD_UPDATE_FOLLOW_STATE = "payload_update_follow_state"
    }

    private var following = false
    /**
     * The dialog is created on first access, so rows that never send a follow request never build
     * one; the same dialog is reused across requests.
     */
    private val progressDialog: Dialog by lazy {
        LoadingDialog(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.listitem_recommend_anchor
    }

    override fun onClick2() {
        super.onClick2()
        var url = ""
        // Opens the chat room for this anchor's liveId through the app's own URL scheme; the cast
        // below needs the item's context to be an Activity.
        url = context.resources.getString(R.string.app_page_scheme) + "://chat_room?videoId=" + data.liveId + "&from=my_follows_detail"
        OpenSDK.peekInstance().handle((context as Activity), url)
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        super.bindView(holder, position)

        RequestManager
            .with(context)
            .load(data.anchorHeadPicUrl)
            .placeholder(R.drawable.default_head_icon)
            .error(R.drawable.default_head_icon)
            .dontAnimate()
            .circleCrop()
            .into(holder.findViewById<ImageView>(R.id.image))

        holder.findViewById<View>(R.id.image_cover).visibility = if(data.opened) View.VISIBLE else View.INVISIBLE

        val onlineStatus = holder.findViewById<LottieAnimationView>(R.id.online_status)
        // The online animation starts 200 ms after binding, posted on the view itself. Offline
        // rows hide it with GONE, while the head cover uses INVISIBLE.
        if(data.opened){
            onlineStatus.postDelayed({
                onlineStatus.setAnimation("online.json", LottieAnimationView.CacheStrategy.Weak)
                onlineStatus.repeatCount = LottieDrawable.INFINITE
                onlineStatus.playAnimation()
            },200)
            onlineStatus.visibility = View.VISIBLE
        } else {
            onlineStatus.visibility = View.GONE
        }
        holder.findViewById<View>(R.id.online_status_cover).visibility = if(data.opened) View.VISIBLE else View.GONE

        holder.findViewById<TextView>(R.id.anchor_name_view).text = data.anchorName
        val platformIconView = holder.findViewById<ImageView>(R.id.platform_icon_view)
        ViewBackgroundUtils.setIcon(platformIconView,data.platformIconResId)

        holder.findViewById<TextView>(R.id.follow_count_view).text = ResourceUtils.getString(R.string.subscibe_num,data.readableFollowCount)

        bindFollowState(holder)
    }

    private fun bindFollowState(holder: ItemViewHolder) {
        val followStateView = holder.findViewById<TextView>(R.id.follow_state_view)
        followStateView.isSelected = following
        followStateView.text = ResourceUtils.getString(
            if (following) R.string.subscribed_txt
            else R.string.subscribe_txt
        )
        // Unfollowing goes through showAttentionProtocol first, and requestFollow(false) runs in
        // its callback; following sends requestFollow(true) at once.
        followStateView.setOnClickListener {
            if (following) {
                showAttentionProtocol(followStateView.context) {
                    requestFollow(false)
                }
            } else {
                requestFollow(true)
            }
        }
    }

    override fun bindView(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        // Non-null payloads that contain the key rebind only the follow button; non-null payloads
        // without it rebind nothing; null payloads fall back to the full bind.
        if(null != payloads){
            if(payloads.contains(PAYLOAD_UPDATE_FOLLOW_STATE)) {
                bindFollowState(holder)
            }
        } else {
            super.bindView(holder, position, payloads)
        }
    }

    private fun requestFollow(follow : Boolean){
        // The dialog cannot be cancelled, so it stays up until the request callback dismisses it.
        showProgressDialog()
            setFollowState(getTabFragmentName(),data.liveId,follow,object : DataLoader.LoadCallback<Boolean>{
                override fun onResult(result: Int, msg: String?, data: Boolean?) {

                    val ctx = context
                    // If the host is a DestroyStatus that is already destroyed, the callback
                    // returns before touching the dialog, the state or the list.
                    if(ctx is DestroyStatus){
                        if(ctx.alreadyDestroyed()){
                            return
                        }
                    }

                    dismissProgressDialog()
                    // Result 0 means success: following is updated before the notify, so
                    // bindFollowState reads the new value. Any other result keeps the old state
                    // and shows msg in a toast.
                    if(0 == result){
                        following = follow
                        notifyItemChangedByItem(this@RecommendAnchorItem, PAYLOAD_UPDATE_FOLLOW_STATE)
                    } else {
                        ToastUtil.showToast(msg)
                    }
                }
            })

    }


    private fun getTabFragmentName():String{
        // Reads the tab fragment name from the item's extras and falls back to an empty string
        // when the extra is absent.
        return getExtra(Property.tab_fragment_name.name) as String? ?: ""
    }

    private fun dismissProgressDialog(){
        val dialog = progressDialog
        // Dismisses the dialog only when it is showing, so a callback that arrives after the
        // dialog has closed does nothing here.
        if(dialog.isShowing){
            dialog.dismiss()
        }
    }

    private fun showProgressDialog(){
        val dialog = progressDialog
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
