/*
 * A loading overlay inflated from its own layout. start shows the inner loading view, and stop
 * hides it with GONE so it takes no space.
 */
package com.tencent.wegame.player

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.tencent.wegame.core.view.WGLoadingViewYellow
import com.tencent.wegame.videoplayer.R.layout as LayoutIds
import com.tencent.wegame.resources3.ViewIds
import com.tencent.wegame.video.callback.Startable

class WGVideoLoadingView(context: Context) : FrameLayout(context), Startable {
    init {
        View.inflate(context, LayoutIds.wg_video_loading_layout, this)
    }

    override fun start() {
        // The view is looked up on each call rather than cached.
        val loadingView = findViewById<WGLoadingViewYellow>(ViewIds.loadingView)
        loadingView.visibility = View.VISIBLE
    }

    override fun stop() {
        val loadingView = findViewById<WGLoadingViewYellow>(ViewIds.loadingView)
        loadingView.visibility = View.GONE
    }
}
