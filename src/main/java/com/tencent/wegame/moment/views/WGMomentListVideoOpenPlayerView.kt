/*
 * Video player view for the moment list. On creation it center-crops the background image and
 * hides the more button, and each refreshView hides the title after the base refresh.
 */
package com.tencent.wegame.moment.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.player.WGVideoOpenPlayerView
import com.tencent.wegame.resources3.ViewIds
import com.tencent.wegame.video.callback.VideoInfoView

class WGMomentListVideoOpenPlayerView(context: Context) : WGVideoOpenPlayerView(context), VideoInfoView {

    init {
        // Each safe call skips the change when the control view or the image is absent.
        baseControlView?.run {
            findViewById<ImageView>(ViewIds.iv_bg)?.run {
                this.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            }
        }

        findViewById<ImageView>(ViewIds.iv_more)?.run {
            this.visibility = View.GONE
        }
    }

    override fun refreshView() {
        super.refreshView()
        titleView?.run {
            this.visibility = View.GONE
        }
    }
}
