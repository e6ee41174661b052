/*
 * Lets an outside InterceptHandler take over a touch gesture from this FrameLayout, and logs touch
 * dispatch, measure and layout while the shared debug flag is on. Once shouldIntercept says yes,
 * the intercepted flag sends later events to the handler's onTouchEvent. If the handler returns
 * false, normal FrameLayout handling runs instead, and the flag clears on each ACTION_DOWN.
 */
package com.tencent.wegame.gametopic.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout
import com.tencent.wegame.widgets.nestedscroll.NestedScrollTracer

class DebugFrameLayout : FrameLayout {


    interface InterceptHandler{
        fun shouldIntercept(event: MotionEvent?):Boolean
        fun onTouchEvent(event: MotionEvent?):Boolean
    }


    val debugHelper = NestedScrollTracer(this, "gmtopic")
    var interceptHandler:InterceptHandler? = null

    companion object{

        /**
         * This flag lives in the companion, so one switch covers every instance; it starts on
         * until setDebugEnabled(false) is called.
         */
        private var debugEnabled = true

        fun setDebugEnabled(enabled:Boolean){
            debugEnabled = enabled
        }

    }


    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {

    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if(debugEnabled) {
            Log.v("nib-test", "[dispatchTouchEvent] ev=$ev")
            // The event goes to debugHelper only after normal dispatch has run, and the dispatch
            // result is still what gets returned.
            super.dispatchTouchEvent(ev).apply { debugHelper.logTouchEvent(ev!!) }
        }else super.dispatchTouchEvent(ev)
    }

    // Set once the handler has taken over the current gesture; reset on ACTION_DOWN
    private var intercepted = false


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if(ev?.actionMasked == MotionEvent.ACTION_DOWN){
            intercepted = false
        }
        // With no handler this expression is null, which is not true, so interception falls
        // through to FrameLayout.
        if(interceptHandler?.shouldIntercept(ev) == true){
            intercepted = true
            return true
        }
        val t = super.onInterceptTouchEvent(ev)
        return t
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(intercepted){
            if(interceptHandler?.onTouchEvent(event) == true) {
                return true
            }
        }
        val t = super.onTouchEvent(event)
        return t
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if(debugEnabled) {
            // The stack trace of a new exception that is never thrown shows which caller set off
            // this measure pass.
            Log.v("nib-test", "onMeasure " + Log.getStackTraceString(IllegalStateException()))
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if(debugEnabled) {
            Log.v("nib-test", "onLayout " + Log.getStackTraceString(IllegalStateException()))
        }
    }

}
