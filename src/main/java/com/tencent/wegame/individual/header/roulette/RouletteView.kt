/*
 * A touch surface that turns finger drags on the roulette into rotation commands for a
 * RouletteLayout. Call setup first to attach the layout and bounds. Until then every layout call
 * is a null-safe no-op. A gesture stops auto-rotation and saves the manual start on down. Each
 * move adds a signed angle that drives dragRotate only after a dead zone. On release, the velocity
 * projected onto the wheel goes to fling, and a short gesture also counts as a tap.
 */
package com.tencent.wegame.individual.header.roulette

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

open class RouletteView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var downX = 0f
    private var downY = 0f

    private var lastX = 0f
    private var lastY = 0f
    // 累加的滚动角度
    private var scrollOffset = 0f
    // 累加的滚动距离
    private var dragDistance = 0f
    private var layoutRect = Rect()
    private var bounds = RectF()

    fun setup(layout: RouletteLayout, boundsRect: RectF) {
        this.layout = layout
        // 获得底圆范围
        this.bounds = boundsRect
        this.layoutRect = layout.layoutRect
        // updateLayoutParams reads the new bounds, so it must come after the assignments above.
        updateLayoutParams()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Every event, including the down, goes to the velocity tracker before the switch, so the
        // up branch can read a velocity.
        addMovement(event)
        val px = event.x
        val py = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = px
                downY = py
                lastX = px
                lastY = py

                // Both accumulators restart on each touch down, so every gesture measures only its
                // own movement.
                scrollOffset = 0f
                dragDistance = 0f

                layout?.stopAutoRotate()

                layout?.saveManualStart()
            }

            MotionEvent.ACTION_MOVE -> {
                val lx = lastX
                val ly = lastY
                // An unsigned angle of 0..90 degrees between the previous and current point,
                // measured around the centre of layoutRect.
                var offset = RouletteMath.angleBetween(lx, ly, px, py, layoutRect).toFloat()
                // Direction comes only from horizontal movement, so a move with no x change counts
                // as negative.
                val dirSign = px - lx

                // 顺向转为正值， 逆向转为负值
                offset = if (dirSign > 0) offset else -offset

                // Movement first builds up in dragDistance. Once its magnitude reaches
                // defaultDirection, later moves go to scrollOffset instead. The angle gathered
                // inside the dead zone is never passed to the layout.
                if (Math.abs(dragDistance) < RouletteConfig.defaultDirection)
                    dragDistance += offset
                else {
                    // 近似叠加角位移
                    scrollOffset += offset
                    // The value sent is the running total since the dead zone, divided by
                    // angleScale, not the delta of this move.
                    layout?.dragRotate(scrollOffset / RouletteConfig.angleScale)
                }

                lastX = px
                lastY = py
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Units are pixels per second.
                velocityTracker?.computeCurrentVelocity(1000)
                val x = event.x
                val y = event.y

                val vx = velocityTracker?.xVelocity ?: 0f
                val vy = velocityTracker?.yVelocity ?: 0f

                // Projects the release velocity onto the wheel, relative to the point where the
                // finger lifted.
                val projection =
                    RouletteMath.projectedRadius(x, y, vx, vy, layoutRect)

                resetState()
                layout?.fling(projection.toFloat())
                val dx = px - downX
                val dy = py - downY
                val distance = Math.pow(1.0 * dx * dx + dy * dy, 0.5)
                val configuration = ViewConfiguration.get(context)
                // If the finger ends within the system touch slop of where it went down, the
                // gesture also counts as a tap and the touched view is released. This happens
                // after fling has already been called.
                if (distance < configuration.scaledTouchSlop) layout?.releaseTouchedView()
            }
            else -> {
            }
        }

        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true
    }

    private fun resetState() {}

    /**
     * 调整布局大小
     */
    private fun updateLayoutParams() {
        // Fills the parent's width and is as tall as the top edge of the wheel bounds; for
        // example, a bounds.top of 300.7 gives 300 px.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            bounds.top.toInt()
        )
    }

    private var velocityTracker: VelocityTracker? = null
    private var layout: RouletteLayout? = null

    private fun addMovement(event: MotionEvent) {
        // Obtained lazily on the first event and kept for later gestures.
        velocityTracker = velocityTracker ?: VelocityTracker.obtain()
        velocityTracker?.addMovement(event)
    }


}
