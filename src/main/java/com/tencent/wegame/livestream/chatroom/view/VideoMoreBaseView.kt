/*
 * Base control view that wires the iv_more button found in the subclass layout. When DeviceUtils
 * reports orientation 2, the tap is passed to videoControlListener as MORE_CLICK. Otherwise the
 * tap shares the chat room stored under "chatRoomInfo" in the video builder's extras.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.chatroom.ChatRoomVideoHelper
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.player.BaseVideoControlView
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.video.event.ControllerAction

abstract class VideoMoreBaseView(context: Context) : BaseVideoControlView(context) {

    init {
        val moreView = findViewById<ImageView>(LivestreamViewIds.iv_more)
        moreView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (DeviceUtils.getScreenOrientation(context) == 2) {
                    videoControlListener?.onClickResponse(ControllerAction.MORE_CLICK)
                } else {
                    if (videoBuilder == null) return
                    // Throws if the builder exists but its extras are null.
                    val map = videoBuilder?.extras!!
                    // The safe cast yields null when the entry is missing or is not a
                    // ChatInfoDetail, and nothing is shared.
                    val detail = map["chatRoomInfo"] as? ChatInfoDetail
                    if (detail != null) {
                        ChatRoomVideoHelper.shareRoom(context, detail)
                    }
                }
            }
        })
    }
}
