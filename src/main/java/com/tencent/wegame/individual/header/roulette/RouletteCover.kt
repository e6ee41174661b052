/*
 * Fills in white the area from the top half of the shared circle down to the bottom of this view,
 * between the circle's left and right edges, so whatever lies below the arc is covered.
 */
package com.tencent.wegame.individual.header.roulette

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.wegame.individual.IndividualColors

class RouletteCover @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet)
    : FrameLayout(context, attrs) {

    private var arcRect = RectF()
    private val paint = Paint()

    init {
        setWillNotDraw(false)
    }

    fun setArcRect(arcRect: RectF) {
        this.arcRect = arcRect
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        // The path starts at the right edge at the circle's centre height. arcTo from 180° with a
        // 180° sweep runs clockwise over the top from left to right, and close joins the path back
        // to the start.
        path.moveTo(arcRect.right , arcRect.top + (arcRect.bottom - arcRect.top) / 2)
        path.lineTo(arcRect.right , height.toFloat())
        path.lineTo(arcRect.left  , height.toFloat())
        path.lineTo(arcRect.left  , arcRect.top + (arcRect.bottom - arcRect.top) / 2)
        path.arcTo(arcRect, 180f, 180f)
        path.close()
        paint.color = ContextCompat.getColor(context, IndividualColors.album_White)
        paint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawPath(path, paint)

    }
}
