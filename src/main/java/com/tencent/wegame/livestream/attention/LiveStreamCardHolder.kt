/*
 * Binds one LiveStreamInfo into a card of views (cover, avatar, viewer count, game, room name,
 * anchor name, platform icon). A tap on the root opens that stream's chat room through OpenSDK and
 * reports the click. Each call replaces the click listener, so the listener always uses the latest
 * info. Images are loaded only when their URL is non-empty; otherwise the view keeps its previous
 * image.
 */
package com.tencent.wegame.livestream.attention

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui2.ViewBackgroundUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamInfo
import com.tencent.wegame.livestream.LiveStreamService
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamDrawableIds

/**
 * 直播流信息
 */
class LiveStreamCardHolder(
    val context: Context,
    private val root: View,
    // 直播 人数
    private val liveCountView: TextView,
    private val liveGameView: TextView,
    private val liveImageView: ImageView,
    private val liveNameView: TextView,
    private val userImageView: ImageView,
    private val userNameView: TextView,
    private val platformIconView: ImageView
) {

    fun bindLiveStream(info: LiveStreamInfo) {
        // A new listener is created on each bind and captures this info. For live_id 123 the URI
        // is "<app_page_scheme>://chat_room?videoId=123&from=my_follows_detail". The context is
        // cast to Activity when clicked.
        root.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val openSdk = OpenSDK.peekInstance()
                    openSdk.handle(
                        context as Activity,
                        context.resources.getString(LiveStreamStringIds.app_page_scheme) + "://" + "chat_room?videoId=" + info.live_id + "&from=" + "my_follows_detail"
                    )
                    reportClickAnchorHead(info)
                }
            })

        if (!TextUtils.isEmpty(info.room_pic)) {
            // The light empty drawable is used both while loading and on error, so a failed cover
            // still shows a neutral background.
            RequestManager.with(context).load(info.room_pic)
                .placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .error(EmptyDrawableFactory.createLightEmptyDrawable(context)).into(liveImageView)
        }
        if (!TextUtils.isEmpty(info.owner_pic)) {
            RequestManager.with(context).load(info.owner_pic)
                .placeholder(LivestreamDrawableIds.default_head_icon)
                .transform(ImageTransform(context)).into(userImageView)
        }

        // The count is shown as the raw number, without the over-10000 abbreviation that
        // AttentionHolder uses for follower counts.
        liveCountView.text = info.user_num.toString() + ""

        liveGameView.text = info.game_name

        liveNameView.text = info.room_name

        userNameView.text = info.owner_name

        // The platform icon is looked up by live_type through LiveStreamService directly, not
        // through the ServiceLocator.
        ViewBackgroundUtils.setImageResource(
            platformIconView,
            LiveStreamService.getLivePlatformIconResId(info.live_type)
        )
    }
}
