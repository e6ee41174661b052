/*
 * Lays the Tencent cloud video view out again after every real size change; a call with an
 * unchanged size does nothing extra.
 */
package com.tencent.wegame.cloudplayer.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Cloud video view that lays its video surface out again whenever its own size changes, so the
 * picture follows the container when the screen rotates or the player goes full screen.
 */
class RelayoutCloudVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TXCloudVideoView(context, attrs) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            // post defers the request until the current layout pass has finished.
            post { requestLayout() }
        }
    }
}
