package com.tencent.wegame.framework.moment.span

import android.support.annotation.ColorInt
import android.text.style.ForegroundColorSpan

/**
 * Color span that carries an owner and click listener through setters; selection has no visual
 * effect here.
 */
class ForegroundSpanItem(@ColorInt color: Int) : ForegroundColorSpan(color), InteractiveSpan {

    private var owner: SpanInfo? = null
    private var mark: ViewClickListener? = null
    private var state: TextViewClickListener? = null

    override fun getTextViewClickListener(): TextViewClickListener? = state

    fun setOwner(owner: SpanInfo?) {
        this.owner = owner
    }

    override fun getSpanInfo(): SpanInfo? = owner

    fun setMark(viewClickListener: ViewClickListener?) {
        this.mark = viewClickListener
    }

    override fun getViewClickListener(): ViewClickListener? = mark

    override fun applySelected(selected: Boolean) {

    }
}
