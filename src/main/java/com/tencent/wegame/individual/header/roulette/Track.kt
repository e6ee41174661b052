/*
 * One semicircular track. It holds the arc it draws, a start angle randomised around a base that
 * depends on position, and the index and offset counters used while animating. reset picks a new
 * angle and zeroes both counters.
 */
package com.tencent.wegame.individual.header.roulette

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

/**
 * 轨道
 */
class Track(private val arcRect: RectF, private val position: Int) {
    private val paint: Paint = Paint()
    // 轨道动画参数
    // 当前轨道的 int 步进第几个tag
    var index = 0
    // 当前轨道步进的角度
    var offset = 0
    var angle = 0.0
        private set
    val arcLength: Float

    private fun randomAngle(): Double {
        // Gives baseAngle, plus tagPadding for each position step, plus uniform jitter in
        // [-dotCount, dotCount).
        return RouletteConfig.baseAngle + RouletteConfig.tagPadding * position + (-RouletteConfig.dotCount + RouletteConfig.dotCount * 2 * Math.random())
    }


    fun reset() {
        angle = randomAngle()
        index = 0
        offset = 0
    }

    fun draw(canvas: Canvas) {
        // Draws only the upper half of the oval: a start of 180 with a sweep of 180.
        canvas.drawArc(arcRect, 180f, 180f, false, paint)
    }

    init {
        angle = randomAngle()
        // Treats the height as a diameter and takes half the circumference, which is π·h; a height
        // of 100 gives about 314.
        arcLength = (arcRect.height() * (Math.PI * 2) / 2).toFloat()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        paint.color = Color.parseColor("#444444")
        paint.isAntiAlias = true
    }
}
