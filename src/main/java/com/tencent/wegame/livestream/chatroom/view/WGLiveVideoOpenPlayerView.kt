/*
 * Video player view for live rooms that replaces the "more" button's behaviour. When the
 * orientation value is 2, the tap is forwarded to the control listener as MORE_CLICK. Otherwise
 * the tap shares the chat room stored in the video builder's extras.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.livestream.chatroom.ChatRoomVideoHelper
import com.tencent.wegame.livestream.protocol.ChatInfoDetail
import com.tencent.wegame.player.WGVideoOpenPlayerView
import com.tencent.wegame.livestream.R
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.video.callback.VideoInfoView
import com.tencent.wegame.video.event.ControllerAction

open class WGLiveVideoOpenPlayerView : WGVideoOpenPlayerView,VideoInfoView{

    constructor(context: Context): super(context) {
        // Registered in the constructor, so the inflated parent layout must contain iv_more; the
        // !! throws otherwise.
        findViewById<ImageView>(R.id.iv_more)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View) {
                if (DeviceUtils.getScreenOrientation(context) == 2){
                    videoControlListener?.onClickResponse(ControllerAction.MORE_CLICK)
                }else{
                    if (videoBuilder!= null && videoBuilder?.extras != null && videoBuilder?.extras!!["chatRoomInfo"] != null){
                        // Nothing is shared when the extra is missing or is not a ChatInfoDetail.
                        val chatRoomInfo : ChatInfoDetail = videoBuilder?.extras!!["chatRoomInfo"] as? ChatInfoDetail ?: return
                        ChatRoomVideoHelper.shareRoom(context,chatRoomInfo)
                    }
                }
            }

        })
    }

}
