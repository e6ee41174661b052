/*
 * Maps the touch point to a character offset in the layout and looks for spans there; a touch on
 * no span returns false so the view handles it. Over a span every event is consumed: down and
 * cancel set the interactive spans' selected look, and up clears it and fires the spans' clicks.
 */
package com.tencent.wegame.framework.moment.span

import android.graphics.Rect
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Touch listener for a post's text: a tap on an interactive span (a link, a mention) goes to the
 * span's listeners; other touches fall through to the text view, so the item's own click stays.
 */
class LinkTouchListener : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val textView = v as? TextView ?: return false
        val text = textView.text as? Spanned ?: return false
        val layout = textView.layout ?: return false
        // Converts to layout coordinates by subtracting padding and adding scroll, e.g. x 50 with
        // padding 10 and no scroll gives 40.
        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val line = layout.getLineForVertical(y)
        // Beside a line's text the touch would otherwise map to the nearest character and hit a
        // span it is not on.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return false
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        val interactive = text.getSpans(offset, offset, InteractiveSpan::class.java)
        val clickable = text.getSpans(offset, offset, ClickableSpan::class.java)
        if (interactive.isEmpty() && clickable.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> interactive.forEach { it.applySelected(true) }
            MotionEvent.ACTION_CANCEL -> interactive.forEach { it.applySelected(false) }
            MotionEvent.ACTION_UP -> {
                val rect = Rect()
                textView.getGlobalVisibleRect(rect)
                interactive.forEach {
                    it.applySelected(false)
                    // dispatchTextViewClick runs only when dispatchViewClick returns false.
                    if (!it.dispatchViewClick(textView, rect)) it.dispatchTextViewClick(textView, rect)
                }
                clickable.forEach { it.onClick(textView) }
            }
        }
        return true
    }

    companion object {
        /**
         * The listener has no fields, so getInstance, instance and get all return this one object;
         * create makes a new one.
         */
        private val shared = LinkTouchListener()

        @JvmStatic
        fun getInstance(): LinkTouchListener = shared

        @JvmStatic
        fun instance(): LinkTouchListener = shared

        @JvmStatic
        fun get(): LinkTouchListener = shared

        @JvmStatic
        fun create(): LinkTouchListener = LinkTouchListener()
    }
}
