/*
 * Reuses the shared video error view but hides its iv_more image, when the inflated layout has
 * one.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.player.WGVideoPlayErrorView
import com.tencent.wegame.resources3.ViewIds

class WGShortPlayErrorView(context: Context) : WGVideoPlayErrorView(context) {
    init {
        findViewById<ImageView>(ViewIds.iv_more)?.visibility = View.GONE
    }
}
