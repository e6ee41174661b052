/*
 * Draws a filled, anti-aliased triangle in the label background colour, with its tip at the middle
 * of the right edge and its base on the left edge.
 */
package com.tencent.wegame.moment.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.tencent.wegame.moment.ColorRes2

class LabelTriangle @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
        View(context, attrs) {

    var mPaint = Paint()

    companion object {
        // Shared by every instance: the triangle's base is this many times the view width, before
        // the cap at the view height.
        private var sizeRatio = 2.0f
    }

    init {
        mPaint.color = ContextCompat.getColor(context, ColorRes2.label_bg)
        mPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val path = Path()

        var triangleHeight = width * sizeRatio

        // The triangle never gets taller than the view itself
        triangleHeight = if (triangleHeight < height) {
            triangleHeight
        } else {
            height.toFloat()
        }

        path.moveTo(width.toFloat(), (height / 2.0F))
        // Example: width 10 and height 30 give a base of 20, so the points are (10,15), (0,25) and
        // (0,5); width 20 would give 40, capped to 30.
        path.lineTo(0F, ((height / 2.0F) + (triangleHeight / 2.0F)))
        path.lineTo(0F, ((height / 2.0F) - (triangleHeight / 2.0F)))
        path.close()

        canvas!!.drawPath(path, mPaint)
    }
}
