/*
 * Colour span that also meets InteractiveSpan by returning the SpanInfo and ViewClickListener
 * stored through setOwner and setMark.
 */
package com.tencent.wegame.framework.moment.span

import com.tencent.wegame.framework.moment.span.InteractiveSpan.TextViewClickListener
import com.tencent.wegame.framework.moment.span.InteractiveSpan.ViewClickListener
import android.support.annotation.ColorInt
import android.text.style.ForegroundColorSpan

class ForegroundSpanItem(@ColorInt color: Int) : ForegroundColorSpan(color), InteractiveSpan {

    private var owner: SpanInfo? = null
    private var mark: ViewClickListener? = null
    private var state: TextViewClickListener? = null

    override val textViewClickListener: TextViewClickListener? get() = state

    fun setOwner(owner: SpanInfo?) {
        this.owner = owner
    }

    override val spanInfo: SpanInfo? get() = owner

    fun setMark(viewClickListener: ViewClickListener?) {
        this.mark = viewClickListener
    }

    override val viewClickListener: ViewClickListener? get() = mark

    /**
     * Selection has no visible effect here; the text keeps the colour given to the constructor.
     */
    override fun applySelected(selected: Boolean) {

    }
}
