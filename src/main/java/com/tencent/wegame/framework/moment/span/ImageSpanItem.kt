/*
 * Image span taking part in InteractiveSpan that centres its drawable on the text line and pads it
 * horizontally using a SpanOptions object. getSize reserves the width and keeps the text's font
 * metrics, draw places the image, and updateDrawState paints a background while selected.
 * applySelected and setOption change the state these three methods read.
 */
package com.tencent.wegame.framework.moment.span

import com.tencent.wegame.framework.moment.span.InteractiveSpan.TextViewClickListener
import com.tencent.wegame.framework.moment.span.InteractiveSpan.ViewClickListener
import com.tencent.wegame.framework.moment.span.InteractiveSpan.SpanStyle
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

class ImageSpanItem(drawable: Drawable, verticalAlignment: Int) :
    ImageSpan(drawable, verticalAlignment), InteractiveSpan {

    private var owner: SpanInfo? = null
    private var mark: ViewClickListener? = null
    private var state: TextViewClickListener? = null

    /**
     * A weak reference, so the cache does not keep the drawable reachable. Only getSize uses it,
     * through loadDrawable; draw reads drawable directly.
     */
    private var cachedDrawable: WeakReference<Drawable>? = null

    // Reuses the drawable while it is still reachable, otherwise fetches and caches it again
    private fun loadDrawable(): Drawable? {
        var cached = cachedDrawable?.get()
        if (cached == null) {
            cached = drawable
            cachedDrawable = WeakReference<Drawable>(cached)
        }
        return cached
    }

    override val textViewClickListener: TextViewClickListener? get() = state

    override val spanInfo: SpanInfo? get() = owner

    override val viewClickListener: ViewClickListener? get() = mark

    private var selected = false
    private var option = SpanOptions()

    override fun applySelected(selected: Boolean) {
        this.selected = selected
    }

    fun setOption(option: SpanOptions): ImageSpanItem {
        this.option = option
        return this
    }

    fun getOption(): SpanOptions {
        return option
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        drawable?.also { drawable ->
            val fm = paint.fontMetricsInt
            // Centres the image: (2y + descent + ascent) / 2 is the midpoint between ascent and
            // descent around baseline y, minus half the drawable's bottom bound. With y 100,
            // ascent -40 and descent 10 this gives 85, so a drawable with bottom 30 starts at 70.
            // When options are disabled the image is drawn at y 0.
            val mY = if (option.isEnabled) {
                ((y + y + fm.descent + fm.ascent) / 2) - drawable.bounds.bottom / 2
            } else {
                0
            }
            canvas.save()
            // paddingLeft shifts the image right within the width that getSize reserved.
            canvas.translate(x + option.paddingLeft, mY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        loadDrawable()?.let { drawable ->
            val rect = drawable.bounds
            // Copying the paint's metrics keeps the line height set by the text rather than by the
            // image.
            if (fm != null) {
                val pfm = paint.fontMetricsInt
                fm.ascent = pfm.ascent
                fm.descent = pfm.descent
                fm.top = pfm.top
                fm.bottom = pfm.bottom
            }
            // Width is the drawable's right bound plus both paddings, for example 40 + 4 + 6 = 50.
            // Without a drawable the span takes 0 width.
            return rect.right + option.paddingLeft + option.paddingRight
        }
        return 0
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Selection shows through the text paint's background colour; unselected spans reset it to
        // transparent.
        ds.bgColor = if (isSelected()) option.backgroundColor else Color.TRANSPARENT
    }

    fun isSelected(): Boolean = selected

    /**
     * Padding and background fields come from SpanStyle. enabled is private and set only in init,
     * so isEnabled reports true and draw centres the image.
     */
    class SpanOptions : SpanStyle() {

        private var enabled = false

        init {
            paddingLeft = 0
            paddingRight = 0
            enabled = true
        }

        val isEnabled: Boolean
            get() {
                return enabled
            }
    }
}
