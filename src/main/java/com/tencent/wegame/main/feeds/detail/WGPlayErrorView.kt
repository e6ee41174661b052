/*
 * Video error view that hides the more icon and pushes the title down by the status bar height.
 * The padding is applied once, at construction.
 */
package com.tencent.wegame.main.feeds.detail

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.framework.common.url.UiUtils
import com.tencent.wegame.player.WGVideoPlayErrorView
import com.tencent.wegame.resources3.ViewIds

class WGPlayErrorView(context: Context) : WGVideoPlayErrorView(context) {
    init {

        val moreView = findViewById<ImageView>(ViewIds.iv_more)
        moreView?.visibility = View.GONE
        // Only the top padding is set, and the other sides are reset to 0.
        titleView?.setPadding(0, UiUtils.getStatusBarHeight(context).toInt(), 0, 0)
    }
}
