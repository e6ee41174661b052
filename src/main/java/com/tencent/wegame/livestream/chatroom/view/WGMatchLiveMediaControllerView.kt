package com.tencent.wegame.livestream.chatroom.view

import android.content.Context
import com.tencent.wegame.videoplayer.common.View.MediaControllerView
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.videoplayer.core.VideoControlListener

/**
 * The control bar of the match live player (ChatRoomVideoHelper.createMatchVideoBuilder): the
 * player's own bar; the player builds it by this constructor.
 */
class WGMatchLiveMediaControllerView(context: Context, listener: VideoControlListener, isBeforeStart: Boolean?,
                                     config: VideoBuilder) : MediaControllerView(context, listener, isBeforeStart, config)
