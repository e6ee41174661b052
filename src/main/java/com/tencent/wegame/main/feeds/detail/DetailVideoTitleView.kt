/*
 * Adjusts the video player's title bar on a detail page each time it is shown or hidden. On the
 * first call it measures the bar and enlarges it by half the status-bar height. It then switches
 * the status-bar mode to match, and shows the title text only on tablets.
 */
package com.tencent.wegame.main.feeds.detail

import android.app.Activity
import android.content.Context
import android.view.View
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.url.UiUtils
import com.tencent.wegame.main.feeds.WGVideoTitleView
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.videoplayer.core.VideoBuilder

class DetailVideoTitleView(context: Context, builder: VideoBuilder) : WGVideoTitleView(context, builder) {

    var titleViewY = -1f
    var titleBarHeight = -1

    override fun dealTitleView(show: Boolean) {
        super.dealTitleView(show)

        // Runs only once, because titleBarHeight stays at -1 until the first measurement. Later
        // calls skip straight to the status-bar handling.
        if (titleBarHeight < 0) {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            titleBarHeight = measuredHeight
            // The status-bar height is truncated to Int before halving. For a bar measured at 48
            // and a status bar of 75, the height becomes 48 + 37 = 85. The matching top padding
            // keeps the content below that extra strip.
            layoutParams.height = titleBarHeight + UiUtils.getStatusBarHeight(context).toInt() / 2
            setPadding(0, UiUtils.getStatusBarHeight(context).toInt() / 2, 0, 0)
            requestLayout()
        }

        if (show) {
            WindowUtil.setStatusBarMode((context as Activity).window, true)
        } else {
            WindowUtil.enableDisplayCutout(context as Activity)
            WindowUtil.setStatusBarMode((context as Activity).window, false)
        }
        // The title text keeps layout space when hidden, because INVISIBLE is used rather than
        // GONE.
        if (DeviceUtils.isPad(context as? Activity)) {
            mTitle.visibility = View.VISIBLE
        } else {
            mTitle.visibility = View.INVISIBLE
        }
    }
}
