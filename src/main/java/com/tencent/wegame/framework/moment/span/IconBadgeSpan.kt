/*
 * Draws a text range as a badge: an optional rounded fill and stroke, then an optional bitmap
 * scaled to the line height, then the text. getSize must run before draw, because it measures and
 * caches textWidth and iconWidth, and draw reuses them for the background width and the text
 * offset. Both methods read the SpanOption set through setOption. setSelected changes the
 * highlight that updateDrawState paints. The listeners and spanInfo are fixed to null, so
 * isInteractive is false and both dispatch methods return false.
 */
package com.tencent.wegame.framework.moment.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

class IconBadgeSpan : ReplacementSpan(), InteractiveSpan {

    override val spanInfo: SpanInfo? = null

    /**
     * Set by getSize through measureTotalWidth: icon width plus gap, left and trailing margins,
     * and text width, without the side paddings.
     */
    private var textWidth = 0

    /**
     * Scaled bitmap width plus iconTextGap, written only while an icon is set.
     */
    private var iconWidth = 0f

    override val viewClickListener: InteractiveSpan.ViewClickListener? = null

    override val textViewClickListener: InteractiveSpan.TextViewClickListener? = null

    var isSelected: Boolean = false
        private set

    /**
     * Only stored here; updateDrawState reads it to decide on the highlight color.
     */
    override fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    var option: SpanOption = SpanOption()
        private set

    /**
     * Returns this so option setup can be chained at construction.
     */
    fun setOption(option: SpanOption): IconBadgeSpan {
        this.option = option
        return this
    }

    /**
     * A fillColor of 0 skips the fill and a strokeWidth of 0 skips the border; a textSize of 0
     * leaves the paint's size unchanged during measuring.
     */
    class SpanOption : InteractiveSpan.SpanStyle() {
        var icon: Bitmap? = null
        var textSize = 20
        var textColor = Color.RED
        var iconLeftMargin = 0
        var trailingMargin = 0
        var strokeWidth = 0
        var strokeColor = 0
        var cornerRadius = 0
        var iconTextGap = 0
        var iconTopInset = 0
        var iconBottomInset = 0
        var fillColor = Color.GREEN
        var backgroundPaddingTop = 4
        var backgroundPaddingBottom = 4
    }

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The text size is applied before the font metrics are read, so the reported line height
        // and the icon scaling follow the badge text size.
        if (option.textSize != 0) {
            paint.textSize = option.textSize.toFloat()
        }
        fm?.let {
            val fontMetricsInt = paint.fontMetricsInt
            fm.ascent = fontMetricsInt.ascent
            fm.descent = fontMetricsInt.descent
            fm.top = fontMetricsInt.top
            fm.bottom = fontMetricsInt.bottom
        }

        textWidth = measureTotalWidth(paint, text, start, end)
        // Example: text measuring 40, no icon, zero margins and paddings of 5 each give 50.
        return textWidth + option.paddingLeft + option.paddingRight
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {

        paint.apply {
            isAntiAlias = true
        }
        // Baseline that centers the ascent-to-descent box between top and bottom; with top 0,
        // bottom 40, ascent -30 and descent 10 it is (40 + 30 - 10) / 2 = 30, so the glyphs span 0
        // to 40.
        val centerY = top + (bottom - top - paint.ascent() - paint.descent()) / 2
        if (option.fillColor != 0 || option.strokeWidth != 0) {
            // The box covers the cached textWidth from the left padding, and the glyph height
            // grown by the background paddings.
            val rect = RectF(
                x + option.paddingLeft, paint.ascent() + centerY - option.backgroundPaddingTop,
                x + option.paddingLeft + textWidth, paint.descent() + centerY + option.backgroundPaddingBottom
            )

            // The fill is drawn before the stroke so the border stays on top.
            if (option.fillColor != 0) {
                paint.apply {
                    style = Paint.Style.FILL
                    color = option.fillColor
                }
                canvas.drawRoundRect(
                    rect, option.cornerRadius.toFloat(), option.cornerRadius.toFloat(),
                    paint
                )
            }
            if (option.strokeWidth != 0) {
                paint.apply {
                    style = Paint.Style.STROKE
                    strokeWidth = option.strokeWidth.toFloat()
                    color = option.strokeColor
                }
                canvas.drawRoundRect(
                    rect, option.cornerRadius.toFloat(), option.cornerRadius.toFloat(),
                    paint
                )
            }
        }

        var startX = x + option.paddingLeft + option.iconLeftMargin
        option.icon?.let {
            // Its height is ascent-to-descent minus the insets, the same height scaleIconWidth
            // scaled to.
            val rect = RectF(
                startX, paint.ascent() + centerY + option.iconTopInset,
                startX + iconWidth, paint.descent() + centerY - option.iconBottomInset
            )
            canvas.drawBitmap(it, null, rect, paint)
            // iconWidth already includes iconTextGap, so no further gap is added here, matching
            // the measured width.
            startX += iconWidth
        }
        // The paint may still be in STROKE mode from the border, so it is reset to FILL with the
        // text color and size.
        paint.apply {
            style = Paint.Style.FILL
            color = option.textColor
            textSize = option.textSize.toFloat()
        }

        canvas.drawText(text, start, end, startX, centerY, paint)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // A value of 0 leaves the background transparent when not selected.
        ds.bgColor = if (isSelected) option.backgroundColor else 0
    }

    private fun measureTotalWidth(paint: Paint, text: CharSequence, start: Int, end: Int): Int {
        var width = 0
        option.icon?.let {
            iconWidth = scaleIconWidth(
                it, option.iconTopInset, option.iconBottomInset, paint.fontMetricsInt
            ) + option.iconTextGap
            width += iconWidth.toInt()
        }
        width += paint.measureText(text, start, end).toInt() + option.iconLeftMargin + option.trailingMargin
        return width

    }

    // Width of the bitmap when scaled to fit the line height minus the insets, keeping its aspect ratio
    private fun scaleIconWidth(
        bitmap: Bitmap,
        top: Int,
        bottom: Int,
        fm: Paint.FontMetricsInt
    ): Float {
        // Example: descent minus ascent of 40 with insets of 4 and 4 gives height 32, and a 64x32
        // bitmap becomes 32 / 32 * 64 = 64; the result is truncated to an int first.
        return ((((fm.descent - fm.ascent - top - bottom) * 1.0f / bitmap.height)
                * bitmap.width).toInt()).toFloat()
    }

}
