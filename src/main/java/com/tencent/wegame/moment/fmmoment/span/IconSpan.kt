/*
 * A ReplacementSpan: getSize reserves the width and draw paints the icon. The drawable is loaded
 * once and keeps its intrinsic size.
 */
package com.tencent.wegame.moment.fmmoment.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.style.ReplacementSpan

/**
 * Draws a drawable in place of its text, centred on the text line, with padding on its left and
 * right; the line height stays that of the text.
 */
class IconSpan @JvmOverloads constructor(
        context: Context,
        @DrawableRes drawableId: Int,
        private val paddingLeft: Int = 0,
        private val paddingRight: Int = 0
) : ReplacementSpan() {

    /**
     * If the drawable cannot be loaded it stays null. The span is then only as wide as its padding
     * and draws nothing.
     */
    private val drawable = ContextCompat.getDrawable(context, drawableId)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paddingLeft + (drawable?.bounds?.width() ?: 0) + paddingRight
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable ?: return
        val fm = paint.fontMetricsInt
        // (descent + ascent) / 2 is the text middle's offset from the baseline. With ascent -28
        // and descent 8 it is -10, so a 20 px icon is drawn from y - 20 and is centred on y - 10.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x + paddingLeft, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
