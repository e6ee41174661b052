/*
 * Extends the player's error view for live streams with a "more" button that opens a share dialog.
 * setVideoBuilder shows that button only when the builder's extras carry a chat-room entry. A
 * click on it either forwards a MORE_CLICK action to the video controller or, when a builder is
 * set, calls showShareMenu. showShareMenu reads liveId, userName, headUrl and chatRoomInfo from
 * the extras, logs a trace event, builds the share URL and launches the dialog with a click
 * interceptor. The interceptor stops every item while offline and sends the report item to an
 * in-app expose page.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.service2.ServiceLocator
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.feed.ContentType
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.player.WGVideoPlayErrorView
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.share.ShareDialog
import com.tencent.wegame.share.ShareDialogLauncher
import com.tencent.wegame.share.ShareType
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.event.ControllerAction
import java.util.ArrayList
import java.util.HashMap
import java.util.Properties

class WGLiveVideoPlayErrorView(context: Context) : WGVideoPlayErrorView(context) {

    init {
        // The listener is attached once here, but it reads the builder at click time, so a builder
        // set later still applies.
        findViewById<ImageView?>(LivestreamViewIds.iv_more)?.apply {
            setOnClickListener {
                // device type 2 hands the click to the video controller instead of the share menu
                if(DeviceUtils.getScreenOrientation(context) == 2) {
                    videoControlListener?.onClickResponse(ControllerAction.MORE_CLICK)
                }
                else if(videoBuilder != null) {
                    showShareMenu(videoBuilder!!)
                }
            }
        }
    }

    override fun setVideoBuilder(videoBuilder: VideoBuilder?) {
        super.setVideoBuilder(videoBuilder)

        findViewById<ImageView?>(LivestreamViewIds.iv_more)?.apply {
            // The button is visible only when extras exist and hold a non-null "chatRoomInfo". A
            // missing extras map or a missing key hides it.
            visibility = if (videoBuilder?.extras != null) {
                if(videoBuilder?.extras!!["chatRoomInfo"] != null) View.VISIBLE else View.GONE
            } else View.GONE
        }
    }

    private fun showShareMenu(videoBuilder: VideoBuilder) {
        // Returns early when extras are null, which keeps the later extras!! reads from throwing.
        videoBuilder?.extras ?: return

        val liveId = videoBuilder!!.extras!!["liveId"]
        val shopShareUrl = "${ApiConfig.baseUrl}/app/live/homepage/index.html?liveid=$liveId"

        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(
            context,
            "03010032",
            Properties().apply {
                // Properties is a Hashtable and rejects null values, so a missing liveId is logged
                // as an empty string.
                put(Property.live_id.name, liveId ?: "")
            })

        // The report type is given a disabled entry, a label from ComplainTextMap and a default
        // icon, all under the same key.
        val disableTypes = ArrayList<ShareType>()
        disableTypes.add(ShareType.SHARE_TYPE_REPORT)

        val hashMap = ComplainTextMap()

        val defIcons = HashMap<ShareType, Int>()
        defIcons.put(ShareType.SHARE_TYPE_REPORT, LivestreamDrawableIds.access_default_img)

        val itemClickListener = object : ShareDialog.ShareItemClickListener {
            // Returning true means the click is handled here. That covers both the offline case,
            // after the warning toast, and the report item. Every other type returns false.
            override fun onInterceptClick(view: View?, shareType: ShareType?): Boolean {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showWarning(ResourceUtils.getString(LiveStreamStringIds.no_network))
                    return true
                }
                if (ShareType.SHARE_TYPE_REPORT == shareType) {
                    // The expose link carries the share URL as uuid, the dynamic-state content
                    // label as type and a fixed reason list.
                    Uri.Builder()
                            .scheme(context.resources.getString(LiveStreamStringIds.app_page_scheme))
                            .authority("app_expose")
                            .appendQueryParameter("uuid", shopShareUrl)
                            .appendQueryParameter("type", ContentType.DYNAMIC_STATE.label)
                            .appendQueryParameter("reason", "1-2-3-4-5-6-7-8")
                            .build().run {
                                // The view's context must be an Activity, or this cast throws. The
                                // same holds for the dialog launch below.
                                OpenSDK.peekInstance().handle(context as Activity, toString())
                            }
                    return true
                }

                return false
            }
        }

        // The as? casts give null when a key is absent or holds another type. A null headUrl is
        // then passed as an empty string.
        var userAccount = videoBuilder!!.extras!!["userName"] as? String

        var headUrl = videoBuilder!!.extras!!["headUrl"] as? String

        val chatInfoDetail = videoBuilder!!.extras!!["chatRoomInfo"] as? ChatInfoDetail

        // The title falls back to the string resource when chatRoomInfo or its room_name is null.
        // The body text embeds the user name and the watch count.
        ShareDialogLauncher.showShareDialog(
                context as Activity,
                chatInfoDetail?.room_name
                        ?: ResourceUtils.getString(LiveStreamStringIds.w_g_live_video_play_error_view),
                "${userAccount}的直播间真的很不错哦，分享给你~快来一起看直播吧~当前有${chatInfoDetail?.watch_num}人正在观看......",
                headUrl ?: "",
                shopShareUrl,
                disableTypes, hashMap, defIcons, itemClickListener, null
        )
    }


}
