/*
 * Defines spans that react to clicks in text. Each span may carry a view-level and a
 * TextView-level listener plus a SpanInfo payload. The dispatch methods pass the clicked view and
 * rect to whichever listener exists and report whether one did. SpanStyle holds padding and the
 * selected-state background shared by span options.
 */
package com.tencent.wegame.framework.moment.span

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView

interface InteractiveSpan {
    val spanInfo: SpanInfo?

    val viewClickListener: ViewClickListener?

    val isInteractive: Boolean
        get() = hasViewClickListener || hasTextViewClickListener

    fun setSelected(isSelected: Boolean) {}
    /**
     * Returns true only when a listener is set, so the caller can tell whether the click was
     * consumed.
     */
    fun dispatchViewClick(view: TextView, rect: Rect): Boolean {
        viewClickListener?.onViewClick(view, rect, spanInfo)
        return viewClickListener != null
    }

    val textViewClickListener: TextViewClickListener?

    val hasTextViewClickListener: Boolean
        get() = textViewClickListener != null

    val hasViewClickListener: Boolean
        get() = viewClickListener != null

    fun dispatchTextViewClick(view: TextView, rect: Rect): Boolean {
        textViewClickListener?.onTextViewClick(view, rect, spanInfo)
        return textViewClickListener != null
    }

    interface ViewClickListener {
        fun onViewClick(view: View, rect: Rect, spanInfo: SpanInfo?)
    }

    interface TextViewClickListener {
        fun onTextViewClick(view: TextView, rect: Rect, spanInfo: SpanInfo?)
    }

    /**
     * Delegates to setSelected, whose default body does nothing.
     */
    fun applySelected(isSelected: Boolean) {
        setSelected(isSelected)
    }

    open class SpanStyle {
        /**
         * IconBadgeSpan adds both paddings to its measured width.
         */
        var paddingLeft: Int = 0
        var paddingRight: Int = 0
        var backgroundColor = Color.YELLOW   // 点击后的背景颜色

        companion object
    }
}
