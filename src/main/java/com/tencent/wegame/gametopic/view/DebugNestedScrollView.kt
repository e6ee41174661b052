/*
 * Passes every touch to NestedScrollView unchanged and, when tracing is on, logs the event after
 * it was handled.
 */
package com.tencent.wegame.gametopic.view

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.MotionEvent
import com.tencent.wegame.widgets.nestedscroll.NestedScrollTracer

/**
 * NestedScrollView that traces dispatched touch events while debugEnabled is true.
 */
class DebugNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * In the companion, so one switch serves every instance; it starts on.
         */
        var debugEnabled = true
    }

    private val debugHelper = NestedScrollTracer(this, "gmtopic-scroll")

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (debugEnabled && ev != null) {
            // apply runs the log and returns super's result unchanged; a null event is never
            // logged.
            super.dispatchTouchEvent(ev).apply { debugHelper.logTouchEvent(ev) }
        } else super.dispatchTouchEvent(ev)
    }
}
