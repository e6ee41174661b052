/*
 * Renders one live-stream search result. bindView fills the row from the VedioStreamInfo taken
 * from the LiveRoute bean, and onClick2 opens the stream and reports the tap. The follow button
 * runs FollowClickListener, which checks network and login, asks for confirmation before
 * unfollowing, and then calls toggleFollow. toggleFollow sends the new follow state through the
 * live-stream service and, on success, flips streamInfo.is_sub and redraws the button with
 * updateButtonStyle. The requesting flag is shared by toggleFollow and its callback, so only one
 * follow request is in flight per item at a time.
 */
package com.tencent.wegame.search.render

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.search.ColorRes2
import com.tencent.wegame.search.DrawableResources
import com.tencent.wegame.search.LayoutResourceIds
import com.tencent.wegame.search.SearchResourceIds
import com.tencent.wegame.search.SearchResourceIds2
import com.tencent.wegame.search.navigation.LiveRoute
import com.tencent.wegame.search.navigation.SearchNavigator
import com.tencent.wegame.search.proto.VedioStreamInfo
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import app.service2.TaskCallback
import app.ui2.ViewBackgroundUtils
import java.util.Properties

/**
 * 直播展示render
 */
class LiveRenderer(
    context: Context,
    bean: SearchNavigator
) : DataItem<SearchNavigator>(context, bean) {

    /**
     * The bean must be a LiveRoute; any other SearchNavigator makes this cast throw when the
     * renderer is constructed. is_sub on this object is the follow state the button reads, and
     * toggleFollow changes it.
     */
    private var streamInfo: VedioStreamInfo = (bean as LiveRoute).user
    private var liveStreamService = ServiceLocator.getService(
        LiveStreamServiceProtocol::class.java)
    /**
     * One listener is made per item and reattached on every bindView, so a recycled row view
     * always acts on this item's streamInfo.
     */
    private var clickListener: OnClickListener = FollowClickListener(context)
    /**
     * True from the moment toggleFollow sends a request until its callback finishes; while it is
     * true, further taps on the button do nothing.
     */
    private var requesting = false

    override fun getLayoutId(): Int {
        return LayoutResourceIds.item_view_search_user
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {

        ImageLoadUtil.display(context,
            streamInfo.owner_pic, DrawableResources.default_head_icon, viewHolder
            .findViewById(SearchResourceIds.image), true)

        val nameView = viewHolder.findViewById<View>(SearchResourceIds.name) as TextView
        nameView.text = streamInfo.owner_name

        val onlineView = viewHolder.findViewById<LottieAnimationView>(SearchResourceIds
            .online_status)
        // Only is_opened == 1 counts as live; any other value hides the animation and both cover
        // views.
        if (streamInfo.is_opened == 1) {
            val runnable = Runnable {
                onlineView.setAnimation("online.json", LottieAnimationView.CacheStrategy.Weak)
                onlineView.setRepeatCount(-1)
                onlineView.playAnimation();
            }
            // The Lottie asset is loaded and started 200 ms after the bind rather than at once; a
            // repeat count of -1 loops it indefinitely.
            onlineView.postDelayed(runnable, 200)
            onlineView.visibility = View.VISIBLE
        } else {
            onlineView.visibility = View.GONE
        }

        val onlineCoverView = viewHolder.findViewById<View>(SearchResourceIds
            .online_status_cover)
        onlineCoverView.visibility = if (streamInfo.is_opened == 1) View.VISIBLE else View.GONE

        val coverImageView = viewHolder.findViewById<View>(SearchResourceIds
            .image_cover)
        coverImageView.visibility = if (streamInfo.is_opened == 1) View.VISIBLE else View.GONE

        val iconview = viewHolder.findViewById<ImageView>(SearchResourceIds.platform_icon_view)
        ViewBackgroundUtils.setImageResource(iconview, ServiceLocator.getService(
            LiveStreamServiceProtocol::class.java)
            .getLivePlatformIconResId(streamInfo.live_type))

        val subscibeView = viewHolder.findViewById<View>(SearchResourceIds.subscription) as TextView
        subscibeView.text = formatSubscribeCount(streamInfo.follow)

        val uploaderAttentionView = viewHolder.findViewById<View>(SearchResourceIds
            .uploader_attenion) as TextView
        // The listener and the button style must be set on each bind, since the row view may be
        // recycled from another item.
        uploaderAttentionView.setOnClickListener(clickListener)
        updateButtonStyle(uploaderAttentionView)
    }

    /**
     * Row tap opens the stream, then sends a report event that carries the live id under the key
     * liveId.
     */
    override fun onClick2() {
        SearchNavigator.openLive(context, streamInfo)
        val reportService = ServiceLocator.getService(ReportServiceProtocol::class.java)
        val properties = Properties()
        properties.put("liveId", streamInfo.live_id)
        reportService.traceEvent(context, "07006002", properties)
    }

    /**
     * Counts above 10000 are divided by 10000 and formatted with the string_utils pattern, so
     * 25000 becomes 2.5 before formatting; 10000 or less is shown as the plain integer. Either
     * text is then placed into the subscibe_num string.
     */
    private fun formatSubscribeCount(count: Long): String {
        var str = "$count"
        if (count > 10000) {
            val floatCount = count / 10000f
            str = String.format(ResourceUtils.getString(SearchResourceIds2.string_utils),
                floatCount)
        }
        return ResourceUtils.getString(SearchResourceIds2.subscibe_num, str)
    }

    inner class FollowClickListener(private val context: Context) : OnClickListener {
        /**
         * Checks run in order: no network shows a toast, and a logged-out user is sent to login,
         * which needs context to be an Activity. Only after both pass does the follow state
         * matter. Unfollowing (is_sub == 1) asks for confirmation first; following happens at
         * once.
         */
        override fun onClick(view: View) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.showToast(ResourceUtils.getString(SearchResourceIds2.bad_network))
                return
            }
            val sessionService = ServiceLocator.getService(SessionServiceProtocol::class.java)
            if (!sessionService.isUserLoggedIn()) {
                val loginService = ServiceLocator.getService(LoginServiceProtocol::class.java)
                loginService.askToForceLogin(context as Activity, null)
                return
            }

            if (streamInfo.is_sub == 1) {
                val dialogBuilder = AlertDialogBuilder.create(context)
                dialogBuilder.setMessage(ResourceUtils.getString(SearchResourceIds2
                    .live_stream_attention_holder))
                dialogBuilder.setPositiveButton(ResourceUtils.getString(SearchResourceIds2.ok),
                    object : DialogInterface.OnClickListener {

                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // The positive button confirms the unfollow; the negative button only
                            // closes the dialog.
                            toggleFollow(view)
                            dialog.dismiss()
                        }
                    })
                dialogBuilder.setNegativeButton(ResourceUtils.getString(SearchResourceIds2
                    .live_stream_attention_holder_1),
                    object : DialogInterface.OnClickListener {

                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                        }
                    })
                dialogBuilder.show()
            } else {
                toggleFollow(view)
            }
        }
    }

    /**
     * is_sub == 0 gets the not-followed colors and subscribe_txt; any other value gets the
     * followed look and subscribed_txt.
     */
    private fun updateButtonStyle(view: TextView) {
        ViewBackgroundUtils.setBackgroundColor(view,
            context.resources!!.getColor(if (streamInfo.is_sub == 0) ColorRes2.C1 else
                ColorRes2.D4D4D4))
        ViewBackgroundUtils.setBorderColor(view,
            context.resources!!.getColor(if (streamInfo.is_sub == 0) ColorRes2.C7 else
                ColorRes2.C5))
        view.text = ResourceUtils.getString(if (streamInfo.is_sub == 0) SearchResourceIds2
            .subscribe_txt else SearchResourceIds2.subscribed_txt)
    }

    /**
     * Sends the opposite of the current follow state. A loading dialog covers the request and is
     * dismissed in both onResult and onError. Both callbacks also clear requesting, so the button
     * works again afterwards.
     */
    private fun toggleFollow(view: View) {
        if (requesting) {
            return
        }

        val loadingDialog = LoadingDialog(context)
        loadingDialog.show()
        requesting = true

        // follow is captured before the call, so the callback flips from the state that was sent:
        // is_sub 1 sends false and, on success, sets is_sub to 0.
        val follow = streamInfo.is_sub == 1
        liveStreamService.setFollowState(streamInfo.live_id.toLong(), !follow, object : TaskCallback<Boolean> {
            @SuppressLint("SetTextI18n")
            override fun onResult(code: Int, result: Boolean?) {
                loadingDialog.dismiss()

                // Only code 0 counts as success; any other code leaves is_sub unchanged and shows
                // the same failure toast as onError.
                if (code == 0) {
                    streamInfo.is_sub = if (follow) 0 else 1
                    updateButtonStyle(view as TextView)
                } else {
                    ToastUtil.showToast(ResourceUtils.getString(SearchResourceIds2
                        .live_stream_attention_holder_2))
                }
                requesting = false
            }

            override fun onError(message: String?) {
                loadingDialog.dismiss()
                ToastUtil.showToast(ResourceUtils.getString(SearchResourceIds2
                    .live_stream_attention_holder_2))
                requesting = false
            }
        })
    }
}
