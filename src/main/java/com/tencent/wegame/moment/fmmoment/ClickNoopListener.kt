/*
 * A shared singleton click listener whose onClick does nothing.
 */
package com.tencent.wegame.moment.fmmoment

import android.view.View

/**
 * 点击无操作
 */
internal object ClickNoopListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
