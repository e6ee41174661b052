/*
 * Lets an outside InterceptHandler take touch gestures away from this layout's children. On every
 * intercept check, the handler is asked whether to take the gesture. Once it agrees, intercepting
 * stays set until the next ACTION_DOWN. While it is set, this layout's touch events go to the
 * handler first and fall back to ConstraintLayout handling when the handler returns false or is
 * absent.
 */
package com.tencent.wegame.livestream.home.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent

class MatchAwareConstraintLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int): ConstraintLayout(context, attrs, defStyleAttr) {
    private var intercepting = false

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context): this(context, null, 0)

    interface InterceptHandler {
        fun shouldIntercept(event: MotionEvent?): Boolean
        fun onTouchEvent(event: MotionEvent?): Boolean
    }

    var interceptHandler: InterceptHandler? = null

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // Each new gesture starts with the flag cleared.
                intercepting = false
            }
        }
        if (interceptHandler?.shouldIntercept(event) == true) {
            intercepting = true
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (intercepting && interceptHandler?.onTouchEvent(event) == true) {
            return true
        }
        return super.onTouchEvent(event)
    }
}
