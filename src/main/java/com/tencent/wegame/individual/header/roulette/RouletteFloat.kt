/*
 * Positions this frame so its offset matches the height where the shared circle crosses the
 * screen's side edges, less the status bar.
 */
package com.tencent.wegame.individual.header.roulette

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.wegame.framework.common.url.UiUtils

class RouletteFloat @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet)
    : FrameLayout(context, attrs) {

    private var offsetY = 0f
    private var arcRect = RectF()

    fun setArcRect(arcRect: RectF) {
        this.arcRect = arcRect
        val centerX = DensityHelper.getScreenWidth() / 2f
        val centerY = arcRect.width() / 2f
        // centerY is the radius r and centerX the half chord c, so deltaY = √(r² − c²). For
        // example, r 1508 and c 540 give ≈1408, so r − deltaY ≈ 100, the arc's height at the
        // screen edges.
        val deltaY = Math.pow(1.0 * centerY * centerY - centerX * centerX, 0.5)

        val topOffset = Math.round(UiUtils.getStatusBarHeight(context))
        offsetY = Math.ceil(arcRect.top + (centerY - deltaY)).toFloat() - topOffset
        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topOffset
        layoutParams.height = offsetY.toInt()
        translationY = offsetY
    }
}
