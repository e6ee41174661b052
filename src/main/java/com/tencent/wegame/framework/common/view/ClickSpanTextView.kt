/*
 * The nested movement method hit-tests each touch against ClickableSpans and, on a hit, sets
 * linkHit on the view. onTouchEvent clears that flag before delegating, so the flag reflects only
 * the current touch, and performClick then skips the normal click. All of this takes effect only
 * once LocalLinkMovementMethodV1 is installed as the view's movement method.
 */
package com.tencent.wegame.framework.common.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

/**
 * 点中 ClickableSpan 时不再触发 TextView 自身的点击事件
 */
class ClickSpanTextView : AppCompatTextView {

    /**
     * Set only by LocalLinkMovementMethodV1 while super.onTouchEvent runs, and read afterwards by
     * onTouchEvent and performClick.
     */
    internal var linkHit: Boolean = false

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * Returns false even when a movement method makes the text focusable, so containers see no
     * focusable content in this view.
     */
    override fun hasFocusable(): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Cleared on every event so an earlier link hit cannot suppress this touch or its click.
        linkHit = false
        val res = super.onTouchEvent(event)
        // A link hit forces true, consuming the event even when the superclass would not.
        return if (linkHit) linkHit else res
    }

    override fun performClick(): Boolean {
        // Returning true without calling super skips the click listener whenever the latest touch
        // landed on a span.
        return if (linkHit) true else super.performClick()
    }

    class LocalLinkMovementMethodV1 : LinkMovementMethod() {

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.action
            // Moves and cancels go straight to Touch for scrolling; only down and up are
            // hit-tested.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return Touch.onTouchEvent(widget, buffer, event)
            }

            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a tap at x=50 with 10 px left padding and 5 px scroll maps to
            // layout x=45.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // A zero-width range at off returns every span that covers that character offset.
            val link = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (link.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // If several spans overlap, only the first is clicked.
                    link[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Down only highlights the span's range; the click fires on up.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]))
                }
                // Other TextViews may use this method too, but only ClickSpanTextView receives the
                // flag.
                if (widget is ClickSpanTextView) {
                    widget.linkHit = true
                }
                return true
            } else {
                // A miss clears any highlight and lets Touch scroll; returning false leaves the
                // event to the view.
                Selection.removeSelection(buffer)
                Touch.onTouchEvent(widget, buffer, event)
                return false
            }
        }

        companion object {
            private var instance: LocalLinkMovementMethodV1? = null

            /**
             * Lazily creates one instance and reuses it for every later caller.
             */
            fun getInstance(): LocalLinkMovementMethodV1 {
                if (instance == null) {
                    instance = LocalLinkMovementMethodV1()
                }
                return instance as LocalLinkMovementMethodV1
            }
        }
    }
}
