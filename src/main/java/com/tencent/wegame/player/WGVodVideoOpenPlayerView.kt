/*
 * An open-player view whose background image fits inside its bounds, and whose more icon sends
 * MORE_CLICK to the control listener.
 */
package com.tencent.wegame.player

import android.content.Context
import android.widget.ImageView

import com.tencent.wegame.resources3.ViewIds
import com.tencent.wegame.video.callback.VideoInfoView
import com.tencent.wegame.video.event.ControllerAction

class WGVodVideoOpenPlayerView(context: Context) : WGVideoOpenPlayerView(context), VideoInfoView {
    init {
        // The parent's init has already run, so this replaces the scale type on the same iv_bg.
        baseControlView?.findViewById<ImageView>(ViewIds.iv_bg)?.scaleType = (ImageView.ScaleType.FIT_CENTER)
        val ivMore = findViewById<ImageView>(ViewIds.iv_more)
        // The more icon is optional; without it no listener is set.
        if (ivMore != null) {
            // videoControlListener is read at tap time, so a listener set later still gets the
            // click.
            ivMore.setOnClickListener { videoControlListener?.onClickResponse(ControllerAction.MORE_CLICK) }
        }

    }
}
