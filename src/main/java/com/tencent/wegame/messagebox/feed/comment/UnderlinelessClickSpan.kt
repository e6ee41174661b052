/*
 * Click span that forwards taps to a View.OnClickListener and draws its text in the link color
 * without an underline.
 */
package com.tencent.wegame.messagebox.feed.comment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class UnderlinelessClickSpan(private val delegate: View.OnClickListener) : ClickableSpan(), View.OnClickListener {
    override fun onClick(v: View) {
        delegate.onClick(v)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
