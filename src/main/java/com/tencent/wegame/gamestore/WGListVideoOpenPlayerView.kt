/*
 * Video player view for list items: on creation it makes the background image center-crop and
 * hides the more button, and after each refresh it sets the title view's height to 56 dp.
 */
package com.tencent.wegame.gamestore

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.player.WGVideoOpenPlayerView
import com.tencent.wegame.video.callback.VideoInfoView

class WGListVideoOpenPlayerView(context: Context) : WGVideoOpenPlayerView(context), VideoInfoView {

    init {
        this.baseControlView?.let {
            (it.findViewById(R.id.iv_bg) as ImageView?)?.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        findViewById<ImageView>(R.id.iv_more)?.visibility = View.GONE
    }

    override fun refreshView() {
        super.refreshView()
        this.titleView?.let {
            it.layoutParams?.apply {
                // The dp value is converted by screen density, so at density 3 it becomes 168 px.
                height = WindowUtil.dpToPx(it.context, 56f)
            }
        }
    }
}
